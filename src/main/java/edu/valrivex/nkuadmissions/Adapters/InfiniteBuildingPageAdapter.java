/*
 * Wraps a BuildingPageAdapter so a pager can swipe through its pages in a loop. It claims
 * Integer.MAX_VALUE positions and passes each call on to the wrapped adapter, with the position
 * reduced modulo the real count.
 */
package edu.valrivex.nkuadmissions.Adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats the pages of a BuildingPageAdapter without end: position p shows page p % count.
 */
public class InfiniteBuildingPageAdapter extends PagerAdapter {
	private BuildingPageAdapter adapter;

	public InfiniteBuildingPageAdapter(BuildingPageAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 pages, position 302 shows page 302 % 3 = 2.
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}
}
