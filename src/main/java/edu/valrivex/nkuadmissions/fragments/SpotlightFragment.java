/*
 * Home screen of six tappable tiles with mostly transparent backgrounds. The fragment is the click
 * listener for every tile. A tap maps the tile's view id to a key in
 * NavigationItems.spotlightNavigationItems and passes the found item to the host activity's
 * setFragmentFromHomeScreen. The bold font is applied once the view exists.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.navigation.FragmentDrawerItem;
import edu.valrivex.nkuadmissions.navigation.NavigationItems;

public class SpotlightFragment extends BaseFragment implements View.OnClickListener {
	RelativeLayout homebutton1;
	RelativeLayout homebutton2;
	RelativeLayout homebutton3;
	RelativeLayout homebutton4;
	RelativeLayout homebutton5;
	RelativeLayout homebutton6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.spotlight, container, false);
		homebutton1 = (RelativeLayout) view.findViewById(R.id.homeButton1);
		// Alpha 73 of 255 makes the background about 29% opaque.
		homebutton1.getBackground().setAlpha(73);
		homebutton1.setOnClickListener(this);

		homebutton2 = (RelativeLayout) view.findViewById(R.id.homeButton2);
		homebutton2.getBackground().setAlpha(73);
		homebutton2.setOnClickListener(this);

		homebutton3 = (RelativeLayout) view.findViewById(R.id.homeButton3);
		homebutton3.getBackground().setAlpha(73);
		homebutton3.setOnClickListener(this);

		homebutton4 = (RelativeLayout) view.findViewById(R.id.homeButton4);
		homebutton4.getBackground().setAlpha(73);
		homebutton4.setOnClickListener(this);

		homebutton5 = (RelativeLayout) view.findViewById(R.id.homeButton5);
		homebutton5.getBackground().setAlpha(73);
		homebutton5.setOnClickListener(this);

		homebutton6 = (RelativeLayout) view.findViewById(R.id.homeButton6);
		homebutton6.getBackground().setAlpha(73);
		homebutton6.setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has returned, so every tile's text is already in the tree when
		// the font is set.
		setAllTypefacesBold(view,"fonts/museo700_regular.ttf");
	}

	@Override
	public void onClick(View v) {
		// Check for which button clicked to populate correct navigation array
		FragmentDrawerItem spotlightCellNavList = new FragmentDrawerItem(
				"default");
		// Tile ids map one to one onto keys; for example, button 5 gives "contactus" and button 6
		// gives "visitnku".
		switch (v.getId()) {
		case R.id.homeButton1:
			spotlightCellNavList = NavigationItems.spotlightNavigationItems
					.get("needtoknow");
			break;
		case R.id.homeButton2:
			spotlightCellNavList = NavigationItems.spotlightNavigationItems
					.get("apply");
			break;
		case R.id.homeButton3:
			spotlightCellNavList = NavigationItems.spotlightNavigationItems
					.get("socialmedia");
			break;
		case R.id.homeButton4:
			spotlightCellNavList = NavigationItems.spotlightNavigationItems
					.get("viewbook");
			break;
		case R.id.homeButton5:
			spotlightCellNavList = NavigationItems.spotlightNavigationItems
					.get("contactus");
			break;
		case R.id.homeButton6:
			spotlightCellNavList = NavigationItems.spotlightNavigationItems
					.get("visitnku");
			break;
		}

		((NavigationFrameActivity) getActivity())
				.setFragmentFromHomeScreen(spotlightCellNavList);
	}
}
