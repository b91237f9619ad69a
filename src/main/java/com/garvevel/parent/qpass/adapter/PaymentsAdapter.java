/*
 * Lists FeePayment entries from a FeeInfo in the payments row layout, one row per payment showing
 * fee type, amount, bill number and paid date. getView reuses a passed view or inflates a new one.
 * createView then fills it, or hides it when the position has no payment.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.dto.FeePayment;
import com.garvevel.parent.qpass.view.AppController;

public class PaymentsAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.payments_grid_item;
    private Context context;
    private FeeInfo feeInfo;

    public PaymentsAdapter(FeeInfo feeInfo) {
        this.context = AppController.getInstance().getApplicationContext();
        this.feeInfo = feeInfo;
    }

    @Override
    public int getCount() {
        // The count is the size of feeInfo.payments at the moment the list asks.
        return feeInfo.payments.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }
        // Positions past the payments list get a hidden row.
        if(position < feeInfo.payments.size()){
            return createView(feeInfo.payments.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(FeePayment item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The amount is prefixed "Rs." with no space, so 1500 shows "Rs.1500". The bill number and
        // date get "Bill No " and "Paid on " prefixes.
        try {
            ((TextView) v.findViewById(R.id.label)).setText(item.feeType);
            ((TextView) v.findViewById(R.id.amt)).setText("Rs."+item.amount);
            ((TextView) v.findViewById(R.id.billno)).setText("Bill No "+item.billNo);
            ((TextView) v.findViewById(R.id.date)).setText("Paid on "+item.date);

        } catch (Exception e) {

        }
        return v;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
