/*
 * Gives a Google Maps support fragment the same ActionBarSherlock hookup as SherlockFragment. It
 * keeps the host activity while attached and turns each platform menu callback into its
 * ActionBarSherlock form, which subclasses override.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.app.Activity;
import android.support.v4.app.Watson.OnCreateOptionsMenuListener;
import android.support.v4.app.Watson.OnOptionsItemSelectedListener;
import android.support.v4.app.Watson.OnPrepareOptionsMenuListener;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment joined to ActionBarSherlock the way SherlockFragment is, so that its subclasses
 * get the host activity and the ActionBarSherlock menu callbacks.
 */
public class SherlockMapFragment extends SupportMapFragment implements
		OnCreateOptionsMenuListener, OnPrepareOptionsMenuListener, OnOptionsItemSelectedListener {
	/**
	 * Set in onAttach and cleared in onDetach, so getSherlockActivity returns null while the
	 * fragment is detached.
	 */
	private SherlockFragmentActivity mActivity;

	public SherlockFragmentActivity getSherlockActivity() {
		return mActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		// Attaching to any other activity fails at once, because the menu bridges below need the
		// activity's support menu inflater.
		if (!(activity instanceof SherlockFragmentActivity)) {
			throw new IllegalStateException(getClass().getSimpleName()
					+ " must be attached to a SherlockFragmentActivity.");
		}
		mActivity = (SherlockFragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		mActivity = null;
		super.onDetach();
	}

	/**
	 * Final, so subclasses cannot skip the wrapping. The platform menu is wrapped and paired with
	 * the activity's inflater, which relies on mActivity being set, and that holds only while
	 * attached.
	 */
	@Override
	public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
		onCreateOptionsMenu(new MenuWrapper(menu), mActivity.getSupportMenuInflater());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public final void onPrepareOptionsMenu(android.view.Menu menu) {
		onPrepareOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItemWrapper(item));
	}

	/**
	 * Returning false leaves the item unhandled by this fragment.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
