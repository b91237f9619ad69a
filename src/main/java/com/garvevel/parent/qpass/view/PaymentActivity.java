/*
 * Takes a payment amount and mode, sends an online payment request and follows the gateway named
 * in the reply. A null gateway or one equal to PAYMENT_GATEWAY_INSTAMOJO hands the returned link
 * to PaymentInstamojoActivity. A PayU gateway with startPayment set launches the PayUmoney SDK
 * flow, and its outcome comes back in onActivityResult. Every result dialog clears the app session
 * when dismissed with OK.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.OnlinePaymentRequest;
import com.garvevel.parent.qpass.dto.PayUPaymentDto;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataHandler;

public class PaymentActivity extends BaseActivity implements DataHandler<PayUPaymentDto> {
    EditText amountFiled;
    /**
     * Prefilled amount read from the "totalDue" property; it is passed on unchanged to the next
     * screens even if the user edits the amount field.
     */
    String totalDue = "0";
    String description = "";
    /**
     * Mode code sent with the request, one of "nb", "dc" or "cc", set in onPayNow from the radio
     * buttons.
     */
    private String paymentMode = "dc";
   public static String TAG = "PaymentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        loadAdd();
        totalDue = getProperty("totalDue", String.class);
        amountFiled = (EditText) findViewById(R.id.amount);
        amountFiled.setText(totalDue);
        description = getProperty("description", String.class);
        ((TextView)findViewById(R.id.description)).setText(description);
    }

    /**
     * Returns silently on an empty amount and stops with a dialog when the terms box is unchecked.
     * Otherwise it builds the request from the entered amount and the logged-in profile and sends
     * it with this activity as handler.
     */
    public void onPayNow(View view) {
        String amount = amountFiled.getText().toString();
        if (amount == null || amount.isEmpty()) {
            return;
        }
        CheckBox terms = (CheckBox) findViewById(R.id.terms);
        if(!terms.isChecked()) {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Please read and accept term and conditions to proceed")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();
            return;
        }

        PayUPaymentDto paymentDto = new PayUPaymentDto();
        paymentDto.amount = amount;
        OnlinePaymentRequest onlinePaymentRequest = new OnlinePaymentRequest();
        onlinePaymentRequest.amount = paymentDto.amount;
        onlinePaymentRequest.qpassId = AppController.profile.qpassId;
        onlinePaymentRequest.sid = AppController.profile.sid;
        onlinePaymentRequest.name = AppController.profile.name;
        // Net banking is checked first, then debit card; with neither checked the mode falls back
        // to "cc".
        if (((RadioButton) findViewById(R.id.radio_net)).isChecked()) {
            paymentMode = "nb";
        } else if (((RadioButton) findViewById(R.id.radio_dc)).isChecked()) {
            paymentMode = "dc";
        } else {
            paymentMode = "cc";
        }
        onlinePaymentRequest.paymentMode = this.paymentMode;
        // The server reply arrives in dataUpdated as a PayUPaymentDto.
        putData("onlinePayementRequest", this, onlinePaymentRequest);
    }

    /**
     * Routes by gateway name, ignoring case. A PayU reply does nothing unless startPayment is
     * true, and any other gateway value is ignored.
     */
    @Override
    public void dataUpdated(PayUPaymentDto responsePayUPayment, boolean fromCache) {
        hideProgress();
        if(responsePayUPayment.gateway == null || Constants.PAYMENT_GATEWAY_INSTAMOJO.equalsIgnoreCase(responsePayUPayment.gateway)) {
            String[] key = {"link", "totalDue", "description", "text"};
            // Values pair with keys by position, so the link goes under "link" and the screen text
            // under "text".
            openApp(PaymentInstamojoActivity.class, key, new String[]{responsePayUPayment.paymentLink,totalDue,description,responsePayUPayment.paymentScreeText});
            finish();
        } else if(Constants.PAYMENT_GATEWAY_PAYU.equalsIgnoreCase(responsePayUPayment.gateway)) {
            if (responsePayUPayment.startPayment) {
                startPayment(responsePayUPayment);
            }
        }

    }

    /**
     * The server's hash is taken out of the dto before building and then set on the built
     * parameters as the merchant hash before the SDK flow starts. Any exception on the way shows a
     * failure dialog with its message.
     */
    private void startPayment(PayUPaymentDto paymentDto) {
        PayUmoneySdkInitializer.PaymentParam paymentParam = null;
        try {
            String merchantHash = paymentDto.hash;
            Log.d("Local Token", merchantHash);
            paymentDto.hash = null;
            paymentParam = getBuilder(paymentDto).build();
            paymentParam.setMerchantHash(merchantHash);
            PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, this, R.style.AppTheme_default, true);
        } catch (Exception e) {
            Log.d(TAG, "Error while preparing payment request");
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Payment Failed")
                    .setMessage("Your transaction for Rs " + amountFiled.getText()
                            + " can't be started, Please retry \n" + e.getMessage())
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();

        }
    }

    /**
     * Only the payment request code with RESULT_OK and non-null data counts as a reply. Any other
     * combination, such as a cancelled flow, shows the retry dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code "+requestCode+" resultcode " +resultCode);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                // A successful status shows thanks and, on OK, opens the transaction list and
                // closes this screen; any other status shows the gateway's message.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    new AlertDialog.Builder(this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("Success")
                            .setMessage("Thanks for paying Rs " + amountFiled.getText())
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
                            .setMessage("Your transaction for Rs " + amountFiled.getText()
                                    + " is failed \n" + transactionResponse.getMessage())
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppController.getInstance().clearSession();
                                }
                            })
                            .show();
                }
                transactionResponse.getPayuResponse();

                transactionResponse.getTransactionDetails();

            } else {
                Log.d(TAG, "Error response : " );
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Transaction Failed")
                        .setMessage("Your transaction for Rs " + amountFiled.getText() + " is failed, Please retry")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppController.getInstance().clearSession();
                            }
                        })
                        .show();
            }
        } else {

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Transaction Failed")
                    .setMessage("Your transaction for Rs " + amountFiled.getText() + " is failed, Please retry ")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();
        }

    }

    /**
     * Copies the dto's fields, apart from hash, onto a new SDK builder; testMode sets debug mode.
     */
    private PayUmoneySdkInitializer.PaymentParam.Builder getBuilder(PayUPaymentDto paymentDto) {
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        builder.setAmount(paymentDto.amount)
                .setTxnId(paymentDto.txnId)
                .setPhone(paymentDto.phone)
                .setProductName(paymentDto.productName)
                .setFirstName(paymentDto.firstName)
                .setEmail(paymentDto.email)
                .setsUrl(paymentDto.sUrl)
                .setfUrl(paymentDto.fUrl)
                .setUdf1(paymentDto.udf1)
                .setUdf2(paymentDto.udf2)
                .setUdf3(paymentDto.udf3)
                .setUdf4(paymentDto.udf4)
                .setUdf5(paymentDto.udf5)
                .setUdf6(paymentDto.udf6)
                .setUdf7(paymentDto.udf7)
                .setUdf8(paymentDto.udf8)
                .setUdf9(paymentDto.udf9)
                .setUdf10(paymentDto.udf10)
                .setIsDebug(paymentDto.testMode)
                .setKey(paymentDto.key)
                .setMerchantId(paymentDto.merchantId);
        return builder;
    }
    /**
     * Only hides the progress indicator, leaving the form open so the user can press Pay again.
     */
    @Override
    public void dataUpdateError() {
        hideProgress();
    }

    @Override
    public Class<PayUPaymentDto> getModelClass() {
        return PayUPaymentDto.class;
    }

    public void onRadioButtonClicked(View view) {
    }

    /**
     * Opens the transaction list with the same due amount and description; the success dialog
     * calls it just before finish.
     */
    public void onTransactions() {
        String[] key = {"totalDue", "description"};
        openApp(OnlineTransactionsActivity.class, key, new String[]{totalDue,description});

    }
}
