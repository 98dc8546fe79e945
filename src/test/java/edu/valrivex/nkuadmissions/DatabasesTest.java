/*
 * Checks the two databases loaded from the assets through the running app. It covers the order of
 * the glossary screen, the building lookup by name for phone and tablet, and that a second start
 * neither reloads nor refills the tables the first start created.
 */
package edu.valrivex.nkuadmissions;

import static edu.valrivex.nkuadmissions.Robot.rowTexts;
import static edu.valrivex.nkuadmissions.Robot.start;
import static edu.valrivex.nkuadmissions.Robot.tapDrawer;
import static edu.valrivex.nkuadmissions.Robot.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.databases.CollegepediaDatabase;
import edu.valrivex.nkuadmissions.databases.TourDatabase;
import edu.valrivex.nkuadmissions.structures.TourBuilding;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class DatabasesTest {

	@Test
	public void collegepediaListsTheTermsSortedWhateverTheirCase() {
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Need to Know");
		tapRow((ListView) activity.findViewById(R.id.navListView), "CollegePedia");

		// Rows alternate term and definition. Terms sort ignoring case, so the order is Bursar,
		// credit hour, FAFSA rather than every capitalized term first.
		assertEquals(Arrays.asList(
				"Bursar", "The office that bills tuition and fees and takes payments.",
				"credit hour", "The unit that measures a course's weight; most courses are worth three credit hours.",
				"FAFSA", "Free Application for Federal Student Aid, the form used to apply for federal grants, loans and work-study.",
				"Major", "The field of study a student chooses to specialize in.",
				"prerequisite", "A course that must be completed before another course can be taken.",
				"Registrar", "The office that keeps academic records and handles course registration.",
				"syllabus", "The outline of a course: its topics, assignments, grading and dates.",
				"Transcript", "The official record of the courses a student took and the grades earned."),
				rowTexts((ListView) activity.findViewById(R.id.collegepediaListView)));
	}

	@Test
	public void getTourBuildingAnswersTheNamedBuildingOrNull() {
		NavigationFrameActivity activity = start();
		TourDatabase db = new TourDatabase(activity);
		SQLiteDatabase sql = db.getReadableDatabase();

		// false picks the phoneImage column, and the drawable's name resolves to its resource id.
		TourBuilding phone = db.getTourBuilding(sql, "Griffin Hall", false);
		assertEquals("GH", phone.getBldCode());
		assertEquals(39.030901, phone.getLat(), 1e-9);
		assertEquals(-84.466695, phone.getLongi(), 1e-9);
		assertEquals("https://feeds.university.example/tour_feeds/GH.xml", phone.getGalleryURL());
		assertEquals(R.drawable.building_gh, phone.getMainImageID());
		assertEquals(R.drawable.building_gh_tablet, db.getTourBuilding(sql, "Griffin Hall", true).getMainImageID());
		// The WHERE clause matches the whole name, so a prefix of Griffin Hall finds no row and
		// the lookup answers null.
		assertNull(db.getTourBuilding(sql, "Griffin", false));
		db.close();
	}

	@Test
	public void aSecondStartLeavesTheDatabasesAlone() {
		NavigationFrameActivity activity = start();
		SQLiteDatabase glossary = new CollegepediaDatabase(activity).getWritableDatabase();
		glossary.delete("tblCollegepedia", "term = ?", new String[] { "FAFSA" });
		SQLiteDatabase tour = new TourDatabase(activity).getWritableDatabase();
		tour.delete("tblTourBuildings", "code = ?", new String[] { "GH" });
		tour.delete("tblBuildingImages", "code = ?", new String[] { "GH" });

		// A reload would show in the counts. tblCollegepedia has no key, so its 7 remaining rows
		// would grow by all 8 in the asset to 15. In tblTourBuildings the primary key would reject
		// every code but GH, and GH would come back. The asserted counts are exactly what the
		// deletes left.
		activity = start();
		glossary = new CollegepediaDatabase(activity).getReadableDatabase();
		assertEquals(7, DatabaseUtils.queryNumEntries(glossary, "tblCollegepedia"));
		tour = new TourDatabase(activity).getReadableDatabase();
		assertEquals(18, DatabaseUtils.queryNumEntries(tour, "tblTourBuildings"));
		// tblBuildingImages is refilled only while it is empty, so the deleted GH row stays gone.
		assertEquals(18, DatabaseUtils.queryNumEntries(tour, "tblBuildingImages"));
	}
}
