/*
 * Launches the app through Robot.start, draws its window into an ARGB bitmap and writes it as a
 * PNG, then prints the texts of the content frame and the drawer. NATIVE graphics mode makes
 * Robolectric render real pixels, so the file shows the screen.
 */
package edu.valrivex.nkuadmissions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the app through to resumed, writes target/start.png of its window
 * and prints the texts on screen. Run with `mvn test -Dtest=StartApp` (see README).
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		NavigationFrameActivity activity = Robot.start();

		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, so the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		System.out.println("Screen:");
		printTexts(activity.findViewById(R.id.content_frame));
		System.out.println("Drawer:");
		printTexts(activity.findViewById(R.id.left_drawer));
	}

	/**
	 * Unlike Robot.texts, this also prints text views that are GONE.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
