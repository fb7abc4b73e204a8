/*
 * Checks the app's start path under Robolectric. The welcome screen finishes and starts
 * MainActivity, whose home fragment loads the served home page into a WebView and raises a
 * new-version dialog; accepting that dialog starts a package-install intent. Each bottom tab is
 * then clicked, and exactly one matching fragment must be visible. After finishAllActivity, a
 * newly built MainActivity shows the home page again.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.CenterActivity;
import com.talsato.zsb2c.ui.HomeActivity;
import com.talsato.zsb2c.ui.MainActivity;
import com.talsato.zsb2c.ui.SeachActivity;
import com.talsato.zsb2c.ui.ShoppingCarActivity;
import com.talsato.zsb2c.ui.WelComeActivity;
import com.talsato.zsb2c.util.Constants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher → MainActivity on the home tab with the stand-in's data, and the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// This must run before any activity is built, because it points the zsb2c URL system
		// properties at the local server.
		TestHost.server();
		TestHost.prepareDevice();
	}

	@After
	public void tearDown() {
		TestHost.settle();
		// The welcome screen's version check leaves this static flag true, as the test asserts, so
		// it is reset to keep later tests from starting with it set.
		Constants.isVersionDowload = false;
	}

	private static MainActivity main(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Draining the main looper attaches the tab fragments before shownTab inspects them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Fragment shownTab(MainActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Only visible fragments in the tab container count; the assertNull fails when two are
			// visible at once, so a null result means no tab is shown.
			if (f.getId() == R.id.fl_main_tabcontent && f.isVisible()) {
				assertNull("one tab shown", shown);
				shown = f;
			}
		}
		return shown;
	}

	@Test
	public void launcherOpensHomeTabAndEachTabOpens() {
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// The welcome screen finishes on its own after loading its data, so the test polls rather
		// than checking at once.
		Await.until(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(next.getExtras());
		assertFalse(Constants.listItemCategory.isEmpty());
		assertEquals("400-820-8820", Constants.commonInfo.getGY_SHOP_SERVER_PHONE());
		assertTrue(Constants.isVersionDowload);
		assertEquals("1.1", Constants.versionNewCode);

		MainActivity main = main(next);
		HomeActivity home = (HomeActivity) shownTab(main);
		String html = shadowOf((WebView) home.getView().findViewById(R.id.webview_home)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("runAndroidMethod('detail','101')"));
		Dialog version = ShadowDialog.getLatestDialog();
		assertTrue(version.isShowing());
		assertTrue(((TextView) version.findViewById(R.id.txt_versionDialogTv)).getText().toString().contains("检测到新版本：（V1.1）"));
		version.findViewById(R.id.txt_version_dialog_ok).performClick();
		// Clicking OK starts the download in the background, so the test waits until an activity
		// has actually been started.
		Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());

		// The two arrays are paired by index, and home comes last so the loop leaves the home tab
		// showing.
		int[] tabs = { R.id.rdb_main_search, R.id.rdb_main_shopcar, R.id.rdb_main_center, R.id.rdb_main_home };
		Class<?>[] fragments = { SeachActivity.class, ShoppingCarActivity.class, CenterActivity.class, HomeActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(fragments[i], shownTab(main).getClass());
		}

		// after a logout the restarted main screen still shows the home page from the replaced member
		MainApplication.finishAllActivity(true, true);
		home = (HomeActivity) shownTab(main(new Intent()));
		html = shadowOf((WebView) home.getView().findViewById(R.id.webview_home)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("runAndroidMethod('detail','101')"));
	}
}
