/*
 * Drives the Contact Us and Schedule a Visit screens through the drawer. It checks the rows each
 * list shows, that the rows are the same after the view is built again, the address a tapped link
 * opens, and the events the collector receives.
 */
package edu.valrivex.nkuadmissions;

import static edu.valrivex.nkuadmissions.Robot.collected;
import static edu.valrivex.nkuadmissions.Robot.rowTexts;
import static edu.valrivex.nkuadmissions.Robot.settle;
import static edu.valrivex.nkuadmissions.Robot.start;
import static edu.valrivex.nkuadmissions.Robot.tapDrawer;
import static edu.valrivex.nkuadmissions.Robot.tapRow;
import static edu.valrivex.nkuadmissions.Robot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.contacts.ContactsProvider;
import edu.valrivex.nkuadmissions.navigation.FragmentDrawerItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ContactsTest {

	/** Puts another screen over the shown one and comes back, which builds its view again. */
	private static void leaveAndComeBack(NavigationFrameActivity activity) {
		activity.addFragment(new FragmentDrawerItem("Tuition").getFrag(activity));
		settle();
		activity.onBackPressed();
		settle();
	}

	@Test
	public void contactUsShowsTheOfficesThenTheStaffFromTheFeed() throws Exception {
		// Later checks search only the text collected after this snapshot, so events left by
		// earlier tests cannot satisfy them.
		final String before = collected();
		NavigationFrameActivity activity = start();
		// ContactsProvider stores the staff feed on a background thread, so the screen is opened
		// only once its three entries can be read.
		waitFor(() -> ContactsProvider.getContacts().length() == 3);

		tapDrawer(activity, "Contact Us");
		ListView list = (ListView) activity.findViewById(R.id.contactListView);
		// The offices come first, then the staff in feed order, each entry as name, title, email
		// and phone.
		List<String> rows = Arrays.asList("Join Our Mailing List",
				"Contact Admissions Office", "admissions@college.example", "555-555-0100", "1-800-555-0199",
				"Contact Welcome Center", "admissions@college.example", "555-555-0101",
				"Staff Directory",
				"Jordan Avery", "Director of Admissions", "avery@university.example", "555-555-0110",
				"Sam Rivera", "Admissions Counselor", "rivera@university.example", "555-555-0111",
				"Casey Morgan", "Transfer Counselor", "morgan@university.example", "555-555-0112");
		assertEquals(rows, rowTexts(list));
		// Getting the same rows after a rebuild shows that coming back adds no duplicate rows.
		leaveAndComeBack(activity);
		list = (ListView) activity.findViewById(R.id.contactListView);
		assertEquals(rows, rowTexts(list));

		tapRow(list, "Join Our Mailing List");
		assertEquals("http://mailinglist.college.example/",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Both events are waited for rather than asserted at once, and only in the text collected
		// after the snapshot.
		waitFor(() -> collected().substring(before.length()).contains("<string>Road to NKU</string>")
				&& collected().substring(before.length()).contains("<string>Contact</string>"));
	}

	@Test
	public void scheduleAVisitShowsTheWelcomeCenterAndOpensTheVisitPage() throws Exception {
		final String before = collected();
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Visit NKU");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Schedule a visit");
		List<String> rows = Arrays.asList("Contact Welcome Center", "admissions@university.example", "555-555-0100",
				"Schedule A Visit Online");
		// Leaves and returns before the first check, so the rows compared are those of the rebuilt
		// view.
		leaveAndComeBack(activity);
		ListView list = (ListView) activity.findViewById(R.id.schedListView);
		assertEquals(rows, rowTexts(list));

		tapRow(list, "Schedule A Visit Online");
		assertEquals("https://visit.university.example/#group=special",
				shadowOf(activity).getNextStartedActivity().getDataString());
		waitFor(() -> collected().substring(before.length()).contains("<string>Schedule a Visit</string>"));
	}
}
