/*
 * Shows a fee summary and a list of payments, opens payment receipts, and routes to the payment
 * and transaction screens. onCreate wires the grid clicks, shows or hides the pay button from the
 * profile flag, and then loads "fee". dataUpdated stores the result in feeInfo and fills the
 * totals and the grid. The click handlers all read that field. Until a load succeeds, onPayNow
 * shows a "Not available" message and onTransactions does nothing. dataUpdateError shows an empty
 * FeeInfo but leaves the field unchanged.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.PaymentsAdapter;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;

public class FinanceActivity extends BaseActivity implements DataHandler<FeeInfo> {

    /**
     * Null until the first dataUpdated. A failed load does not set it.
     */
    FeeInfo feeInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        loadAdd();
        GridView gridView = (GridView) findViewById(R.id.payments);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores clicks beyond the payment list. Only rows with a
                // non-empty receiptText open the receipt dialog.
                if(feeInfo.payments.size()>position && !StringUtil.isEmpty(feeInfo.payments.get(position).receiptText)){
                    onShowMessage("Fee receipt",feeInfo.payments.get(position).receiptText);
                }
            }
        });
        // The button follows the profile's onlinePayments flag, while onPayNow also checks the
        // flag in feeInfo, so payment needs both to be true.
        findViewById(R.id.pay).setVisibility(
            AppController.getInstance().profile.onlinePayments?View.VISIBLE:View.GONE
        );
        loadData("fee", this, null);
    }

    private void setAdapter(FeeInfo feeInfo ) {
        TextView total = (TextView) findViewById(R.id.total);
        total.setText("Total fee : "+feeInfo.totalFee);

        TextView paid = (TextView) findViewById(R.id.paid);
        paid.setText("Paid : "+feeInfo.totalPayment);

        GridView gridView = (GridView) findViewById(R.id.payments);
        gridView.setAdapter(new PaymentsAdapter(feeInfo));
    }

    public void onPayNow(View view) {
        if(feeInfo == null) {
            showInfoMessage("Not available", "This feature not available currently");
            return;
        }
        if(!feeInfo.onlinePayments){
            return;
        }
        // The gateway is matched ignoring case, so "easebuzz" also matches. A null gateway falls
        // to the else branch, because equalsIgnoreCase(null) returns false.
        if("EASEBUZZ".equalsIgnoreCase(feeInfo.gateway)) {
            String[] paramNames = new String[1];
            paramNames[0] = "feeInfo";
            Serializable[] paramValues = new Serializable[1];
            paramValues[0] = feeInfo;
            // The whole FeeInfo is passed as one Serializable extra, unlike the other branch,
            // which passes two strings.
            openApp(PaymentEasebuzzActivity.class,paramNames,paramValues);
        }
        else {
            // Every other gateway gets only the next due amount and the description, as string
            // extras.
            String[] paramNames = new String[2];
            paramNames[0] = "totalDue";
            paramNames[1] = "description";
            String[] paramValues = new String[2];
            paramValues[0] = feeInfo.nextDue;
            paramValues[1] = feeInfo.description;
            openApp(PaymentActivity.class,paramNames,paramValues);
        }
    }


    public void onTransactions(View view) {
        if(feeInfo == null) return;
        // Uses the same two extras, with the same names, as the generic payment path in onPayNow.
        String[] paramNames = new String[2];
        paramNames[0] = "totalDue";
        paramNames[1] = "description";
        String[] paramValues = new String[2];
        paramValues[0] = feeInfo.nextDue;
        paramValues[1] = feeInfo.description;
        openApp(OnlineTransactionsActivity.class,paramNames,paramValues);
    }

    @Override
    public void dataUpdated(FeeInfo response, boolean fromCache) {
        hideProgress();
        this.feeInfo = response;
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new FeeInfo());
    }

    @Override
    public Class<FeeInfo> getModelClass() {
        return FeeInfo.class;
    }
}
