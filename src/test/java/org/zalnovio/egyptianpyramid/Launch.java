/*
 * Renders the launcher activity to a PNG. Robolectric builds the Application and activity, the
 * decor view draws itself into a bitmap of its own size, and the bitmap is written to a file.
 * Native graphics mode makes the draw paint real pixels rather than only recording calls.
 */
package org.zalnovio.egyptianpyramid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric creates the Application from the manifest, then the launcher activity is
 * taken to the screen as Android's launcher does, and its window is drawn into target/screen.png.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-hdpi")
public class Launch {
	@Test
	public void start() throws Exception {
		EgyptianPyramidActivity activity = Robolectric.buildActivity(EgyptianPyramidActivity.class)
				.setup().visible().get();
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out window size; a zero width or height would make
		// createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The relative path resolves against the working directory, which is the project folder
		// under Maven.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality argument is ignored for PNG, which is lossless.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
