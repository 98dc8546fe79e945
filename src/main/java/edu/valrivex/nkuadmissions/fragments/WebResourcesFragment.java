/*
 * Shows three titled groups of web links in one scrolling list and opens a tapped link in a
 * WebFragment. onCreateView first fills resList, a title-to-URL map built from paired string
 * arrays. It then stacks a header view and a styled ArrayAdapter for each group into a single
 * MergeAdapter. onItemClick reads the title at the tapped merged position back from that adapter
 * and looks its URL up in resList, so the row titles and the map keys must come from the same
 * arrays.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.util.HashMap;

public class WebResourcesFragment extends BaseFragment implements
		AdapterView.OnItemClickListener{

	/**
	 * Root view inflated in onCreateView and handed back to the framework.
	 */
	private View view;
	/**
	 * Title-to-URL lookup for all three groups. loadLists puts university, then academic, then
	 * student entries, so a title repeated in a later group overwrites the earlier URL.
	 */
	private HashMap<String, String> resList = new HashMap<String, String>();
	/**
	 * Holds the headers and the three group adapters in display order; click positions index into
	 * this merged sequence, headers included.
	 */
	private MergeAdapter madapter = null;
	private ListView resListView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		view = inflater.inflate(R.layout.web_resources, container, false);

		// Must run before the click listener can fire, because onItemClick depends on resList
		// already being filled.
		loadLists();

		resListView = (ListView) view.findViewById(R.id.resListView);
		resListView.setOnItemClickListener(this);

		madapter = new MergeAdapter();

		// Each row uses the platform's one-line text item, whose root is a TextView, so the cast
		// in getView holds; the override recolours the row and applies the bold typeface after the
		// superclass has bound the title text.
		ListAdapter studentsAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.students_web_titles)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView textView = (TextView) view;
				textView.setTextColor(getResources()
						.getColor(R.color.text_color));
				setAllTypefacesBold(view, "fonts/avenir.ttc");

				return view;
			}
		};

		// The order of the addView and addAdapter calls fixes the on-screen order: each header
		// sits directly above its group, and the groups run students, university, colleges.
		madapter.addView(buildHeader("Student Services"));
		madapter.addAdapter(studentsAdapter);

		ListAdapter universityAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.university_web_titles)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView textView = (TextView) view;
				textView.setTextColor(getResources()
						.getColor(R.color.text_color));
				setAllTypefacesBold(view, "fonts/avenir.ttc");

				return view;
			}
		};

		madapter.addView(buildHeader("University Resources"));
		madapter.addAdapter(universityAdapter);

		ListAdapter academicAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.academic_web_titles)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView textView = (TextView) view;
				textView.setTextColor(getResources()
						.getColor(R.color.text_color));
				setAllTypefacesBold(view, "fonts/avenir.ttc");

				return view;
			}
		};

		madapter.addView(buildHeader("Colleges and Schools"));
		madapter.addAdapter(academicAdapter);

		resListView.setAdapter(madapter);

		return view;
	}

	/**
	 * Builds resList from three pairs of string arrays, matching each title with the URL at the
	 * same index.
	 */
	private void loadLists() {

		String[] univTitles = getResources().getStringArray(
				R.array.university_web_titles);
		String[] univUrls = getResources().getStringArray(
				R.array.university_web_links);

		// Stops at the shorter array of the pair. For example, 5 titles and 4 URLs give 4 entries;
		// the fifth title is still shown in the list, but resList.get returns null for it.
		for (int i = 0; i < univTitles.length && i < univUrls.length; i++) {
			resList.put(univTitles[i], univUrls[i]);
		}

		String[] academicTitles = getResources().getStringArray(
				R.array.academic_web_titles);
		String[] academicUrls = getResources().getStringArray(
				R.array.academic_web_links);

		for (int i = 0; i < academicTitles.length && i < academicUrls.length; i++) {
			resList.put(academicTitles[i], academicUrls[i]);
		}

		String[] servicesTitles = getResources().getStringArray(
				R.array.students_web_titles);
		String[] servicesUrls = getResources().getStringArray(
				R.array.students_web_links);

		for (int i = 0; i < servicesTitles.length && i < servicesUrls.length; i++) {
			resList.put(servicesTitles[i], servicesUrls[i]);
		}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Fragment frag = new WebFragment();
		Bundle args = new Bundle();
		// The position counts header views too, so with the first header at position 0, position 1
		// maps to the first student title.
		String currLinkTitle = (String) madapter.getItem(position);
		args.putString("URL", resList.get(currLinkTitle));

		frag.setArguments(args);
		addFragment(frag);
		
	}
	
	private View buildHeader(String txt) {
		TextView t = new TextView(getActivity());
		
		t.setText(txt);
		t.setTextColor(getResources().getColor(R.color.nku_yellow));
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		t.setGravity(Gravity.LEFT);
		
		// Converts dp to pixels with the display density, adding 0.5 so the int cast rounds
		// instead of truncating. For example, density 1.5 gives 5*1.5+0.5=8.0, so 8 px, and
		// 10*1.5+0.5=15.5, so 15 px.
		final float scale = getResources().getDisplayMetrics().density;
		int pixels_l = (int) (5 * scale + 0.5f); // left padding
		int pixels_r = 0;  // right padding
		int pixels_b = (int) (5 * scale + 0.5f); // bottom padding
		int pixels_t = (int) (10 * scale + 0.5f); // top padding
		t.setPadding(pixels_l, pixels_t, pixels_r, pixels_b);
		
		// Headers use a different font file than the list rows, which use fonts/avenir.ttc.
		TypefaceManager.applyTypefaceBold(t, "fonts/avenirnext.ttc");
		
		return t;
	}
	
}
