/*
 * Hosts the app's single content area behind a navigation drawer and switches sections by swapping
 * fragments into the content frame. On creation it logs a session event, prepares the tour and
 * collegepedia databases, checks the calendar and contacts feeds, then builds the drawer, whose
 * adapter highlights the entry named by selectedItemTitle. Drawer taps and
 * setFragmentFromHomeScreen both update that title and call setFragment, which clears the back
 * stack and installs one "navList" entry, while addFragment stacks detail screens on top. The
 * highlighted title survives recreation through the saved state, and Home is installed when there
 * is no saved state or when back empties the stack.
 */
package edu.valrivex.nkuadmissions.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.calendar.CalendarProvider;
import edu.valrivex.nkuadmissions.contacts.ContactsProvider;
import edu.valrivex.nkuadmissions.databases.CollegepediaDatabase;
import edu.valrivex.nkuadmissions.databases.TourDatabase;
import edu.valrivex.nkuadmissions.fragments.SpotlightFragment;
import edu.valrivex.nkuadmissions.fragments.ViewbooksFragment;
import edu.valrivex.nkuadmissions.fragments.WebFragment;
import edu.valrivex.nkuadmissions.navigation.FragmentDrawerItem;
import edu.valrivex.nkuadmissions.navigation.NavigationItems;
import edu.valrivex.nkuadmissions.structures.EventInfo;
import edu.valrivex.nkuadmissions.structures.InfoCollector;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.io.IOException;
import java.util.List;

public class NavigationFrameActivity extends SherlockFragmentActivity {

	/**
	 * Key passed to FlurryAgent when a session starts in onResume.
	 */
	private final static String FLURRYKEY = "YOUR_FLURRY_API_KEY";
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Latest Home fragment built by setSpotlightFrag; each call replaces it with a new instance.
	 */
	private Fragment spotlightHome;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Its selectedItemTitle is the one record of which section is highlighted: getView reads it
	 * and onSaveInstanceState stores it.
	 */
	private ArrayItemAdapter drawerAdapter; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Log.d("NavFrameAct", "OnCreate");

		// Logs a new-session event each time onCreate runs.
		InfoCollector.addLog(new EventInfo("NewSession", "Event", "Session"), this);
		
		// Overlay mode must be requested before setContentView; the bar drawn over the content
		// pairs with the transparent backgrounds set below.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_navigation_drawer);
		// Database setup and the feed checks are done before the drawer is built.
		initTour();
		initCollegepedia();
		updateCalendar();
		updateContacts();

		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		drawerAdapter = new ArrayItemAdapter(NavigationItems.navigationItems);
		// After a rotation the restored section stays on screen, so its entry stays highlighted.
		if (savedInstanceState != null)
			drawerAdapter.selectedItemTitle = savedInstanceState.getString("selectedItemTitle");
		mDrawerList.setAdapter(drawerAdapter);
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mDrawerLayout.closeDrawers();

				FragmentDrawerItem item = (FragmentDrawerItem) parent
						.getItemAtPosition(position);

