/*
 * Reads the building names from the tour database into a list view, in the order the rows were
 * loaded from the asset file. A tap looks up the whole building by its name, picks its phone or
 * tablet image, and opens a BuildingTabsFragment with the building and its name as arguments.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.databases.TourDatabase;
import edu.valrivex.nkuadmissions.structures.TourBuilding;

import java.util.ArrayList;

/**
 * Lists the tour buildings in tour order. A tap opens that building's screen.
 */
public class SelfGuidedTourFragment extends BaseFragment {
	/**
	 * The argument key under which a TourBuilding is handed to the building screens.
	 */
	public static final String TOUR_BUILDING = "Building";
	/**
	 * The list belongs to the fragment and outlives its view, so each rebuild empties it first;
	 * without that, coming back to this screen would list every building twice.
	 */
	private ArrayList<String> buildingNames = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.self_guided_tour, container, false);

		TourDatabase db = new TourDatabase(getActivity().getApplicationContext());
		// rowid follows insertion order, which is the line order of the asset file.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT name FROM tblTourBuildings ORDER BY rowid", null);
		buildingNames.clear();
		while (c.moveToNext())
			buildingNames.add(c.getString(0));
		c.close();
		db.close();

		ListView tourListView = (ListView) view.findViewById(R.id.tourListView);
		tourListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, buildingNames));
		tourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TourDatabase db = new TourDatabase(getActivity().getApplicationContext());
				SQLiteDatabase sql = db.getReadableDatabase();
				boolean isTablet = getResources().getBoolean(R.bool.IsTablet);
				// position indexes the same list the adapter shows, and each name in it came from
				// tblTourBuildings, so the lookup has a row to match.
				TourBuilding build = db.getTourBuilding(sql, buildingNames.get(position), isTablet);
				db.close();

				Fragment frag = new BuildingTabsFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable(TOUR_BUILDING, build);
				bundle.putString(TITLE, build.getName());
				frag.setArguments(bundle);
				addFragment(frag);
			}
		});
		return view;
	}
}
