/*
 * Stand-in for Google Maps Android API v2's SupportMapFragment. The real map is drawn by a Google
 * Play services renderer on a device, which cannot be had here. This fragment shows an empty
 * frame (a ViewGroup, so callers can add views on top) and holds one GoogleMap stand-in that
 * keeps what it is given.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	public final GoogleMap getMap() {
		return map;
	}
}
