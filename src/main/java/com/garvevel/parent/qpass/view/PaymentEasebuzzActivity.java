/*
 * Takes a fee payment amount and checks it against the minimum due and the terms checkbox. It then
 * sends a payment request to the server and opens the payment kit screen with the server's reply.
 * Both pay buttons go through pay, which stores the mode in paymentMode, builds an
 * OnlinePaymentRequest and passes it to putData with this activity as handler. The reply comes
 * back in dataUpdated, which keeps it in paymentRequest and calls startPayment. buildPaymentIntent
 * copies the reply into extras and clears paymentMode, and onActivityResult turns the kit's answer
 * for request code 100 into a success or failure dialog.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.EbzPaymentRequest;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.dto.OnlinePaymentRequest;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.NumberUtil;
import com.garvevel.parent.qpass.util.StringUtil;

public class PaymentEasebuzzActivity extends BaseActivity implements DataHandler<EbzPaymentRequest> {

    /**
     * Log tag used by startPayment and onActivityResult.
     */
    public static String TAG = "PaymentEasebuzzActivity";
   /**
    * Read in onCreate and then used without a null check by onCreate, pay, moreDetails,
    * onTransactions and onReadMore, so it must be present when the screen opens.
    */
   FeeInfo feeInfo;
    /**
     * Prefilled with nextDue. Its raw text is the amount sent to the server and also the amount
     * quoted in every result dialog.
     */
    EditText amountFiled;
    /**
     * Set by each pay tap ("UPI" or null) and cleared in buildPaymentIntent, so a UPI choice applies
     * to that single launch and never carries over to a later plain pay.
     */
    private String paymentMode = null;
    // Last payment request received from the server
    private EbzPaymentRequest paymentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_easebuzz);
        loadAdd();
        // The fee data is read under the "feeInfo" key; the lines below dereference it straight
        // away.
        feeInfo = getProperty("feeInfo", FeeInfo.class);
        amountFiled = (EditText) findViewById(R.id.amount);
        amountFiled.setText(feeInfo.nextDue);
        TextView feeDetails = (TextView) findViewById(R.id.fee_details);
        feeDetails.setText(feeInfo.feeDetails + " See more...");

        TextView descText = (TextView) findViewById(R.id.description);
        descText.setText(feeInfo.description);
        // The fee-type spinner only gets an adapter when the profile list has fee types. Without
        // one it has no selection, and pay then sends the string "null", because "" + null gives
        // "null".
        if(!CollectionUtils.isEmpty(AppController.profileList.feeTypes)) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, AppController.profileList.feeTypes);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = (Spinner) findViewById(R.id.feetype);
            spinner.setAdapter(spinnerArrayAdapter);
        }
    }
    public void moreDetails(View view) {
        // With empty extra details the tap does nothing and no dialog opens.
        if(!StringUtil.isEmpty(feeInfo.feeDetailsMore)) {
            onShowMessage("Fee details",feeInfo.feeDetailsMore);
        }
    }

    /**
     * buildPaymentIntent passes the mode on to the kit as show_payment_mode.
     */
    public void onPayNowUpi(View view) {
        pay("UPI");
    }

    public void onPayNow(View view) {
        pay(null);
    }

    /**
     * Checks run in a fixed order: empty amount, then minimum due, then terms. Each failed check
     * ends the tap before any request is sent.
     */
    private void pay(String mode) {
        paymentMode = mode;

        String sAmount = amountFiled.getText().toString();

        // An empty field ends the tap silently, with no message and no request.
        if (sAmount != null && !sAmount.isEmpty()) {
            // Example: amount "500" with minDue "1000" parses to 500 < 1000, so the tap shows
            // "Minimum payment amount is Rs. 1000" and stops. Text that does not parse falls back
            // to 0.0 on either side, so an unparsable minDue lets any non-negative amount through.
            float amount = NumberUtil.getAsFloat(sAmount, 0.0F);
            if( amount <  NumberUtil.getAsFloat(feeInfo.minDue, 0.0F)) {

                showInfoMessage(null, "Minimum payment amount is Rs. " + feeInfo.minDue);
                return;
            }
            CheckBox tcbox = (CheckBox) findViewById(R.id.terms);
            // An unchecked terms box shows a dialog and returns. Its OK button clears the session,
            // and nothing is sent to the server.
            if (!tcbox.isChecked()) {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Please read and accept term and conditions to proceed")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppController.getInstance().clearSession();
                            }
                        })
                        .show();
                return;

            }

            OnlinePaymentRequest model = new OnlinePaymentRequest();
            // The amount is sent as typed, not as the parsed float, so "500.50" goes to the server
            // unchanged.
            model.amount = sAmount;
            model.qpassId = AppController.profile.qpassId;
            model.sid = AppController.profile.sid;
            model.name = AppController.profile.name;
            model.paymentMode = paymentMode;
            Spinner feeTypeSpin = (Spinner) findViewById(R.id.feetype);
            model.feeType = "" + feeTypeSpin.getSelectedItem();
            // The request goes out under the "onlinePayementRequest" key. The reply arrives in
            // dataUpdated, or in dataUpdateError if the request fails.
            putData("onlinePayementRequest", this,  model);
        }
    }

    @Override
    public void dataUpdated(EbzPaymentRequest model, boolean isLocal) {
        hideProgress();
        // Kept so that the failure dialog in onActivityResult can show the server's error_msg for
        // this attempt.
        paymentRequest = model;
        startPayment(model);
    }

    private void startPayment(EbzPaymentRequest model) {
        // Any exception thrown while building or starting the kit intent is caught here. It is
        // shown as a "Payment Failed" dialog with the exception text instead of escaping the
        // callback.
        try {

            Log.d("Local Token", "Payment hash prepared");
            Intent intent = buildPaymentIntent(model);
            // Request code 100 must match the check in onActivityResult, or every answer from the
            // kit is treated as a failed transaction.
            startActivityForResult(intent, 100);

        }
        catch (Exception ex) {
            Log.d(TAG, "Error while preparing payment request");
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Payment Failed")
                    .setMessage("Your transaction for Rs " + amountFiled.getText() + " can't be started, Please retry \n" + ex.getMessage())
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code " + requestCode + " resultcode " + resultCode);

        // Only request 100 with RESULT_OK and non-null data reaches the success or failure branch.
        // A cancel, a missing data intent or any other request code falls through to the generic
        // "Transaction Failed" dialog.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            // The "result" extra is compared case-insensitively with this exact spelling. Any
            // other value, including a missing extra (null), counts as failed.
            if ("payment_successfull".equalsIgnoreCase(result)) {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Success")
                        .setMessage("Thanks for paying Rs " + amountFiled.getText())
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Success OK clears the session, opens the transactions screen
                                // with the current nextDue and description, and then closes this
                                // screen.
                                AppController.getInstance().clearSession();
                                onTransactions();
                                finish();
                            }
                        })
                        .show();

            } else {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Failed")
                        .setMessage("Your transaction for Rs " + amountFiled.getText() + " is failed \n" + (paymentRequest != null ? paymentRequest.error_msg : ""))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                AppController.getInstance().clearSession();
                            }
                        })
                        .show();
            }
            return;
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Transaction Failed")
                    .setMessage("Your transaction for Rs " + amountFiled.getText() + " is failed, Please retry ")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();
        }

    }

    /**
     * Maps the server reply one to one onto the extra names the kit activity reads. The hash comes
     * from the server, so it has to match the fields exactly as they are sent.
     */
    private Intent buildPaymentIntent(EbzPaymentRequest model) {
        Intent intent = new Intent(this, PWECouponsActivity.class);
        // REORDER_TO_FRONT brings an existing kit activity in this task forward instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra("txnid", model.txnid);
        intent.putExtra("amount", model.amount);
        intent.putExtra("productinfo", model.productinfo);
        intent.putExtra("firstname", model.firstname);
        intent.putExtra("email", model.email);
        intent.putExtra("phone", model.phone);
        intent.putExtra("key", model.key);
        intent.putExtra("udf1", model.udf1);
        intent.putExtra("udf2", model.udf2);
        intent.putExtra("udf3", model.udf3);
        intent.putExtra("udf4", model.udf4);
        intent.putExtra("udf5", model.udf5);
        intent.putExtra("surl", model.surl);
        intent.putExtra("furl", model.furl);
        intent.putExtra("hash", model.hash);
        // unique_id is filled from the phone number in the reply.
        intent.putExtra("unique_id", model.phone);

        // pay_mode always comes from the server reply. show_payment_mode is added only when a pay
        // tap set a mode, and today only the UPI button sets one.
        intent.putExtra("pay_mode", model.mode);
        if(this.paymentMode != null){
            intent.putExtra("show_payment_mode", this.paymentMode);
        }
        // Cleared after use so that the next launch starts with no mode unless its own tap sets
        // one.
        this.paymentMode = null;
        return intent;
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
    }

    @Override
    public Class<EbzPaymentRequest> getModelClass() {
        return EbzPaymentRequest.class;
    }
    public void onTransactions() {

        // Passes nextDue and description under the keys "totalDue" and "description", the same
        // keys PaymentInstamojoActivity reads and forwards.
        openApp(OnlineTransactionsActivity.class, new String[] {"totalDue","description"}, new String[] {feeInfo.nextDue, feeInfo.description});

    }

    public void onReadMore(View view) {
        // Opens the terms URL with ACTION_VIEW, so another app on the device handles it. An empty
        // value makes the tap do nothing.
        if(!StringUtil.isEmpty(feeInfo.termsAndConditions)) {

            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(feeInfo.termsAndConditions));
            startActivity(intent);
        }
    }
}
