// Stand-in for PWECouponsActivity of the Easebuzz payment kit (billing, not served): started for
// result with the payment extras; no payment can be made, so it answers "payment_failed" at once.
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PWECouponsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result", "payment_failed");
        setResult(RESULT_OK, data);
        finish();
    }
}
