/*
 * Walks the app from its launcher screen, up to ten screens. Once BackendServer.shared() has been
 * called, each activity is built with setup(), and the next activity start it requests is awaited
 * and taken. The current window is then saved as an image, and that intent is used to build the
 * next activity.
 */
package com.synoro.digitalgymnastic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorletix.enterprisedigital.SpalshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.BackendServer;

/**
 * The README's start command (not part of the test run): the backend stand-in, then the app in Robolectric from
 * its launcher; each screen that opens is drawn to target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void run() throws Exception {
		BackendServer.shared();
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(SpalshActivity.class).setup().get();
		for (int n = 1; activity != null && n <= 10; n++) {
			// getNextStartedActivity removes the intent, so the next pass waits for a new start.
			Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
			save(activity.getWindow().getDecorView(), png);
			System.out.println("screen " + n + ": " + activity.getClass().getName() + " -> " + png);
			// The next class is loaded by the name in the intent and built with that intent so its
			// extras reach it.
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void save(View view, File file) throws Exception {
		// A view not yet laid out has zero size, which createBitmap rejects, hence the minimum of
		// 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
