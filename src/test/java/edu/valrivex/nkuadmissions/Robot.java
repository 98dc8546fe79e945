package edu.valrivex.nkuadmissions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a person would: starts it, taps rows, waits for the stand-in feed server.
 */
public final class Robot {
	private static final String COLLECTOR = "http://feeds.example/InfoCollector/collect.php";

	private Robot() {
	}

	private static NavigationFrameActivity current;
	private static Canvas screen;

	/** Starts the app on a device that has an id, as a real one does. */
	public static NavigationFrameActivity start() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric-device");
		current = Robolectric.buildActivity(NavigationFrameActivity.class).setup().get();
		View window = current.getWindow().getDecorView();
		screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		settle();
		return current;
	}

	/** Half a second of what is due on the main thread, with a frame drawn every 16 ms. */
	public static void settle() {
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			current.getWindow().getDecorView().draw(screen);
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			settle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting");
	}

	public static Fragment shown(NavigationFrameActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	public static void tapDrawer(NavigationFrameActivity activity, String title) {
		tapRow((ListView) activity.findViewById(R.id.left_drawer), title);
	}

	/** Scrolls to the row of the list that shows the text and taps its middle with a finger. */
	public static void tapRow(ListView list, String text) {
		settle();
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			if (texts(list.getAdapter().getView(position, null, list)).contains(text)) {
				if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
					list.setSelection(position);
					settle();
				}
				View row = list.getChildAt(position - list.getFirstVisiblePosition());
				float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				settle();
				return;
			}
		}
		fail("no row shows " + text + " in " + rowTexts(list));
	}

	/** The texts of the text views in the tree that are not gone, in order. */
	public static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		if (view.getVisibility() == View.GONE)
			return found;
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return found;
	}

	/** The texts of every row that the list's adapter gives, on screen or not, in order. */
	public static List<String> rowTexts(AbsListView list) {
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			found.addAll(texts(list.getAdapter().getView(i, null, list)));
		return found;
	}

	/** What the usage-log collector has received so far. */
	public static String collected() throws Exception {
		try (InputStream in = new URL(COLLECTOR).openStream()) {
			Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return all.hasNext() ? all.next() : "";
		} catch (java.io.FileNotFoundException nothingYet) {
			return "";
		}
	}
}
