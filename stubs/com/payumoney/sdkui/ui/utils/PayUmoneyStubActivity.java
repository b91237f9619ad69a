// Stand-in for the PayUmoney SDK's payment screens (billing, not served): no payment can be made, so
// it answers at once with a failed TransactionResponse for the requested transaction.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.payumoney.core.entity.TransactionResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayUmoneyStubActivity extends Activity {

    static final String EXTRA_PARAMS = "payment_params";
    private static final String MESSAGE = "Online payment through PayUmoney is not available in this build";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        String txnId = params.get("txnid");
        String amount = params.get("amount");

        Map<String, String> reply = new LinkedHashMap<String, String>();
        reply.put("status", "failure");
        reply.put("txnid", txnId);
        reply.put("amount", amount);
        reply.put("message", MESSAGE);
        TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.FAILED,
                MESSAGE, new Gson().toJson(reply), "txnid " + txnId + ", amount " + amount + ": not paid");

        Intent data = new Intent();
        data.putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response);
        setResult(RESULT_OK, data);
        finish();
    }
}
