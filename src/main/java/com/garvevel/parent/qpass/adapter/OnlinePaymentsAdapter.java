/*
 * Lists PaymentTransaction records as rows, reusing the remarks row layout. Each row has a title
 * of status and amount and a description holding the date, transaction id, receipt number and
 * notes. getView follows the same path as the other adapters here: it inflates when no recycled
 * view is passed, then fills the row in createView or hides it when the position has no
 * transaction.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.PaymentTransaction;
import com.garvevel.parent.qpass.view.AppController;

import java.util.ArrayList;
import java.util.List;

public class OnlinePaymentsAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.remarks_grid_item;
    /**
     * This is the AppController application context, so the adapter needs no activity to inflate
     * rows.
     */
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument, which is held by
     * reference.
     */
    private List<PaymentTransaction> transactions = new ArrayList<>();

    public OnlinePaymentsAdapter(List<PaymentTransaction> transactions) {
        this.context = AppController.getInstance().getApplicationContext();
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }

        // Positions past transactions.size() fall through to a hidden row.
        if(position < transactions.size()){
            return createView(transactions.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(PaymentTransaction transaction, View v) {
        if (transaction == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The title reads e.g. "<status> : 500". The description breaks the receipt number and the
        // notes onto their own lines with "\n".
        try {
            ((TextView) v.findViewById(R.id.title)).setText(transaction.status + " : " + transaction.amount);

            ((TextView) v.findViewById(R.id.description)).setText("Date : " + transaction.date + " Transaction Id : "+ transaction.transactionId+"\n Receipt No : "+transaction.receiptNo+"\n"+ transaction.notes);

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
