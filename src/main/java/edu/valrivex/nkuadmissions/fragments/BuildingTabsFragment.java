package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.valrivex.natnku.R;

/**
 * A building's screen: tabs for its details, its gallery and its place on the map. Each tab is
 * handed this screen's arguments, the building under SelfGuidedTourFragment.TOUR_BUILDING and the
 * title.
 */
public class BuildingTabsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentTabHost tabHost = new FragmentTabHost(getActivity());
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.buildingTabContent);
		tabHost.addTab(tabHost.newTabSpec("detail").setIndicator("Details"),
				BuildingDetailFragment.class, getArguments());
		tabHost.addTab(tabHost.newTabSpec("gallery").setIndicator("Gallery"),
				GalleryFragment.class, getArguments());
		tabHost.addTab(tabHost.newTabSpec("map").setIndicator("Map"),
				NKUMapFragment.class, getArguments());
		return tabHost;
	}
}
