package com.talsato.zsb2c;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.shadows.ShadowEnvironment;
import shopserver.ShopServer;

/**
 * The host side of the tests: the stand-in shop server, started once on a free port with the app's
 * URL settings pointed at it, and what a device has that Robolectric lacks.
 */
public final class TestHost {

	private static ShopServer server;
	private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	public static synchronized ShopServer server() {
		if (server == null) {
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
}
