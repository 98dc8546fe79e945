package edu.valrivex.nkuadmissions.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import edu.valrivex.nkuadmissions.structures.BuildingPage;

import java.util.ArrayList;

/**
 * Pages of full building images, one per BuildingPage, in the order added.
 */
public class BuildingPageAdapter extends PagerAdapter {
	private ArrayList<BuildingPage> pages = new ArrayList<BuildingPage>();

	/**
	 * Each page carries its own context, so the one given here is not kept.
	 */
	public BuildingPageAdapter(Context context) {
	}

	public void addPage(BuildingPage page) {
		pages.add(page);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
