// Stand-in for the zbar camera scanner screen (a device, not rebuilt): it returns at once with
// RESULT_OK and the code in the "qrcode" extra, taken from the intent's own "qrcode" extra or else
// from nextCode (set by a test, used once); with no code it returns RESULT_CANCELED.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureCouponActivity extends Activity {

    public static final String EXTRA_CODE = "qrcode";

    /** Test-only: the code the next scan reads. */
    public static String nextCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        if (code == null) {
            code = nextCode;
        }
        nextCode = null;
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODE, code));
        }
        finish();
    }
}
