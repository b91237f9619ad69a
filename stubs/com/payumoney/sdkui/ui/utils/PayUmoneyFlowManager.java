// Stand-in for PayUmoneyFlowManager of the PayUmoney SDK (billing, not served): starts the payment
// flow for result. Payments cannot be made here: the flow is PayUmoneyStubActivity, which answers
// unpaid.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "transaction_response";

    /**
     * The stand-in shows no screen of its own, so the theme and the result-screen flag change nothing.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int theme, boolean ownResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyStubActivity.class);
        intent.putExtra(PayUmoneyStubActivity.EXTRA_PARAMS, paymentParam.getParams());
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
