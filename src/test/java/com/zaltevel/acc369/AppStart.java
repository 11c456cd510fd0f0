/*
 * Starts the backend server on a free port, points the app at it through the acc369.server
 * property, launches the launcher activity under Robolectric, then prints its visible view tree
 * and writes a PNG screenshot. main runs this one test through JUnitCore, prints each failure's
 * trace and exits with 0 on success or 1 otherwise.
 */
package com.zaltevel.acc369;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevel.accountant369.ui.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: starts the backend stand-in, points the app at it (acc369.server), launches the
 * launcher activity in Robolectric, prints the screen (view ids and texts) and writes a screenshot
 * to target/start.png. Run with README's start command; surefire does not pick this class up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	public static void main(String[] args) {
		// Running through JUnitCore keeps the RobolectricTestRunner, so the activity is built in a
		// simulated Android environment even when started from a plain main.
		Result result = JUnitCore.runClasses(AppStart.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		// Set before the activity is built, so the app's requests already go to this server.
		System.setProperty("acc369.server", server.url());
		try {
			Activity activity = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
			// Idling the main looper runs work the activity posted during setup before the screen
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			System.out.println("== screen of " + activity.getClass().getName() + " ==");
			print(root, "");
			File png = new File("target/start.png");
			png.getParentFile().mkdirs();
			screenshot(root, png);
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			// The server is stopped even when building, printing or drawing fails.
			server.stop();
		}
	}

	static void print(View v, String indent) {
		// An invisible view ends the walk for its whole subtree: neither it nor its children are
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				// Ids not found in the resources make getResourceEntryName throw; then the number
				// itself is printed.
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception ignored) {
				line.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent + "  ");
			}
		}
	}

	static void screenshot(View root, File png) throws Exception {
		// A root not yet laid out has width or height 0; 720×1280 is used instead, which is the
		// configured 360×640 dp at xhdpi's factor of 2.
		int w = root.getWidth() > 0 ? root.getWidth() : 720;
		int h = root.getHeight() > 0 ? root.getHeight() : 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
