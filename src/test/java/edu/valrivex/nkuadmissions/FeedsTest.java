/*
 * Exercises the screens fed by downloaded feeds, and the event collector. It checks the deadlines
 * from the calendar feed, the day-long reuse of a stored calendar, the viewbook links, the toast
 * for an unknown choice, and a session event sent as a plist, after which the stored log is
 * cleared.
 */
package edu.valrivex.nkuadmissions;

import static edu.valrivex.nkuadmissions.Robot.collected;
import static edu.valrivex.nkuadmissions.Robot.settle;
import static edu.valrivex.nkuadmissions.Robot.start;
import static edu.valrivex.nkuadmissions.Robot.tapDrawer;
import static edu.valrivex.nkuadmissions.Robot.tapRow;
import static edu.valrivex.nkuadmissions.Robot.texts;
import static edu.valrivex.nkuadmissions.Robot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.calendar.CalendarProvider;
import edu.valrivex.nkuadmissions.contacts.ContactsProvider;
import edu.valrivex.nkuadmissions.fragments.ViewbooksFragment;
import edu.valrivex.nkuadmissions.structures.InfoCollector;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class FeedsTest {

	@Test
	public void deadlinesShowTheFeedByDateAndATapExpandsAndCollapsesACard() throws Exception {
		final NavigationFrameActivity activity = start();
		// CalendarProvider fetches the calendar on a background thread, so the screen is opened
		// only once all four events are stored.
		waitFor(() -> CalendarProvider.getEvents(activity).size() == 4);
		tapDrawer(activity, "Need to Know");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Deadlines");
		ListView list = (ListView) activity.findViewById(R.id.deadlinesListView);

		// Each card gives a month, the day padded to three characters and the name, in date order
		// from October to May.
		assertEquals(Arrays.asList("Oct", "  1", "FAFSA Opens", "Feb", " 15", "Scholarship Deadline",
				"Mar", " 15", "Housing Priority Deadline", "May", "  1", "Housing Final Deadline"), texts(list));

		tapRow(list, "Scholarship Deadline");
		// The second child is the Scholarship Deadline card. The first tap shows its description
		// and the second tap hides it again.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.deadline_desc).getVisibility());
		assertTrue(texts(list).contains("Apply for university scholarships by this date."));
		tapRow(list, "Scholarship Deadline");
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.deadline_desc).getVisibility());
	}

	@Test
	public void aStoredCalendarIsFetchedAgainOnlyWhenADayOld() throws Exception {
		File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "calendar.json");
		// A copy that is empty but fresh keeps updateStoredFeed from fetching, so this start shows
		// no events.
		Files.write(stored.toPath(), "[]".getBytes("UTF-8"));
		final NavigationFrameActivity activity = start();
		waitFor(() -> ContactsProvider.getContacts().length() == 3);
		assertEquals(0, CalendarProvider.getEvents(activity).size());

		// 25 hours is past the 24-hour MAX_AGE, so the next start fetches the calendar again and
		// its four events arrive.
		stored.setLastModified(System.currentTimeMillis() - 1000L * 60 * 60 * 25);
		start();
		waitFor(() -> CalendarProvider.getEvents(activity).size() == 4);
	}

	@Test
	public void eachViewbookOpensItsUrlFromTheFeed() throws Exception {
		final NavigationFrameActivity activity = start();
		for (String[] viewbook : new String[][] { { "Undergraduate", "undergrad" },
				{ "Multicultural", "multicultural" }, { "Transfer", "transfer" } }) {
			tapDrawer(activity, "Viewbook");
			tapRow((ListView) activity.findViewById(R.id.navListView), viewbook[0]);
			final Intent[] opened = new Intent[1];
			// The address comes from the feed, so the test waits until an activity is started,
			// then checks it is the base address followed by the choice's key.
			waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
			assertEquals("https://viewbooks.university.example/" + viewbook[1], opened[0].getDataString());
		}
	}

	@Test
	public void aViewbookTheFeedDoesNotKnowShowsTheToast() throws Exception {
		NavigationFrameActivity activity = start();
		ViewbooksFragment unknown = new ViewbooksFragment();
		Bundle args = new Bundle();
		// The feed has no address for this choice, so the expected outcome is a toast and no
		// started activity.
		args.putString(ViewbooksFragment.VIEWBOOK_CHOICE, "alumni");
		unknown.setArguments(args);
		activity.addFragment(unknown);

		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Viewbook Feed Could Not Be Accessed At The Moment", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aLoggedEventReachesTheCollectorAsAPlistAndTheStoredLogIsCleared() throws Exception {
		final String before = collected();
		final NavigationFrameActivity activity = start();
		// The date changes from run to run, so the pattern accepts any text up to the next tag.
		Pattern session = Pattern.compile("<key>class</key><string>Session</string><key>date</key><string>[^<]+</string>"
				+ "<key>entry</key><string>NewSession</string><key>id</key><string>robolectric-device</string>"
				+ "<key>type</key><string>Event</string>");
		waitFor(() -> session.matcher(collected().substring(before.length())).find());
		assertTrue(collected().substring(before.length()).contains("<plist version=\"1.0\"><array><dict>"));
		// The stored log counts as cleared once its key is gone from the shared preferences.
		waitFor(() -> !activity.getSharedPreferences(InfoCollector.PREF_INFO_FILE, Context.MODE_PRIVATE)
				.contains(InfoCollector.JSON_STRING));
		settle();
	}
}
