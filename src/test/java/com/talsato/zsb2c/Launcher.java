/*
 * Starts the app the way a user would under Robolectric and prints what the first real screen
 * shows. It runs the welcome screen and waits until that screen starts its next activity. It then
 * builds that activity from the same intent and drains the main looper so queued work runs.
 * Finally it walks the window's views, then any dialog still showing, and prints web content and
 * visible text.
 */
package com.talsato.zsb2c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.talsato.zsb2c.ui.MainActivity;
import com.talsato.zsb2c.ui.WelComeActivity;
import com.talsato.zsb2c.util.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: runs the app from its launcher under Robolectric against the stand-in shop server
 * (or the one zsb2c.api.url names) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// A set zsb2c.api.url means an outside server is used, so the local one is not started.
		if (System.getProperty("zsb2c.api.url") == null) {
			TestHost.server();
		}
		TestHost.prepareDevice();
		Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// The welcome screen hands over asynchronously, so the test polls until the next intent is
		// queued before it takes it.
		Await.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Idling the main looper lets posted loads and dialogs appear before the screen is
		// printed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("== " + next.getComponent().getShortClassName() + " (from " + welcome.getClass().getSimpleName() + ")");
		print(main.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		Constants.isVersionDowload = false; // the tests after this one in the suite start without the update prompt
	}

	/**
	 * Walks visible views depth first. Hidden views and all their children are skipped, web views
	 * print their last loaded HTML, and text views print their text, or the hint when the text is
	 * empty.
	 */
	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof WebView) {
			System.out.println("[web] " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
		} else if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0 || t.getHint() != null) {
				System.out.println("[text] " + (t.getText().length() > 0 ? t.getText() : t.getHint()));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
