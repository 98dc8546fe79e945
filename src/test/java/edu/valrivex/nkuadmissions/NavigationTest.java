/*
 * Drives the navigation screen through the Robot helpers and checks what a user would see. Each
 * test starts a new activity with start(), moves around with drawer and list taps sent as touch
 * events, and then reads the fragment in content_frame, the drawer highlight, the view intents
 * started or checkbox state. A direct call such as onBackPressed, performClick or
 * onOptionsItemSelected is followed by settle(), so posted main-thread work and fragment
 * transactions have run before anything is asserted.
 */
package edu.valrivex.nkuadmissions;

import static edu.valrivex.nkuadmissions.Robot.collected;
import static edu.valrivex.nkuadmissions.Robot.settle;
import static edu.valrivex.nkuadmissions.Robot.shown;
import static edu.valrivex.nkuadmissions.Robot.start;
import static edu.valrivex.nkuadmissions.Robot.tapDrawer;
import static edu.valrivex.nkuadmissions.Robot.tapRow;
import static edu.valrivex.nkuadmissions.Robot.texts;
import static edu.valrivex.nkuadmissions.Robot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.fragments.CollegepediaFragment;
import edu.valrivex.nkuadmissions.fragments.ContactFragment;
import edu.valrivex.nkuadmissions.fragments.NavigationListFragment;
import edu.valrivex.nkuadmissions.fragments.PlaceholderFragment;
import edu.valrivex.nkuadmissions.fragments.SpotlightFragment;
import edu.valrivex.nkuadmissions.navigation.FragmentDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(HostRunner.class)
public class NavigationTest {

	/**
	 * Gives the resource id the shadow recorded when the drawable was inflated, so icons and
	 * header images are compared by id rather than by pixels.
	 */
	private static int drawableOf(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * getChildAt indexes the rows laid out on screen, not adapter positions, so the position
	 * matches the drawer entry only while the list is scrolled to its top.
	 */
	private static View drawerRow(NavigationFrameActivity activity, int position) {
		return ((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(position);
	}

	/**
	 * A highlighted row has a plain ColorDrawable background in nku_yellow and the black form of
	 * its icon; any other background class makes the cast throw instead of failing the assertion.
	 */
	private static void assertHighlighted(NavigationFrameActivity activity, int position, int blackIcon) {
		View row = drawerRow(activity, position);
		assertEquals(activity.getResources().getColor(R.color.nku_yellow),
				((ColorDrawable) row.getBackground()).getColor());
		assertEquals(blackIcon, drawableOf((ImageView) row.findViewById(R.id.item_icon)));
	}

	/**
	 * Each call takes one intent off the shadow's record of started activities; if none was
	 * started the intent is null and getAction throws.
	 */
	private static String startedUrl(NavigationFrameActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startsOnHomeWithTheDrawerFilled() {
		NavigationFrameActivity activity = start();

		// Seven drawer entries in this order; the home content shows six of the same labels, all
		// but Home.
		assertEquals(Arrays.asList("Home", "Need to Know", "Apply", "Social Media", "Viewbook",
				"Contact Us", "Visit NKU"), texts(activity.findViewById(R.id.left_drawer)));
		assertTrue(shown(activity) instanceof SpotlightFragment);
		assertEquals(Arrays.asList("Need to Know", "Apply", "Social Media", "Viewbook", "Contact Us",
				"Visit NKU"), texts(activity.findViewById(R.id.content_frame)));
		assertHighlighted(activity, 0, R.drawable.m_home_black_2);
	}

	@Test
	public void drawerOpensASectionMovesTheHighlightAndBackReturnsHome() {
		NavigationFrameActivity activity = start();

		tapDrawer(activity, "Apply");
		assertTrue(shown(activity) instanceof NavigationListFragment);
		// Its items placed in a bundle must not claim to carry file descriptors.
		Bundle passed = new Bundle();
		// The arguments hold the items as a Serializable ArrayList under "items"; the cast assumes
		// that list type, and they are put back as Parcelables so the bundle can be asked about
		// file descriptors.
		passed.putParcelableArrayList("items",
				(ArrayList<FragmentDrawerItem>) shown(activity).getArguments().getSerializable("items"));
		assertFalse(passed.hasFileDescriptors());
		assertEquals(Arrays.asList("Apply", "Check Your Status"),
				texts(activity.findViewById(R.id.navListView)));
		// Apply is row 2 (Home 0, Need to Know 1, Apply 2), and row 0 must fall back to its gold
		// icon, so moving the highlight also restores the previous row.
		assertHighlighted(activity, 2, R.drawable.m_apply_black);
		assertEquals(R.drawable.m_home_gold_2,
				drawableOf((ImageView) drawerRow(activity, 0).findViewById(R.id.item_icon)));

		tapDrawer(activity, "Home");
		assertTrue(shown(activity) instanceof SpotlightFragment);
		assertHighlighted(activity, 0, R.drawable.m_home_black_2);

		tapDrawer(activity, "Contact Us");
		assertTrue(shown(activity) instanceof ContactFragment);
		// Back from Contact Us must bring back both the Spotlight screen and the row 0 highlight,
		// not just the fragment.
		activity.onBackPressed();
		settle();
		assertTrue(shown(activity) instanceof SpotlightFragment);
		assertHighlighted(activity, 0, R.drawable.m_home_black_2);
	}

	@Test
	public void theActionBarHomeButtonOpensAndClosesTheDrawer() {
		NavigationFrameActivity activity = start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

		// The home id is wrapped in MenuItemWrapper to match the activity's onOptionsItemSelected;
		// settle lets the drawer finish sliding before isDrawerOpen is read, and the same call a
		// second time closes it.
		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(android.R.id.home)));
		settle();
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(android.R.id.home)));
		settle();
		assertFalse(drawer.isDrawerOpen(Gravity.START));
	}

