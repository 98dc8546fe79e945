/*
 * Builds the app's navigation tables once, in a static initializer that runs when the class is
 * loaded. navigationItems is the ordered list of drawer entries, and spotlightNavigationItems maps
 * short keys to entries opened from elsewhere. Each sub-menu is a Bundle holding an ArrayList of
 * FragmentDrawerItems under "items", which NavigationListFragment is given as its arguments. Web
 * entries carry their address under "URL". Both tables share the same sub-menu Bundle objects.
 */
package edu.valrivex.nkuadmissions.navigation;

import android.os.Bundle;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.fragments.AcceptedFragment;
import edu.valrivex.nkuadmissions.fragments.CollegepediaFragment;
import edu.valrivex.nkuadmissions.fragments.ContactFragment;
import edu.valrivex.nkuadmissions.fragments.DeadlinesCardsFragment;
import edu.valrivex.nkuadmissions.fragments.NKUMapFragment;
import edu.valrivex.nkuadmissions.fragments.NavigationListFragment;
import edu.valrivex.nkuadmissions.fragments.PreAdmissionFragment;
import edu.valrivex.nkuadmissions.fragments.ScheduleAVisitFragment;
import edu.valrivex.nkuadmissions.fragments.SelfGuidedTourFragment;
import edu.valrivex.nkuadmissions.fragments.SpotlightFragment;
import edu.valrivex.nkuadmissions.fragments.ViewbooksFragment;
import edu.valrivex.nkuadmissions.fragments.WebFragment;
import edu.valrivex.nkuadmissions.fragments.WebResourcesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of items that will be used to create the NavigationFrameActivity
 * drawer list and its "pages" aka Fragments
 * 
 */
public class NavigationItems {
	/**
	 * List order is the drawer order, with Home first; the list is public, static and mutable.
	 */
	public static List<FragmentDrawerItem> navigationItems = new LinkedList<FragmentDrawerItem>();
	/**
	 * Keys are lowercase with no spaces, for example "visitnku"; each value is a separate item
	 * from the matching drawer entry but reuses the same args Bundle.
	 */
	public static HashMap<String, FragmentDrawerItem> spotlightNavigationItems = 
			new HashMap<String, FragmentDrawerItem>();
	
	/**
	 * Uses the same "URL" key that WebResourcesFragment sets when it opens a WebFragment.
	 */
	private static Bundle makeWebFragmentArgs(String url) {
		Bundle webFragArgs = new Bundle();
		webFragArgs.putString("URL", url);
		return webFragArgs;
	}

	/**
	 * Pass the names of fragments, if you want NavigationListFragment to
	 * "navigate" to other fragments. Pass a FragmentDrawerItem for opening
	 * anywhere else (Nav drawer etc).
	 * 
	 * @param names
	 * @return a bundle that can be used with NavigationListFragment
	 */
	private static Bundle createNavigationList(Object... names) {
		// Each String becomes a placeholder item, and each FragmentDrawerItem is added as given.
		// An ArrayList is used because putSerializable needs a Serializable value.
		ArrayList<FragmentDrawerItem> navigateItems = new ArrayList<FragmentDrawerItem>();
		for (Object name : names) {
			if (name instanceof String) {
				navigateItems.add(new FragmentDrawerItem((String) name));
			} else if (name instanceof FragmentDrawerItem) {
				navigateItems.add((FragmentDrawerItem) name);
			} else {
				// Any other argument type throws. Inside the static block, this surfaces as an
				// ExceptionInInitializerError the first time the class is used.
				throw new IllegalArgumentException(
						"createNavigationList() takes only FragmentDrawerItems and Strings");
			}
		}

		Bundle args = new Bundle();
		args.putSerializable("items", navigateItems);
		return args;
	}

