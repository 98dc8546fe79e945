package edu.valrivex.nkuadmissions.structures;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import edu.valrivex.nkuadmissions.Adapters.InfiniteBuildingPageAdapter;

/**
 * A ViewPager for an InfiniteBuildingPageAdapter. setCurrentItem(i) moves to a page that shows
 * item i but lies OFFSET_LOOPS rounds into the pager, so it can be swiped both ways; the position
 * modulo the number of items stays i.
 */
public class InfiniteViewPager extends ViewPager {
	private static final int OFFSET_LOOPS = 100;

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		if (getAdapter() instanceof InfiniteBuildingPageAdapter) {
			int count = ((InfiniteBuildingPageAdapter) getAdapter()).getRealCount();
			if (count > 0)
				item = count * OFFSET_LOOPS + item % count;
		}
		super.setCurrentItem(item);
	}
}
