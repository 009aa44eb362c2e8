/*
 * Stand-in for the host device, not part of the app and not part of the test run: starts the
 * stand-in server, points the proxy setting at it, launches an activity of the app under
 * Robolectric as a launcher would, runs its main loop until the screen settles, writes a screenshot
 * to target/<activity>.png and prints the texts on screen.
 *
 * mvn -B test -Dtest=AppLauncher [-Dlaunch.activity=com.dalmeza.android.phone.usmaile.ActivityMain]
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StandInServer.startForThisJvm();
		String name = System.getProperty("launch.activity", "com.dalmeza.android.phone.usmaile.activity.MainActivity");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();

		// The screen has settled once its texts stay the same for a second.
		ArrayList<String> texts = new ArrayList<String>();
		long stable = System.currentTimeMillis();
		long end = stable + 30000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 1000) {
			shadowOf(Looper.getMainLooper()).idle();
			ArrayList<String> now = new ArrayList<String>();
			collect(activity.getWindow().getDecorView(), now);
			if (!now.equals(texts)) {
				texts = now;
				stable = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		String file = "target/" + name.substring(name.lastIndexOf('.') + 1) + ".png";
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file);
		for (String text : texts) {
			System.out.println("on screen: " + text);
		}
	}

	private static void collect(View view, ArrayList<String> texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