	@Test
	public void eachHomeButtonOpensItsSectionWithItsHeaderImages() {
		NavigationFrameActivity activity = start();
		// The three arrays are paired by index: button i must open a list whose top image is
		// headers[i] and whose label image is banners[i]. homeButton5 is left out because it opens
		// ContactFragment, which is checked after the loop.
		int[] buttons = { R.id.homeButton1, R.id.homeButton2, R.id.homeButton3, R.id.homeButton4,
				R.id.homeButton6 };
		int[] headers = { R.drawable.needtoknow_photoheader, R.drawable.apply_photoheader,
				R.drawable.socialmedia_photoheader, R.drawable.viewbook_photoheader,
				R.drawable.visit_photoheader };
		int[] banners = { R.drawable.needtoknow_banner, R.drawable.apply_banner,
				R.drawable.socialmedia_banner, R.drawable.viewbooks_banner, R.drawable.visit_banner };
		for (int i = 0; i < buttons.length; i++) {
			tapDrawer(activity, "Home");
			activity.findViewById(buttons[i]).performClick();
			settle();
			assertTrue(shown(activity) instanceof NavigationListFragment);
			assertEquals(headers[i], drawableOf((ImageView) activity.findViewById(R.id.navListTopView)));
			assertEquals(banners[i], drawableOf((ImageView) activity.findViewById(R.id.navListTopViewLabel)));
		}
		tapDrawer(activity, "Home");
		activity.findViewById(R.id.homeButton5).performClick();
		settle();
		assertTrue(shown(activity) instanceof ContactFragment);
		assertHighlighted(activity, 5, R.drawable.m_contactus_black);
	}

	@Test
	public void aTitleOnlyItemShowsItsTitle() {
		NavigationFrameActivity activity = start();
		// An item built from a title alone is shown as a PlaceholderFragment whose only visible
		// text is that title.
		activity.setFragment(new FragmentDrawerItem("Tuition"));
		settle();
		assertTrue(shown(activity) instanceof PlaceholderFragment);
		assertEquals(Arrays.asList("Tuition"), texts(activity.findViewById(R.id.content_frame)));
	}

