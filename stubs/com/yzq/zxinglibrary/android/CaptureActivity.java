// Stand-in for the yzq zxinglibrary (com.yzq.zxinglibrary.android.CaptureActivity): scanning needs
// a camera, which is not here, so this screen scans nothing.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes at once with RESULT_CANCELED and no Constant.CODED_CONTENT, as when the user leaves
 * the scanner without a code.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
