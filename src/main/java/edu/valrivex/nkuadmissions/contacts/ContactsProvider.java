package edu.valrivex.nkuadmissions.contacts;

import android.app.Activity;
import android.util.Log;

import edu.valrivex.nkuadmissions.calendar.CalendarProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Keeps a stored copy of the staff directory feed, a JSON array of [name, title, phone, email]
 * entries.
 */
public class ContactsProvider {
	private static final String CONTACTS_FEED = "https://feeds.university.example/admissions_feeds/staff.json";
	private static final String STORED_FEED = "staff.json";
	private static File storedFeed;

	public static void checkContactsFeedForUpdate(Activity activity) {
		storedFeed = new File(activity.getFilesDir(), STORED_FEED);
		CalendarProvider.updateStoredFeed(CONTACTS_FEED, storedFeed);
	}

	/**
	 * The stored staff entries, or an empty array while there is no readable copy.
	 */
	public static JSONArray getContacts() {
		try {
			InputStream in = new FileInputStream(storedFeed);
			try {
				return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("ContactsProvider", "No stored staff directory: " + e);
			return new JSONArray();
		}
	}
}
