package edu.valrivex.nkuadmissions.calendar;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps a stored copy of the admissions calendar feed, a JSON array of events with eventDate
 * (yyyy-MM-dd), englishDate ("Feb 15th"), eventName, eventDesc and eventTime.
 */
public class CalendarProvider {
	private static final String CALENDAR_FEED = "https://feeds.university.example/admissions_feeds/calendar.json";
	private static final String STORED_FEED = "calendar.json";
	/**
	 * A stored copy older than a day (in milliseconds) is fetched again.
	 */
	private static final long MAX_AGE = 1000 * 60 * 60 * 24;
	private static final int TIMEOUT = 30000;

	public static void checkAndUpdate(Context context) {
		updateStoredFeed(CALENDAR_FEED, new File(context.getFilesDir(), STORED_FEED));
	}

	/**
	 * The stored events, or an empty array while there is no readable copy.
	 */
	public static JsonArray getEvents(Context context) {
		try {
			Reader in = new FileReader(new File(context.getFilesDir(), STORED_FEED));
			try {
				return JsonParser.parseReader(in).getAsJsonArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("CalendarProvider", "No stored calendar: " + e);
			return new JsonArray();
		}
	}

	/**
	 * Fetches the feed into the stored file off the UI thread when the file is missing or older
	 * than MAX_AGE. A failed fetch keeps the old copy.
	 */
	public static void updateStoredFeed(final String feedUrl, final File stored) {
		if (stored.exists() && System.currentTimeMillis() - stored.lastModified() < MAX_AGE)
			return;
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) > 0)
						body.write(buffer, 0, read);
					in.close();
					connection.disconnect();
					FileOutputStream out = new FileOutputStream(stored);
					out.write(body.toByteArray());
					out.close();
				} catch (IOException e) {
					Log.e("CalendarProvider", "Feed not updated: " + feedUrl + " " + e);
				}
			}
		}).start();
	}
}
