/*
 * Opens its ARG_URL argument in an external viewer as soon as the fragment is created, and stops
 * the progress indicator on pause.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class WebFragment extends BaseFragment {
	public static final String ARG_URL = "URL";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString(ARG_URL))));
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		stopProgress();
	}

}
