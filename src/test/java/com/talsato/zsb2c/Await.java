package com.talsato.zsb2c;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Lets the app's background tasks reach the stand-in and their results reach the main looper. */
public final class Await {

	/**
	 * Polls every 20 ms and drains the main looper before each check. It fails once 60 s pass
	 * without the condition holding.
	 */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 60 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
