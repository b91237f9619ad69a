/*
 * Drives the fee screens under Robolectric. Each test signs in as a student, waits for the finance
 * screen to load, then follows the started intents from screen to screen and feeds the payment
 * kits' results back as activity results. Two kit paths are covered: a PayUmoney flow, and an
 * Easebuzz kit launched with request code 100. A third test covers an Instamojo web page whose
 * cancelled attempt later appears in the transactions list. Started screens are taken from the
 * shadow's queue, so a test that asserts nothing else started depends on that queue having been
 * drained first.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.FinanceActivity;
import com.garvevel.parent.qpass.view.OnlineTransactionsActivity;
import com.garvevel.parent.qpass.view.PaymentActivity;
import com.garvevel.parent.qpass.view.PaymentEasebuzzActivity;
import com.garvevel.parent.qpass.view.PaymentInstamojoActivity;
import com.garvevel.parent.qpass.view.ShowMessageActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.PayUmoneyStubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeesTest extends AppTestBase {

    @Test
    public void feeDetailsShowTotalsPaymentsAndReceipt() {
        // Student 0 has a total of 24000 with 12000 paid, and the pay button is visible, unlike in
        // the test that turns online payments off.
        FinanceActivity finance = finance(0);
        assertEquals("Total fee : 24000", text(finance, R.id.total));
        assertEquals("Paid : 12000", text(finance, R.id.paid));
        assertEquals(View.VISIBLE, finance.findViewById(R.id.pay).getVisibility());
        GridView grid = finance.findViewById(R.id.payments);
        // Building row 0 straight from the adapter gives a view to read and to pass to
        // performItemClick, without laying out the grid.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Tuition Fee|Rs.12000|Bill No B-17|Paid on 10/06/2024", text(row, R.id.label) + "|"
                + text(row, R.id.amt) + "|" + text(row, R.id.billno) + "|" + text(row, R.id.date));
        // Clicking the payment row opens a message screen whose receipt text repeats that row's
        // amount and bill number.
        grid.performItemClick(row, 0, 0);
        ShowMessageActivity receipt = startNext(ShowMessageActivity.class, finance);
        assertEquals("Received Rs. 12000 from Nila Das, bill B-17", text(receipt, R.id.description));
    }

    @Test
    public void payThroughPayUmoneyEndsUnpaid() {
        FinanceActivity finance = finance(0);
        // Handlers are called directly with a null view, as the button's click would call them.
        finance.onPayNow(null);
        PaymentActivity pay = startNext(PaymentActivity.class, finance);
        assertEquals("6000", text(pay, R.id.amount));
        assertEquals("Term 2 fee", text(pay, R.id.description));
        ((RadioButton) pay.findViewById(R.id.radio_net)).setChecked(true);
        ((CheckBox) pay.findViewById(R.id.terms)).setChecked(true);
        // The PayUmoney start uses REQUEST_CODE_PAYMENT. The stub activity then runs on that same
        // intent, and whatever result code and data it leaves are delivered back to the payment
        // screen, as happens on return from another screen.
        pay.onPayNow(null);
        IntentForResult flow = forResult(pay, PayUmoneyFlowManager.REQUEST_CODE_PAYMENT);
        Activity sdk = Robolectric.buildActivity(PayUmoneyStubActivity.class, flow.intent).setup().get();
        shadowOf(pay).receiveResult(flow.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        // With the stub's result the payment is reported as failed, with the stub's reason after a
        // space and a line break.
        assertDialog("Failed", "Your transaction for Rs 6000 is failed \n"
                + "Online payment through PayUmoney is not available in this build");
        // No further screen opens after a failure. This check only works because forResult drained
        // the plain start queue.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void payThroughEasebuzzEndsUnpaid() {
        FinanceActivity finance = finance(1);
        finance.onPayNow(null);
        // The FeeInfo extra (with its Fee list) goes through a parcel, as between screens on a phone.
        PaymentEasebuzzActivity pay = start(PaymentEasebuzzActivity.class, parcelled(nextStarted(finance)));
        assertEquals("4500", text(pay, R.id.amount));
        // The summary lists each fee head for student 1, and 3000 + 1500 gives the 4500 amount
        // shown.
        assertEquals("Tuition 3000, Bus 1500 See more...", text(pay, R.id.fee_details));
        assertEquals("Term 2 fee", text(pay, R.id.description));
        ((Spinner) pay.findViewById(R.id.feetype)).setSelection(1);
        ((CheckBox) pay.findViewById(R.id.terms)).setChecked(true);
        // Spinner position 1 picks the bus fee, and the UPI button adds a show_payment_mode extra;
        // both appear in the kit intent checked below.
        pay.onPayNowUpi(null);
        IntentForResult kit = forResult(pay, 100);
        assertEquals(PWECouponsActivity.class.getName(), kit.intent.getComponent().getClassName());
        assertEquals("Bus Fee|4500.0|UPI|Vikram Das", kit.intent.getStringExtra("productinfo") + "|"
                + kit.intent.getDoubleExtra("amount", 0) + "|" + kit.intent.getStringExtra("show_payment_mode")
                + "|" + kit.intent.getStringExtra("firstname"));
        // PWECouponsActivity runs on the very intent the screen sent, and the result it leaves is
        // reported as a failed Rs 4500 payment.
        Activity ebz = Robolectric.buildActivity(PWECouponsActivity.class, kit.intent).setup().get();
        shadowOf(pay).receiveResult(kit.intent, shadowOf(ebz).getResultCode(), shadowOf(ebz).getResultIntent());
        assertEquals("Failed", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("Your transaction for Rs 4500 is failed \nThe payment was not completed.",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void transactionsListShowTheUnpaidAttempt() {
        // Account T200 is signed in directly and its first student is chosen by hand before the
        // finance screen opens.
        signIn("T200", "222222");
        AppController.profile = AppController.profileList.students.get(0);
        FinanceActivity finance = loaded(start(FinanceActivity.class, new Intent()));
        finance.onPayNow(null);
        PaymentActivity pay = startNext(PaymentActivity.class, finance);
        ((CheckBox) pay.findViewById(R.id.terms)).setChecked(true);
        pay.onPayNow(null);
        // With only the terms accepted, this student's payment opens the Instamojo page rather
        // than a kit.
        PaymentInstamojoActivity page = startNext(PaymentInstamojoActivity.class, pay);
        assertEquals("Pay Rs. 5000 for Annual fee of Lena Roy", text(page, R.id.text));
        String link = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The transaction id is the last path segment of the loaded URL, e.g. a URL ending in
        // /abc123 gives abc123. It is matched in the transaction list below.
        String txnId = link.substring(link.lastIndexOf('/') + 1);
        page.onBackPressed();
        assertDialog("Confirm", "Are you sure you want to cancel the transaction?");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the confirm click posted, before the page's
        // finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        finance.onTransactions(null);
        OnlineTransactionsActivity list = startNext(OnlineTransactionsActivity.class, finance);
        GridView grid = list.findViewById(R.id.payments);
        // The grid may have no adapter at first, so the test waits for one before counting rows.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        // Row 0 is the cancelled attempt just made: it shows Not paid, its transaction id, "-" for
        // the receipt number, and the purpose with the gateway. Row 1 is an earlier 3000 success.
        assertEquals("Not paid : 5000", text(row, R.id.title));
        assertTrue(text(row, R.id.description).contains("Transaction Id : " + txnId + "\n Receipt No : -\n"
                + "Annual fee (INSTAMOJO dc)"));
        assertEquals("Success : 3000", text(grid.getAdapter().getView(1, null, grid), R.id.title));
    }

    // ---- rules and error paths ----

    @Test
    public void payIsHiddenWithoutOnlinePaymentsAndNotAvailableWithoutFeeDetails() {
        signInAsStudent(0);
        // With the session token set to "expired", the total ends as the bare label with no
        // amount, which the wait below looks for.
        AppController.profile.sessionToken = "expired";
        AppController.profile.onlinePayments = false;
        FinanceActivity finance = start(FinanceActivity.class, new Intent());
        assertEquals(View.GONE, finance.findViewById(R.id.pay).getVisibility());
        waitFor(() -> text(finance, R.id.total).equals("Total fee : "));
        // Without loaded fee details, Pay Now shows a Not available dialog and the transactions
        // button starts nothing.
        finance.onPayNow(null);
        assertDialog("Not available", "This feature not available currently");
        finance.onTransactions(null);
        assertNull(shadowOf(finance).getNextStartedActivity());
    }

    @Test
    public void paymentNeedsAmountAndTermsAndServerRefusesZero() {
        FinanceActivity finance = finance(0);
        finance.onPayNow(null);
        PaymentActivity pay = startNext(PaymentActivity.class, finance);
        pay.onPayNow(null);
        // The terms check fires even though the amount field is already filled.
        assertDialog("Please read and accept term and conditions to proceed", "");
        ((CheckBox) pay.findViewById(R.id.terms)).setChecked(true);
        ((EditText) pay.findViewById(R.id.amount)).setText("");
        // An empty amount must not start a payment; the final assertNull covers both this try and
        // the zero one.
        pay.onPayNow(null);
        ((EditText) pay.findViewById(R.id.amount)).setText("0");
        // Zero passes the local checks, and a progress dialog shows while the server answers. Once
        // that dialog closes, the refusal has been handled and no payment screen was started.
        pay.onPayNow(null);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void easebuzzChecksMinimumAndTermsAndUpiDoesNotStick() {
        FinanceActivity finance = finance(1);
        finance.onPayNow(null);
        PaymentEasebuzzActivity pay = start(PaymentEasebuzzActivity.class, nextStarted(finance));
        ((EditText) pay.findViewById(R.id.amount)).setText("1000");
        pay.onPayNow(null);
        // 1000 is below the Rs 1500 minimum, so an alert with an empty title names the minimum.
        assertDialog("", "Minimum payment amount is Rs. 1500");
        ((EditText) pay.findViewById(R.id.amount)).setText("1500");
        // 1500 equals the minimum and passes, so the UPI press stops at the terms check instead.
        pay.onPayNowUpi(null);
        assertDialog("Please read and accept term and conditions to proceed", "");
        ((CheckBox) pay.findViewById(R.id.terms)).setChecked(true);
        // The plain button after a refused UPI try sends no payment-mode extra, and the spinner's
        // default gives Tuition Fee.
        pay.onPayNow(null);
        IntentForResult kit = forResult(pay, 100);
        assertEquals("Tuition Fee", kit.intent.getStringExtra("productinfo"));
        assertFalse(kit.intent.hasExtra("show_payment_mode"));
    }

    @Test
    public void payUmoneySuccessResultOpensTheTransactions() {
        FinanceActivity finance = finance(0);
        finance.onPayNow(null);
        PaymentActivity pay = startNext(PaymentActivity.class, finance);
        ((CheckBox) pay.findViewById(R.id.terms)).setChecked(true);
        pay.onPayNow(null);
        IntentForResult flow = forResult(pay, PayUmoneyFlowManager.REQUEST_CODE_PAYMENT);
        // A SUCCESSFUL TransactionResponse under the SDK's response extra, returned with
        // RESULT_OK, is what the screen treats as a paid transaction.
        Intent paid = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, "ok", "{}", ""));
        shadowOf(pay).receiveResult(flow.intent, Activity.RESULT_OK, paid);
        assertDialog("Success", "Thanks for paying Rs 6000");
        // Accepting the success dialog opens the transactions list and closes the payment screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(OnlineTransactionsActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void easebuzzSuccessResultOpensTheTransactions() {
        FinanceActivity finance = finance(1);
        finance.onPayNow(null);
        PaymentEasebuzzActivity ebz = start(PaymentEasebuzzActivity.class, nextStarted(finance));
        ((CheckBox) ebz.findViewById(R.id.terms)).setChecked(true);
        ebz.onPayNow(null);
        IntentForResult kit = forResult(ebz, 100);
        // The Easebuzz success is read from the "result" extra and matched against this exact
        // string.
        shadowOf(ebz).receiveResult(kit.intent, Activity.RESULT_OK, new Intent().putExtra("result", "payment_successfull"));
        assertDialog("Success", "Thanks for paying Rs 4500");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(OnlineTransactionsActivity.class.getName(), nextStarted(ebz).getComponent().getClassName());
        assertTrue(ebz.isFinishing());
    }

    // ---- helpers ----

    private static FinanceActivity finance(int student) {
        // Signs in as the student at this index and returns the finance screen only once its total
        // text is filled.
        signInAsStudent(student);
        return loaded(start(FinanceActivity.class, new Intent()));
    }

    private static FinanceActivity loaded(FinanceActivity finance) {
        // A non-empty total means the fee details have been put on screen.
        waitFor(() -> text(finance, R.id.total).length() > 0);
        return finance;
    }

    private static IntentForResult forResult(Activity activity, int requestCode) {
        // A one-element array lets the lambda store the start it found, since a captured local
        // must be effectively final.
        IntentForResult[] next = new IntentForResult[1];
        // Each poll takes the next queued for-result start, so a start carrying another request
        // code is consumed and skipped.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && next[0].requestCode == requestCode);
        // Draining the plain start queue keeps later getNextStartedActivity checks from seeing
        // this same start again.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the same start, also listed among the plain ones
        }
        return next[0];
    }

    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or createFromParcel would begin
        // at the end of the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycling returns the parcel to Parcel's pool once the copy has been read.
        parcel.recycle();
        return copy;
    }

    private static void assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // String.valueOf turns a null title into "null", so an expected "" matches only a title
        // that was set to empty.
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
    }
}
