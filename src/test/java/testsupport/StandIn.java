package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeza.dps.manager.DBManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test side of the host: starts the stand-in server once per JVM and points the proxy setting at
 * it, drops the library singletons a previous test left behind, and runs the main looper until a
 * background job has reported.
 */
public class StandIn {

	public static void start() {
		try {
			StandInServer.startForThisJvm();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		reset();
	}

	/** Each test gets a new Application: singletons that hold the last one's context go. */
	public static void reset() {
		for (String name : new String[] { "com.dalmeza.dps.DPSService", "com.dalmeza.dps.manager.DBManager",
				"com.quarazo.base.db.DBHelper",
				"com.dalmeza.dps.manager.DataManager", "com.dalmeza.dps.manager.RequestManager",
				"com.dalmeza.dps.manager.DownloadManager", "com.dalmeza.dps.manager.DownloadTaskManager" }) {
			try {
				Field field = Class.forName(name).getDeclaredField("mInstance");
				field.setAccessible(true);
				if (field.get(null) instanceof DBManager) {
					((DBManager) field.get(null)).clear();
				}
				field.set(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until the condition holds; background tasks run meanwhile. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}
}
