// Stand-in for the zxing QR scanner screen (a camera device, not rebuilt): a plain screen that says 扫描.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Opens no camera and never sets a result, unlike the zxing capture screen, which scans a code and
 * returns its text.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("扫描");
        setContentView(textView);
    }
}