	static {
		
		// Apply sub-menu: two web entries whose titles "Apply" and "Check Your Status" are matched
		// by checkIfEventFrag for logging.
		Bundle applyArgs = NavigationItems.createNavigationList(
				new FragmentDrawerItem("Apply", R.drawable.block_bullet,
						WebFragment.class,
						makeWebFragmentArgs("https://onlineapps.valrivex.edu/adm_app(bD1lbiZjPTMwMCZkPW1pbg==)/login.htm?application_type=UG ")),
				new FragmentDrawerItem(
						"Check Your Status",
						R.drawable.block_bullet,
						WebFragment.class,
						makeWebFragmentArgs("https://onlineapps.valrivex.edu/adm_app(bD1lbiZjPTMwMCZkPW1pbg==)/login.htm?application_type=UG&LOGIN_TYPE=STATUS")));

		

		
		// Social sub-menu: five web entries. None of these titles match checkIfEventFrag, so
		// opening them logs no event.
		Bundle socialArgs = NavigationItems.createNavigationList(
				new FragmentDrawerItem("Twitter - @BeANorse",
						R.drawable.block_bullet, WebFragment.class,
						makeWebFragmentArgs("https://twitter.com/BeANorse")),
				new FragmentDrawerItem("Instagram - @BeANorse",
						R.drawable.block_bullet, WebFragment.class,
						makeWebFragmentArgs("https://instagram.com/_u/beanorse")),
				new FragmentDrawerItem("NKU Admissions Facebook",
						R.drawable.block_bullet, WebFragment.class,
						makeWebFragmentArgs("http://www.facebook.com/NKUAdmissions/102627366539515")),
				new FragmentDrawerItem("NKU Facebook",
						R.drawable.block_bullet, WebFragment.class,
						makeWebFragmentArgs("http://www.facebook.com/nkuedu/16794302363")),
				new FragmentDrawerItem("Admissions YouTube",
						R.drawable.block_bullet, WebFragment.class,
						makeWebFragmentArgs("http://www.youtube.com/channel/UC0yHr3yfs-D7CZ0nJAHJU_Q/")));

		// Need to Know sub-menu. Each entry has null args, so each gets its own Bundle holding
		// only its title.
		Bundle needToKnowArgs = NavigationItems.createNavigationList(
				new FragmentDrawerItem("Application Checklist",
						R.drawable.block_bullet, PreAdmissionFragment.class, null),
				new FragmentDrawerItem("Accepted",
						R.drawable.block_bullet, AcceptedFragment.class, null),
				new FragmentDrawerItem("CollegePedia",
						R.drawable.block_bullet, CollegepediaFragment.class, null),
				new FragmentDrawerItem("Resources",
						R.drawable.block_bullet, WebResourcesFragment.class, null),
				new FragmentDrawerItem("Deadlines",
						R.drawable.block_bullet, DeadlinesCardsFragment.class, null));
		
		// Viewbook entries reuse makeWebFragmentArgs to store a short key such as "undergrad"
		// under "URL" for ViewbooksFragment, not a web address.
		Bundle viewbookArgs = NavigationItems.createNavigationList(
				new FragmentDrawerItem("Undergraduate",
						R.drawable.block_bullet,
						ViewbooksFragment.class, makeWebFragmentArgs("undergrad")),
				new FragmentDrawerItem(
						"Multicultural",
						R.drawable.block_bullet, 
						ViewbooksFragment.class, makeWebFragmentArgs("multicultural")),
				new FragmentDrawerItem(
						"Transfer",
						R.drawable.block_bullet, ViewbooksFragment.class, makeWebFragmentArgs("transfer")));
		
		Bundle visitArgs = NavigationItems.createNavigationList(
				new FragmentDrawerItem("Schedule a visit",
						R.drawable.block_bullet, ScheduleAVisitFragment.class, null),
				new FragmentDrawerItem("Map", R.drawable.block_bullet, NKUMapFragment.class, null),
				new FragmentDrawerItem("Campus Tour",
						R.drawable.block_bullet, SelfGuidedTourFragment.class, null));
		

		// Home is the first entry and the only top-level one shown with SpotlightFragment.
		navigationItems.add(new FragmentDrawerItem("Home", R.drawable.settings,
				SpotlightFragment.class, null));

		// This Bundle is also used by the "needtoknow" spotlight entry; both items have the same
		// title, so the "title" written by each constructor is the same value.
		navigationItems.add(new FragmentDrawerItem(
				"Need to Know",
				R.drawable.settings, NavigationListFragment.class, needToKnowArgs));
		
		navigationItems.add(new FragmentDrawerItem(
				"Apply",
				R.drawable.settings, NavigationListFragment.class, applyArgs));
		
		navigationItems.add(new FragmentDrawerItem(
				"Social Media",
				R.drawable.settings, NavigationListFragment.class, socialArgs));
		
		navigationItems.add(new FragmentDrawerItem(
				"Viewbook",
				R.drawable.settings, NavigationListFragment.class, viewbookArgs));
		
		navigationItems.add(new FragmentDrawerItem(
				"Contact Us",
				R.drawable.settings,
				ContactFragment.class, null));
		
		navigationItems.add(new FragmentDrawerItem("Visit NKU", 
				R.drawable.settings, NavigationListFragment.class, visitArgs));
		
		// A new item for the same destination. It shares needToKnowArgs, so any change to that
		// Bundle shows up in both the drawer and the spotlight entry.
		spotlightNavigationItems.put("needtoknow",
				new FragmentDrawerItem("Need to Know", 
						R.drawable.settings, NavigationListFragment.class, needToKnowArgs));
		
		spotlightNavigationItems.put("apply",
				new FragmentDrawerItem("Apply", 
						R.drawable.settings, NavigationListFragment.class, applyArgs));
		
		spotlightNavigationItems.put("socialmedia",
				new FragmentDrawerItem("Social Media", 
						R.drawable.settings, NavigationListFragment.class, socialArgs));
		
		spotlightNavigationItems.put("viewbook",
				new FragmentDrawerItem("Viewbook", 
						R.drawable.settings, NavigationListFragment.class, viewbookArgs));
		
		// Null args here, so this entry gets its own Bundle and shares nothing with the drawer's
		// Contact Us item.
		spotlightNavigationItems.put("contactus",
				new FragmentDrawerItem("Contact Us", 
						R.drawable.settings, 
						ContactFragment.class, null));
		
		spotlightNavigationItems.put("visitnku",
				new FragmentDrawerItem("Visit NKU", 
						R.drawable.settings, NavigationListFragment.class, visitArgs));
		

	}
}
