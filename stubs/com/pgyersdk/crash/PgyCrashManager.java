// Stand-in for the crash reporter SDK (not served by any registry): the caught exceptions the app
// reports are written to the log instead of being sent to a crash service.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

	public static void reportCaughtException(Context context, Exception e) {
		Log.e("PgyCrashManager", "caught exception", e);
	}
}