	@Test
	public void aSectionItemOpensItsScreenOnTopAndBackReturnsToTheList() throws Exception {
		// The collector keeps every entry it has been sent, so the text collected before start is
		// cut off and only entries sent during this test are searched.
		final String before = collected();
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Need to Know");

		tapRow((ListView) activity.findViewById(R.id.navListView), "CollegePedia");
		assertTrue(shown(activity) instanceof CollegepediaFragment);
		// Two back-stack entries: the item's screen was pushed on top, which is what lets
		// onBackPressed below return to the list.
		assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
		// waitFor settles and polls every 50 ms, up to 200 times, until the entry naming the
		// screen arrives; the banner shows "CollegePedia" while the logged name is spelled
		// "Collegepedia".
		waitFor(() -> collected().substring(before.length()).contains("<string>Collegepedia</string>"));
		assertEquals("CollegePedia", ((android.widget.TextView) activity.findViewById(R.id.banner_title)).getText());

		activity.onBackPressed();
		settle();
		assertTrue(shown(activity) instanceof NavigationListFragment);
	}

	@Test
	public void applyStatusAndSocialItemsOpenTheirUrls() {
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Apply");
		ListView list = (ListView) activity.findViewById(R.id.navListView);
		tapRow(list, "Check Your Status");
		// Each tap should start one ACTION_VIEW intent, and startedUrl consumes them in order; the
		// two Apply rows are told apart by the STATUS login type.
		assertTrue(startedUrl(activity).endsWith("application_type=UG&LOGIN_TYPE=STATUS"));
		tapRow(list, "Apply");
		assertTrue(startedUrl(activity).contains("login.htm?application_type=UG"));

		tapDrawer(activity, "Social Media");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Twitter - @BeANorse");
		assertEquals("https://twitter.com/BeANorse", startedUrl(activity));
	}

	/**
	 * Opens the named Need to Know section afresh and returns the checkbox of the row whose texts
	 * contain the item. Only rows laid out on screen are searched, so an item scrolled out of view
	 * ends in the AssertionError.
	 */
	private static CheckBox checkBoxOf(NavigationFrameActivity activity, String section, String item) {
		tapDrawer(activity, "Need to Know");
		tapRow((ListView) activity.findViewById(R.id.navListView), section);
		ListView list = (ListView) activity.findViewById(R.id.checkListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(item))
				return (CheckBox) list.getChildAt(i).findViewById(R.id.aCheckBox);
		}
		throw new AssertionError("no checklist row " + item);
	}

	@Test
	public void checklistTicksStayAfterTheAppIsStartedAgain() {
		String fee = "Pay the $40 (nonrefundable) application fee";
		String fafsa = "Apply for financial assistance (FAFSA opens October 1)";
		NavigationFrameActivity activity = start();
		assertFalse(checkBoxOf(activity, "Application Checklist", fee).isChecked());
		// The activity still shows the list that checkBoxOf opened, so this tap toggles that row's
		// tick.
		tapRow((ListView) activity.findViewById(R.id.checkListView), fee);
		assertFalse(checkBoxOf(activity, "Accepted", fafsa).isChecked());
		tapRow((ListView) activity.findViewById(R.id.checkListView), fafsa);

		// A second activity is built from scratch, so ticks that survive must have been stored
		// outside the first activity instance.
		activity = start();
		assertTrue(checkBoxOf(activity, "Application Checklist", fee).isChecked());
		assertTrue(checkBoxOf(activity, "Accepted", fafsa).isChecked());
		tapRow((ListView) activity.findViewById(R.id.checkListView), fafsa);
		assertFalse(checkBoxOf(activity, "Accepted", fafsa).isChecked());
	}

	@Test
	public void resourcesShowTheirSectionsAndATitleOpensItsPairedUrl() {
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Need to Know");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Resources");
		ListView list = (ListView) activity.findViewById(R.id.resListView);

		assertEquals(Arrays.asList("Student Services", "Financial Aid", "Housing", "Orientation",
				"University Resources", "Academic Calendar", "Campus Directory"), texts(list).subList(0, 7));
		// Not every title has a URL: University Resources starts nothing, while Housing starts a
		// view intent for the URL paired with it.
		tapRow(list, "University Resources");
		assertNull(shadowOf(activity).getNextStartedActivity());
		tapRow(list, "Housing");
		assertEquals("https://www.university.example/housing", startedUrl(activity));
	}
}