				// Items whose fragment is null are ignored: the drawer still closes, but neither
				// the highlight nor the content changes.
				if (item.getFrag(NavigationFrameActivity.this) != null) {

					if (!item.getTitle().equals(drawerAdapter.selectedItemTitle))
						drawerAdapter.selectedItemTitle = item.getTitle();

					// Every row is redrawn so the previous selection loses its highlight colors.
					drawerAdapter.notifyDataSetChanged();
					setFragment(item);
				}
			}
		});

		// The click listener reads mDrawerLayout only when a row is tapped, so assigning it after
		// registering the listener is enough.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle uses nav_ribbon as its indicator and app_name as both the open and the close
		// description.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_ribbon, R.string.app_name, R.string.app_name);

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// One transparent drawable serves as both logo and bar background, so with the title
		// hidden the bar shows only the indicator over the content.
		Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setLogo(transparentDrawable);
		getSupportActionBar().setBackgroundDrawable(transparentDrawable);

		if (savedInstanceState == null) {
			// only on first creation, so the fragments are not
			// recreated on screen rotation
			setSpotlightFrag("Home");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Log.d("navframeact", "onstart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("navframeact", "onstop");
	}
	
	@Override
	public void onResume() {
		super.onResume();
        Log.d("NavFrameAct", "OnResume");
        // The session starts here and ends in onPause, so each visible period forms one session.
        FlurryAgent.onStartSession(this, FLURRYKEY);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("navframeact", "onpause");
		FlurryAgent.onEndSession(this);
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		switch (item.getItemId()) {

		// The app icon toggles the drawer instead of navigating up, and the event is consumed by
		// returning true.
		case android.R.id.home:

			if (mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
			}

			result = true;

			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		Log.d("NavFrame", "onConfigChanged");
		
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to restore the highlight, since the restored section stays on
		// screen.
		outState.putString("selectedItemTitle", drawerAdapter.selectedItemTitle);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls then see the newest intent rather than the one that started the
		// activity.
		setIntent(intent);
	}

	private void updateCalendar() {
		CalendarProvider.checkAndUpdate(getApplicationContext());
	}

	private void updateContacts() {
		ContactsProvider.checkContactsFeedForUpdate(this);
	}

	// puts the database in the app
	public void initTour() {
		// If createDataBase throws, createBuildingImagesRepo is skipped; either IOException only
		// prints its stack trace.
		TourDatabase tourDB = new TourDatabase(this);
		try {
			tourDB.createDataBase();
			tourDB.createBuildingImagesRepo();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void initCollegepedia() {
		CollegepediaDatabase collegeDB = new CollegepediaDatabase(this);

		try {
			collegeDB.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		Log.d("navFrame", "onwindowfocuschanged");
		
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {

		// Default handling pops one entry first. For example, a section opened by setFragment
		// holds one "navList" entry, so backing out of it leaves 0 and Home is rebuilt below.
		super.onBackPressed();
		
		Log.d("navFrame", "onBackPressed");
		
		FragmentManager fm = getSupportFragmentManager();

		int backstackCount = fm.getBackStackEntryCount();

		// A remaining entry means a stacked detail screen is still showing; its name is only
		// logged.
		if (backstackCount >= 1) {

			FragmentManager.BackStackEntry backstack = fm
					.getBackStackEntryAt(backstackCount - 1);

			String currBackItemName = backstack.getName();

			Log.d("BACKSTACK", "" + currBackItemName);

			if (currBackItemName.equals("navList")) {
				Log.d("final backstack", "nav list");
			}
		} else {
			Log.d("navframe", "final back out");
			
			setSpotlightFrag("Home");
		}
	}

	/*
	 * Replaces the content with the given fragment and keeps the previous one
	 * on the back stack, unlike setFragment(). Web and viewbook fragments are
	 * added without a container instead.
	 */
	public void addFragment(Fragment fragment) {

		if (fragment instanceof WebFragment
				|| fragment instanceof ViewbooksFragment)
			addWebFrag(fragment, "title");
		else {

			FragmentManager fm = getSupportFragmentManager();

			// Fallback tag is the current time in milliseconds, such as "1234567890123", so
			// untitled fragments still get a distinct tag and back-stack name.
			String fragTitle = "" + System.currentTimeMillis();
 
			// Callers must set arguments on the fragment, because the title lookup reads them
			// directly.
			if (fragment.getArguments().containsKey("title"))
				fragTitle = fragment.getArguments().getString("title");

			FragmentTransaction ft = fm.beginTransaction();

			// The first two animations slide screens right to left when moving forward; the last
			// two play on pop and slide back left to right.
			ft.setCustomAnimations(R.anim.right_to_left_in,
					R.anim.right_to_left_out, R.anim.left_to_right_in,
					R.anim.left_to_right_out);

			ft.replace(R.id.content_frame, fragment, fragTitle);

			// Back-stack name equals the tag, which is what onBackPressed logs for the top entry.
			ft.addToBackStack(fragTitle);
			ft.commit();

			hideKeyboard();
		}
	}
	
	/**
	 * Lets the home screen open a section with the same highlight update as a drawer tap.
	 */
	public void setFragmentFromHomeScreen(FragmentDrawerItem item) {
		if (!item.getTitle().equals(drawerAdapter.selectedItemTitle))
			drawerAdapter.selectedItemTitle = item.getTitle();

		drawerAdapter.notifyDataSetChanged();
		setFragment(item);
	}
	
	public void setFragment(FragmentDrawerItem item) {
		// Runs for every item before the title check, Home included.
		item.checkIfEventFrag(this);
		
		// Home goes through setSpotlightFrag, so it is rebuilt with no back-stack entry, which is
		// the empty state onBackPressed tests for.
		if (item.getTitle().equals("Home"))
			setSpotlightFrag("Home");
		else
			setFragment(item.getFrag(this), item.getTitle());
	}

	public void setFragment(Fragment fragment, String title) {

		FragmentManager fm = getSupportFragmentManager();

		// Popping everything, inclusively, first discards any stacked detail screens, so the new
		// section sits on exactly one "navList" entry.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentTransaction ft = fm.beginTransaction();

		ft.addToBackStack("navList");

		ft.replace(R.id.content_frame, fragment, title);
		ft.commit();

		hideKeyboard();
	}

	// Set spotlight as the home fragment
	private void setSpotlightFrag(String title) {

		// A new SpotlightFragment is built on every call; the tag comes from the parameter, while
		// its "title" argument is always "Home".
		spotlightHome = new SpotlightFragment();
		Bundle args = new Bundle();
		args.putString("title", "Home");
		spotlightHome.setArguments(args);

		if (!drawerAdapter.selectedItemTitle.equals("Home"))
			drawerAdapter.selectedItemTitle = "Home";

		drawerAdapter.notifyDataSetChanged();

		FragmentManager fm = getSupportFragmentManager();

		// Unlike setFragment, nothing is added to the back stack after the pop, so Home is left as
		// the bottom screen.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.content_frame, spotlightHome, title);
		ft.commit();

		hideKeyboard();
	}

	private void addWebFrag(Fragment fragment, String title) {

		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		// Added without a container id, so the fragment takes no place in content_frame and gets
		// no back-stack entry.
		ft.add(fragment, title);
		ft.commit();

		hideKeyboard();
	}

	private void hideKeyboard() {
		// With no focused view there is no window token to hide the keyboard from. HIDE_NOT_ALWAYS
		// leaves a keyboard that was opened with SHOW_FORCED open.
		if (getCurrentFocus() != null) {

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Rows are read by position from the shared navigation list, and the row whose title equals
	 * selectedItemTitle is drawn as selected.
	 */
	class ArrayItemAdapter extends BaseAdapter {
		private List<FragmentDrawerItem> items;
		/**
		 * Starts at "Home" to match the fragment installed on first creation. Titles are compared
		 * by exact string equality.
		 */
		String selectedItemTitle = "Home";

		public ArrayItemAdapter(
				List<FragmentDrawerItem> navigationItems) {
			// Keeps the list passed in rather than a copy, so getCount and getItem reflect that
			// list directly.
			this.items = navigationItems;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is simply the position.
			return position;
		}

		/**
		 * Maps seven known titles to a black icon when selected and a gold one otherwise. Any
		 * other title keeps the icon getView set from getIcon.
		 */
		private void setMenuIcon (String menuTitle, ImageView menuIcon, boolean selected){
			if (menuTitle.equals("Home")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_home_black_2);
				else
					menuIcon.setImageResource(R.drawable.m_home_gold_2);
			} else if (menuTitle.equals("Need to Know")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_needtoknow_black);
				else
					menuIcon.setImageResource(R.drawable.m_needtoknow_gold);
			} else if (menuTitle.equals("Apply")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_apply_black);
				else
					menuIcon.setImageResource(R.drawable.m_apply_gold);
			} else if (menuTitle.equals("Social Media")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_socialmedia_black);
				else
					menuIcon.setImageResource(R.drawable.m_socialmedia_gold);
			} else if (menuTitle.equals("Viewbook")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_viewbook_black);
				else
					menuIcon.setImageResource(R.drawable.m_viewbook_gold);
			} else if (menuTitle.equals("Contact Us")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_contactus_black);
				else
					menuIcon.setImageResource(R.drawable.m_contactus_gold);
			} else if (menuTitle.equals("Visit NKU")) {
				if (selected)
					menuIcon.setImageResource(R.drawable.m_visitnku_black);
				else
					menuIcon.setImageResource(R.drawable.m_visitnku_gold);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			FragmentDrawerItem item = (FragmentDrawerItem) getItem(position); // Get the
																	// actual
																	// Object
																	// stored in
																	// the list
			View view = getLayoutInflater().inflate(R.layout.drawer_item,
					parent, false);
			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(item.getTitle());

			TypefaceManager.applyTypefaceBold(txt, "fonts/avenir.ttc");
			ImageView img = (ImageView) view.findViewById(R.id.item_icon);

			// An icon id of 0 means no icon, so the layout's default image stays, though
			// setMenuIcon may still replace it below.
			if (item.getIcon() != 0) {
				img.setImageResource(item.getIcon());
			}

			// Selected row gets a yellow background, black text and the black icon. Other rows get
			// drawer_bkg and the gold icon, and keep the layout's text color.
			if (item.getTitle().equals(selectedItemTitle)) {
				view.setBackgroundColor(getResources().getColor(
						R.color.nku_yellow));
				txt.setTextColor(Color.BLACK);
				setMenuIcon(item.getTitle(), img, true);
				
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.drawer_bkg));
				setMenuIcon(item.getTitle(), img, false);
			}

			return view;
		}

	}

}
