package com.talsato.zsb2c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.MemberAddress;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import shopserver.ShopServer;

/**
 * The host side of the tests: the stand-in shop server, started once on a free port with the app's
 * URL settings pointed at it, and what a device has that Robolectric lacks.
 */
public final class TestHost {

	private static ShopServer server;
	/**
	 * The start is seeded from the clock so numbers differ between runs. Example: a start of 4321
	 * gives "13700004322", which is 11 digits, as the address form's mobile check needs. A start
	 * past eight digits only comes after about 99 million calls.
	 */
	private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	/**
	 * There is one server for the whole JVM, shared by every test. It is synchronized so two
	 * set-ups cannot start two.
	 */
	public static synchronized ShopServer server() {
		if (server == null) {
			// Port 0 lets the system pick a free port. The URLs are set only after the bind, so
			// they carry the real port.
			server = ShopServer.start(0);
			System.setProperty("zsb2c.api.url", server.apiUrl());
			System.setProperty("zsb2c.version.url", server.versionUrl());
		}
		return server;
	}

	/** The app's data folder (region database) and mounted external storage (SD-card files). */
	public static void prepareDevice() {
		new File("/data/data/com.talsato.zsb2c").mkdirs();
		ShadowEnvironment.setExternalStorageState("mounted");
	}

	/** A mobile number that no test of this run has registered. */
	public static String newMobile() {
		return String.format("137%08d", MOBILES.incrementAndGet());
	}

	/** A fresh member (registered through the app's call), so a test owns its cart, orders and lists; its m_id. */
	public static String newMember() {
		String mobile = newMobile();
		return new DataServiceImpl().memberRegister(mobile, mobile, "secret1").get("SUCCESS").getM_id();
	}

	/** A default address form for member m_id, ready for DataService.addMemberAddress. */
	public static MemberAddress address(String m_id, String mobile) {
		MemberAddress a = new MemberAddress();
		a.setM_id(m_id);
		a.setRa_name("王五");
		a.setProvince_id("2");
		a.setCity_id("3");
		a.setDistrict_id("4");
		a.setRa_detail("体育西路1号");
		a.setRa_mobile_phone(mobile);
		a.setRa_phone("");
		a.setRa_post_code("510620");
		a.setRa_is_default("1");
		a.setIsAddOrUpdate("add");
		return a;
	}

	/** On the picture picker screen, picks a 300x200 photo from the album; the album intent it started. */
	public static Intent pickAlbumPhoto(Activity picker) {
		picker.findViewById(R.id.btn_select_pic_album).performClick();
		Intent pick = Shadows.shadowOf(picker).getNextStartedActivity();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		Shadows.shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		// This delivers the album's answer to the picker as if the user had chosen the photo.
		Shadows.shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		return pick;
	}

	/**
	 * Lets the app's background threads end before the host is reset, and runs on the main looper what
	 * they posted: a late message would otherwise run in the next test's set-up, before Robolectric has
	 * its application. A thread asleep (the register screen's one-minute countdown) is woken each time.
	 */
	public static void settle() {
		Await.until(() -> {
			boolean busy = false;
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				StackTraceElement[] stack = thread.getValue();
				// The current thread is skipped: it runs test code in the app's package and would
				// always count as busy.
				if (thread.getKey() != Thread.currentThread() && Arrays.stream(stack).anyMatch(TestHost::appFrame)) {
					busy = true;
					// stack[0] is the top frame, so only a thread asleep right now is woken. A
					// working thread is left to finish.
					if (stack.length > 0 && "sleep".equals(stack[0].getMethodName())) {
						thread.getKey().interrupt();
					}
				}
			}
			return !busy;
		});
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean appFrame(StackTraceElement frame) {
		// The image loader's task is counted too: while it loads, its pool threads show no frame
		// of the app's package, yet it posts to the main looper afterwards.
		return frame.getClassName().startsWith("com.talsato.zsb2c.")
				|| frame.getClassName().startsWith("com.nostra13.universalimageloader.core.LoadAndDisplayImageTask");
	}
}
