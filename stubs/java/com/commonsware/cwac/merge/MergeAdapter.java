/*
 * Small working replacement for CommonsWare's cwac-merge MergeAdapter, which no registry here
 * serves. It shows the views and adapters given to it one after another, in the order they were
 * added. A view added with addView is a header: it is not enabled, so tapping it does nothing.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
	/** Each piece is either a View (one header row) or a ListAdapter (its rows). */
	private final List<Object> pieces = new ArrayList<Object>();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addView(View view) {
		pieces.add(view);
		notifyDataSetChanged();
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	private static int rows(Object piece) {
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
	}

	/** The piece that holds the merged position, with position made local to it in local[0]. */
	private Object pieceAt(int position, int[] local) {
		for (Object piece : pieces) {
			int count = rows(piece);
			if (position < count) {
				local[0] = position;
				return piece;
			}
			position -= count;
		}
		throw new IndexOutOfBoundsException("No row at merged position");
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Object piece : pieces) {
			total += rows(piece);
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		int[] local = new int[1];
		Object piece = pieceAt(position, local);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(local[0]) : piece;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] local = new int[1];
		Object piece = pieceAt(position, local);
		if (piece instanceof ListAdapter) {
			return ((ListAdapter) piece).getView(local[0], convertView, parent);
		}
		return (View) piece;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] local = new int[1];
		Object piece = pieceAt(position, local);
		return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(local[0]);
	}

	@Override
	public int getViewTypeCount() {
		int types = 1;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				types += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return types;
	}

	/** Headers are never recycled; an adapter's types are shifted past those of the ones before. */
	@Override
	public int getItemViewType(int position) {
		int offset = 1;
		for (Object piece : pieces) {
			int count = rows(piece);
			if (position < count) {
				if (!(piece instanceof ListAdapter)) {
					return IGNORE_ITEM_VIEW_TYPE;
				}
				int type = ((ListAdapter) piece).getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= count;
			if (piece instanceof ListAdapter) {
				offset += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}
}
