/*
 * Base class for the app's fragments. It holds shared key names and timing constants, drives the
 * indeterminate progress indicator on the hosting activity, sets the banner title and applies
 * fonts once each view is created, and pushes new fragments through NavigationFrameActivity.
 * Methods that cast getActivity() to NavigationFrameActivity assume that host.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

public class BaseFragment extends SherlockFragment {
	public final int RESULT_OK = Activity.RESULT_OK;
	public static int refcount = 0;
	public final String CACHE = "CACHE";
	public static final String TITLE = "title";
	public final String PREF_FILE_NAME = "prefs";
	public final String PREF_SETTING_FILE_NAME = "settings";
	public final String AUTH_TIMEOUT = "auth_timeout";
	public final String OPTIONS = "OPTIONS";
	public final String LOGIN_TIME = "LOGIN_TIME";
	public final String USERNAME = "USERNAME";
	public final String COOKIE = "COOKIE";
	public final String TOKEN = "TOKEN";
	/**
	 * Minutes in milliseconds, for example FIVE = 1000 * 60 * 5 = 300000.
	 */
	public final long ONE = 1000 * 60;
	public final long TWO = 1000 * 60 * 2;
	public final long FIVE = 1000 * 60 * 5;
	public final long TEN = 1000 * 60 * 10;

	public final String NOTIFICATIONS = "NOTIFICATIONS";

	public static final String URL = "URL";
	public static final String HTML = "HTML";
	public static final String BUTTON = "BUTTON";
	public static final String LAT = "LAT";
	public static final String LON = "LON";
	public static int REQ_CODE = 9999;

	/*
	 * Start the progress bar across the top of the app
	 */
	public void startProgress() {
		// The indicator is changed through runOnUiThread so the method can be called from any
		// thread. Failures while posting, such as having no attached activity, are logged instead
		// of thrown; the posted code itself runs outside this try.
		try {
			getActivity().runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					((NavigationFrameActivity)getActivity()).setSupportProgressBarIndeterminate(true);
					((NavigationFrameActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(true);
				}
			});
		}
		catch (Exception e) {
			Log.e("BaseFrag StartProgress: ", e.toString());
		}
	}

	/*
	 * Stop the progress bar spinning
	 */
	public void stopProgress() {
		try {
			((NavigationFrameActivity)getActivity()).runOnUiThread(new Runnable() { 

				@Override
				public void run() {
					((NavigationFrameActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
				}
			});
		}
		catch (Exception e) {
			Log.e("BaseFrag StopProgress: ", e.toString());
		}
	}

	/*
	 * Goes back to the previous fragment
	 */
	protected void finish() {
		((NavigationFrameActivity)getActivity()).onBackPressed();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		//If there is no top nav image, set the text for the banner title.
		Log.d(" bas frag ", "on view created");
		// The banner is titled only when the layout has no top nav image and does have a
		// banner_title view. In that case the arguments must carry TITLE, and "Accepted" becomes
		// "Accepted Student Checklist".
		View topImg = view.findViewById(R.id.navListTopView);
		if(topImg == null){
			TextView bannerTV = (TextView) view.findViewById(R.id.banner_title);
			if(bannerTV != null){
				String mainTitle = getArguments().getString(TITLE);
				//the checklist sections use a different title
				if(mainTitle.equals("Pre-Admission") || mainTitle.equals("Accepted"))
					bannerTV.setText(mainTitle +" "+ "Student Checklist");
				else
					bannerTV.setText(mainTitle);
			}
		}
		// Fonts are applied to the whole view tree, including the banner just set.
		setAllTypefaces(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	protected void setAllTypefaces(View view) {
		setAllTypefaces(view, "fonts/avenir.ttc");
	}
	
	/**
	 * Walks the tree depth-first, applying the typeface to every TextView, including subclasses
	 * such as Button, and recursing into every ViewGroup; other views are left unchanged.
	 */
	protected void setAllTypefaces(View view, String typeface) {
	    if (view instanceof TextView) {
	        TypefaceManager.applyTypeface((TextView) view, typeface);
	    } else if (view instanceof ViewGroup) {
	        ViewGroup vg = (ViewGroup) view;
	        for (int i = 0; i < vg.getChildCount(); i++) {
	            setAllTypefaces(vg.getChildAt(i), typeface);
	        }
	    }
	}
	
	/**
	 * The same walk as setAllTypefaces, but through applyTypefaceBold.
	 */
	protected void setAllTypefacesBold(View view, String typeface) {
	    if (view instanceof TextView) {
	        TypefaceManager.applyTypefaceBold((TextView) view, typeface);
	    } else if (view instanceof ViewGroup) {
	        ViewGroup vg = (ViewGroup) view;
	        for (int i = 0; i < vg.getChildCount(); i++) {
	            setAllTypefacesBold(vg.getChildAt(i), typeface);
	        }
	    }
	}
	
	public ActionBar getSupportActionBar(){
		return getSherlockActivity().getSupportActionBar();
	}
	
	/**
	 * Does nothing unless hosted by NavigationFrameActivity. The new fragment must already have an
	 * arguments Bundle; when it lacks TITLE, the current title is copied over so its banner keeps
	 * the same heading.
	 */
	public void addFragment(Fragment fragment){		
		if(getActivity() instanceof NavigationFrameActivity){
			if(!fragment.getArguments().containsKey(TITLE)){
				//carry the current title over to the new fragment
				if(getArguments().containsKey(TITLE)){
					fragment.getArguments().putString(TITLE, getArguments().getString(TITLE));
				}
			}
			((NavigationFrameActivity)getActivity()).addFragment(fragment);
		}			
	}	
}
