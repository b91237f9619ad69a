/*
 * Shows today's online payment transactions in a grid. onCreate reads the passed due amount and
 * description, then requests "onlinePayements" with today's date. The activity receives the result
 * as handler and builds the adapter from its transactions.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.OnlinePaymentsAdapter;
import com.garvevel.parent.qpass.dto.PayUPaymentDto;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;

import java.util.ArrayList;

public class OnlineTransactionsActivity extends  BaseActivity implements DataHandler<PayUPaymentDto>{

    public static String TAG="OnlineTransactionsActivity";
    String totalDue="0";
    String description="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_transactions);
        loadAdd();
        totalDue= getProperty("totalDue",String.class);
        description= getProperty("description",String.class);
        loadData("onlinePayements",this, DateUtil.todayDate());
    }

    @Override
    public void dataUpdated(PayUPaymentDto data, boolean fromCache) {
        hideProgress();
        setAdapter(data);
    }

    private void setAdapter(PayUPaymentDto data){
        GridView gridView= findViewById(R.id.payments);
        // A null transaction list becomes an empty one, so the adapter always gets a list.
        gridView.setAdapter(new OnlinePaymentsAdapter(data.transactions== null? new ArrayList<>(): data.transactions));
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
    }

    @Override
    public Class<PayUPaymentDto> getModelClass() {
        return PayUPaymentDto.class;
    }
}
