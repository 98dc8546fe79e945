/*
 * Walks the campus-visit screens: the map, the tour list, a building's details and map tabs, its
 * gallery and the full-size viewer with its Save item. Tests that need downloaded data call
 * waitFor, which settles and polls until the results appear. Two helpers swap the AsyncTask
 * executor for a list, so a test chooses when background work runs and can check what happens when
 * a cell is reused or the screen is left before the work finishes.
 */
package edu.valrivex.nkuadmissions;

import static edu.valrivex.nkuadmissions.Robot.settle;
import static edu.valrivex.nkuadmissions.Robot.shown;
import static edu.valrivex.nkuadmissions.Robot.start;
import static edu.valrivex.nkuadmissions.Robot.tapDrawer;
import static edu.valrivex.nkuadmissions.Robot.tapRow;
import static edu.valrivex.nkuadmissions.Robot.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.fragments.BuildingTabsFragment;
import edu.valrivex.nkuadmissions.fragments.BuildingViewer;
import edu.valrivex.nkuadmissions.fragments.GalleryFragment;
import edu.valrivex.nkuadmissions.fragments.NKUMapFragment;
import edu.valrivex.nkuadmissions.structures.GalleryItem;
import edu.valrivex.nkuadmissions.structures.InfiniteViewPager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class TourTest {

	/**
	 * Markers are matched by snippet, which carries the building name.
	 */
	private static Marker marker(GoogleMap map, String building) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getSnippet().equals(building))
				return marker;
		}
		throw new AssertionError("no marker for " + building);
	}

	/**
	 * Goes Visit NKU, Campus Tour, then the building's row; the cast fails if that row opens any
	 * other fragment.
	 */
	private static BuildingTabsFragment openFromTheTour(NavigationFrameActivity activity, String building) {
		tapDrawer(activity, "Visit NKU");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Campus Tour");
		tapRow((ListView) activity.findViewById(R.id.tourListView), building);
		return (BuildingTabsFragment) shown(activity);
	}

	/** The options menu as the window builds it for the action bar. */
	private static Menu optionsMenu(NavigationFrameActivity activity) {
		// Create and then prepare are called in the order the window uses, so items changed at
		// prepare time appear; no panel view is passed.
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/**
	 * The tab host is the fragment's root view; tabs are chosen by tag, "map" or "gallery" here.
	 */
	private static void showTab(BuildingTabsFragment building, String tab) {
		((FragmentTabHost) building.getView()).setCurrentTabByTag(tab);
		settle();
	}

	/** Background work from here on waits in the list until runQueued, as on a busy device. */
	private static List<Runnable> queueBackgroundWork() {
		List<Runnable> queued = new ArrayList<Runnable>();
		// Every AsyncTask executed after this call is appended to the list instead of run.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		return queued;
	}

	private static void runQueued(List<Runnable> queued) {
		// The list is drained from the front until empty, so work queued while running also runs;
		// settle then applies the results posted to the main thread.
		while (!queued.isEmpty())
			queued.remove(0).run();
		settle();
	}

	private static GalleryFragment galleryOf(String url) {
		GalleryFragment gallery = new GalleryFragment();
		Bundle args = new Bundle();
		// DOWNLOAD_URL names the feed the gallery reads; the title argument is set as well.
		args.putString(GalleryFragment.DOWNLOAD_URL, url);
		args.putString("title", "Gallery");
		gallery.setArguments(args);
		return gallery;
	}

	@Test
	public void theMapShowsTheCampusItsBuildingsAndOpensOneFromAnInfoWindow() {
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Visit NKU");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Map");
		NKUMapFragment mapScreen = (NKUMapFragment) shown(activity);
		GoogleMap map = mapScreen.getMap();

		assertEquals("Map", ((TextView) activity.findViewById(R.id.banner_title)).getText());
		// The map screen centres on these coordinates at zoom 16 and draws 19 polygons and 19
		// markers.
		assertEquals(39.029579, map.getCamera().target.latitude, 1e-9);
		assertEquals(-84.463509, map.getCamera().target.longitude, 1e-9);
		assertEquals(16, map.getCamera().zoom, 0);
		assertEquals(19, map.getPolygons().size());
		PolygonOptions griffin = map.getPolygons().get(8);
		assertEquals(Color.parseColor("#1f5fbf"), griffin.getStrokeColor());
		// The outline is the opaque category colour; the fill is the same colour with alpha 102 of
		// 255, that is 40 percent.
		assertEquals(Color.argb(102, 0x1f, 0x5f, 0xbf), griffin.getFillColor());
		assertEquals(39.030701, griffin.getPoints().get(0).latitude, 1e-6);
		assertEquals(-84.466895, griffin.getPoints().get(0).longitude, 1e-6);
		assertEquals(19, map.getMarkers().size());
		for (Marker marker : map.getMarkers()) {
			// Every marker starts with the plain pin and no info window open.
			assertEquals(R.drawable.inkupin, marker.getIcon().resourceId);
			assertFalse(marker.isInfoWindowShown());
		}

		// Called directly rather than through a tap; it opens the building's tabs with its name as
		// the "title" argument.
		mapScreen.onInfoWindowClick(marker(map, "Griffin Hall"));
		settle();
		assertTrue(shown(activity) instanceof BuildingTabsFragment);
		assertEquals("Griffin Hall", shown(activity).getArguments().getString("title"));
	}

	@Test
	public void theMapMenuSetsTheMapType() {
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Visit NKU");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Map");
		GoogleMap map = ((NKUMapFragment) shown(activity)).getMap();
		Menu menu = optionsMenu(activity);
		assertEquals("Hybrid", menu.findItem(R.id.maps_hybrid).getTitle());

		assertTrue(shadowOf(activity).clickMenuItem(R.id.maps_hybrid));
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.maps_satellite));
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.maps_normal));
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
	}

	@Test
	public void campusTourOpensABuildingWithItsDetailsAndItsPlaceOnTheMap() {
		NavigationFrameActivity activity = start();
		tapDrawer(activity, "Visit NKU");
		tapRow((ListView) activity.findViewById(R.id.navListView), "Campus Tour");
		ListView tour = (ListView) activity.findViewById(R.id.tourListView);
		// The tour adapter holds plain strings, so getItem(0) is the first building name.
		assertEquals(19, tour.getAdapter().getCount());
		assertEquals("Albright Health Center", tour.getAdapter().getItem(0));

		BuildingTabsFragment building = openFromTheTour(activity, "Griffin Hall");
		View details = building.getView();
		assertEquals(R.drawable.building_gh,
				shadowOf(((ImageView) details.findViewById(R.id.buildImage)).getDrawable()).getCreatedFromResId());
		assertEquals("Griffin Hall", ((TextView) details.findViewById(R.id.buildTitle)).getText());
		assertEquals("GH", ((TextView) details.findViewById(R.id.buildCode)).getText());
		assertEquals("Home of the college of informatics.", ((TextView) details.findViewById(R.id.buildDesc)).getText());

		showTab(building, "map");
		GoogleMap map = ((NKUMapFragment) building.getChildFragmentManager().findFragmentByTag("map")).getMap();
		// In the building's map tab the camera centres elsewhere than on the map screen, the
		// chosen building's pin turns gold with its info window open, and the other pins stay
		// plain.
		assertEquals(39.030901, map.getCamera().target.latitude, 1e-9);
		assertEquals(R.drawable.inkupingold, marker(map, "Griffin Hall").getIcon().resourceId);
		assertTrue(marker(map, "Griffin Hall").isInfoWindowShown());
		assertEquals(R.drawable.inkupin, marker(map, "Nunn Hall").getIcon().resourceId);

		((NKUMapFragment) building.getChildFragmentManager().findFragmentByTag("map"))
				.onInfoWindowClick(marker(map, "Griffin Hall"));
		// Clicking the info window of the building already shown gives this toast instead of
		// opening it again.
		assertEquals("This Building Information Is Currently Being Shown.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGalleryFillsFromTheServerAndOpensTheViewerWhoseSaveKeepsTheImage() throws Exception {
		NavigationFrameActivity activity = start();
		BuildingTabsFragment building = openFromTheTour(activity, "Griffin Hall");
		showTab(building, "gallery");
		final GridView grid = (GridView) activity.findViewById(R.id.buildingGrid);
		// Ready means three cells with the third cell's image visible; the first cell's progress
		// view must then be gone.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3
				&& grid.getChildAt(2).findViewById(R.id.buildImageView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.buildImageProgress).getVisibility());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		settle();
		assertTrue(shown(activity) instanceof BuildingViewer);
		final InfiniteViewPager pager = (InfiniteViewPager) activity.findViewById(R.id.buildingPager);
		// The pager is not on raw index 1: its position is past 3 and equals 1 modulo 3, so it
		// maps to the tapped second of the three images.
		assertEquals(1, pager.getCurrentItem() % 3);
		assertTrue(pager.getCurrentItem() > 3);
		waitFor(() -> pager.findViewById(R.id.buildFullImage).getVisibility() == View.VISIBLE);

		assertEquals("Save", optionsMenu(activity).findItem(R.id.save_photo).getTitle());
		// Save writes the shown image to external storage under the name checked below, and the
		// file must hold exactly the bytes served at that image's URL.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.save_photo));
		waitFor(() -> "Image Saved To External Storage".equals(ShadowToast.getTextOfLatestToast()));
		byte[] served;
		try (InputStream in = new URL("https://feeds.university.example/tour_feeds/images/photo_2.png").openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "GH photo 2.png").toPath()));
	}

	@Test
	public void aGalleryThatCannotBeReadShowsTheErrorDialog() throws Exception {
		NavigationFrameActivity activity = start();
		// Nothing is served at this feed URL, so the download fails, an alert titled Connection
		// Failure is shown and the grid never gets an adapter.
		activity.addFragment(galleryOf("https://feeds.university.example/tour_feeds/XX.xml"));

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Failure", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertEquals(null, ((GridView) activity.findViewById(R.id.buildingGrid)).getAdapter());
	}

	@Test
	public void leavingAGalleryBeforeItsDownloadFailsShowsNoDialog() throws Exception {
		NavigationFrameActivity activity = start();
		List<Runnable> queued = queueBackgroundWork();
		// The download stays queued while back pops the gallery; running it afterwards must not
		// show a dialog for a screen that is gone.
		activity.addFragment(galleryOf("https://feeds.university.example/tour_feeds/XX.xml"));
		settle();
		activity.onBackPressed();
		settle();

		runQueued(queued);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aGalleryCellTakenForAnotherImageBeforeItsLoadStartsShowsThatImage() throws Exception {
		NavigationFrameActivity activity = start();
		List<Runnable> queued = queueBackgroundWork();
		showTab(openFromTheTour(activity, "Griffin Hall"), "gallery");
		// The first run completes the feed download; clearing the list leaves only the cell loads
		// queued below to run.
		runQueued(queued);
		GridView grid = (GridView) activity.findViewById(R.id.buildingGrid);
		ListAdapter gallery = grid.getAdapter();
		queued.clear();

		View cell = gallery.getView(0, null, grid);
		// The cell made for item 0 is reused for item 1 before either load has run; once both run,
		// the cell must show item 1's thumbnail, the very same Bitmap object, with its progress
		// view gone.
		gallery.getView(1, cell, grid);
		runQueued(queued);
		GalleryItem second = (GalleryItem) gallery.getItem(1);
		assertSame(second.getThumbBitmap(),
				((BitmapDrawable) ((ImageView) cell.findViewById(R.id.buildImageView)).getDrawable()).getBitmap());
		assertEquals(View.GONE, cell.findViewById(R.id.buildImageProgress).getVisibility());
	}

	@Test
	public void aSaveThatFailsSaysSo() throws Exception {
		NavigationFrameActivity activity = start();
		// A single item whose full URL has nothing behind it, opened straight in the viewer
		// without a gallery.
		GalleryItem missing = new GalleryItem();
		missing.setTitle("GH photo 9");
		missing.setFullUrl("https://feeds.university.example/tour_feeds/images/photo_9.png");
		BuildingViewer viewer = new BuildingViewer();
		Bundle args = new Bundle();
		args.putSerializable(GalleryFragment.IMAGES, new ArrayList<GalleryItem>(Arrays.asList(missing)));
		args.putString("title", "Griffin Hall");
		viewer.setArguments(args);
		activity.addFragment(viewer);
		settle();

		assertTrue(shadowOf(activity).clickMenuItem(R.id.save_photo));
		// Any toast ends the wait, and its text must then be the failure message.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Image Could Not Be Saved", ShadowToast.getTextOfLatestToast());
	}
}
