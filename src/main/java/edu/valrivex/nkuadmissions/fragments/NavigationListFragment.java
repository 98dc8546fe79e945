/*
 * Shows the list of drawer items passed in the arguments under "items", with two banner images
 * chosen by the "title" argument. The click listener and the inner adapter index the same list, so
 * a row's position is its item. Tapping a row pushes that item's fragment with addFragment, then
 * calls the item's checkIfEventFrag.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.navigation.FragmentDrawerItem;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.util.List;

public class NavigationListFragment extends BaseFragment {
	private ListView navListView;
	private List<FragmentDrawerItem> items;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.navigation_list, container, false);
		navListView = (ListView) view.findViewById(R.id.navListView);
		
		// The list must be stored as a Serializable under "items" before the view is built. The
		// cast is unchecked, so an element of another type fails only when a row or a click reads
		// it.
		items = (List<FragmentDrawerItem>) getArguments().getSerializable("items");
		
		navListView.setAdapter(new ArrayItemAdapter(items));
		navListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position comes from the adapter built on this same list, so it maps straight
				// to the tapped item.
				FragmentDrawerItem clicked = items.get(position);
				addFragment(clicked.getFrag(getActivity()));
				clicked.checkIfEventFrag(getActivity());
			}
		});
		
		//Set the header images for the list from the selected menu title
		replaceBannerImage((String) getArguments().get("title"));
		
		return view;
	}

	/**
	 * Matches the title exactly and case-sensitively. A title matching none of the five leaves the
	 * images the layout set, and a null title throws on equals.
	 */
	private void replaceBannerImage(String menuTitle) {
		ImageView navBannerHeader = (ImageView)view.findViewById(R.id.navListTopView);
		ImageView navBannerLabel = (ImageView)view.findViewById(R.id.navListTopViewLabel);
		
		if (menuTitle.equals("Need to Know")){ navBannerHeader.setImageResource(R.drawable.needtoknow_photoheader); navBannerLabel.setImageResource(R.drawable.needtoknow_banner);}
		else if (menuTitle.equals("Apply")) { navBannerHeader.setImageResource(R.drawable.apply_photoheader); navBannerLabel.setImageResource(R.drawable.apply_banner);}
		else if (menuTitle.equals("Social Media")) { navBannerHeader.setImageResource(R.drawable.socialmedia_photoheader); navBannerLabel.setImageResource(R.drawable.socialmedia_banner);}
		else if (menuTitle.equals("Viewbook")) { navBannerHeader.setImageResource(R.drawable.viewbook_photoheader); navBannerLabel.setImageResource(R.drawable.viewbooks_banner);}
		else if (menuTitle.equals("Visit NKU")) { navBannerHeader.setImageResource(R.drawable.visit_photoheader);navBannerLabel.setImageResource(R.drawable.visit_banner);}
	}

	class ArrayItemAdapter extends BaseAdapter{

		private List<FragmentDrawerItem> items;
		public ArrayItemAdapter(List<FragmentDrawerItem> navigationItems) {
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
			// Ids are just positions, so they shift if the list order changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FragmentDrawerItem item = (FragmentDrawerItem) getItem(position);
			// Each call inflates a new row with the fragment's layout inflater; convertView is not
			// used.
			View view = getLayoutInflater(getArguments()).inflate(R.layout.navigation_list_item, parent, false);
			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(item.getTitle());
			TypefaceManager.applyTypeface(txt,"fonts/avenir.ttc");
			ImageView img = (ImageView) view.findViewById(R.id.item_icon);
			// An icon id of 0 means no icon, so the image view keeps whatever the layout gives it.
			if (item.getIcon()!=0) img.setImageResource(item.getIcon());
			return view;
		}

	}
}
