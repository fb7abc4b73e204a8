// Stand-in for the camera barcode scanner library (not served by any registry): a plain Activity,
// so the screens that start the scanner can run; it scans nothing.
package com.zbar.lib;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
