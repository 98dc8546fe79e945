/*
 * Shows one tour building's image, name, code and description, taken from the TourBuilding passed
 * serialized in the arguments under SelfGuidedTourFragment.TOUR_BUILDING.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.structures.TourBuilding;

public class BuildingDetailFragment extends BaseFragment {
	TourBuilding tourBuild;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold this building before the view is created, because every field
		// below reads from it.
		tourBuild = (TourBuilding) getArguments().getSerializable(SelfGuidedTourFragment.TOUR_BUILDING);
		View v = inflater.inflate(R.layout.building_detail,container,false);


		ImageView iv = (ImageView)v.findViewById(R.id.buildImage);
		iv.setImageResource(tourBuild.getMainImageID());
		
		TextView bldName = (TextView) v.findViewById(R.id.buildTitle);
		bldName.setText(tourBuild.getName());
		
		TextView bldCode = (TextView) v.findViewById(R.id.buildCode);
		bldCode.setText(tourBuild.getBldCode());

		TextView bldDesc = (TextView) v.findViewById(R.id.buildDesc);
		bldDesc.setText(tourBuild.getDescr());
		return v;
	}
	
}
