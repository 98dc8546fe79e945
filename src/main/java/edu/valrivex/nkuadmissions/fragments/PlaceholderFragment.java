package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.valrivex.natnku.R;

/**
 * Shown for a navigation item that has only a title: the title in the banner and nothing else.
 */
public class PlaceholderFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gray_top_bar, container, false);
	}
}
