/*
 * Describes one navigation entry: a title, an icon, a fragment class and an argument Bundle.
 * getFrag builds a fresh fragment from the class by reflection and gives it those arguments. The
 * item can be parcelled: writeToParcel writes title, icon, class and arguments in a fixed order,
 * and the Parcel constructor reads them back in that same order. checkIfEventFrag chooses an
 * analytics event by exact title and records it both through InfoCollector and through
 * FlurryAgent.
 */
package edu.valrivex.nkuadmissions.navigation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.flurry.android.FlurryAgent;

import edu.valrivex.nkuadmissions.fragments.PlaceholderFragment;
import edu.valrivex.nkuadmissions.fragments.WebFragment;
import edu.valrivex.nkuadmissions.structures.EventInfo;
import edu.valrivex.nkuadmissions.structures.InfoCollector;

/**
 * Represents a navigation item for the NavigationFrameActivity. It
 * keeps track of the title text, an icon, and its content fragment while
 * abstracting its creation.
 * 
 */
public class FragmentDrawerItem implements Parcelable {

	/**
	 * Required by the Parcelable contract so the framework can rebuild items and arrays of items
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<FragmentDrawerItem> CREATOR = new Parcelable.Creator<FragmentDrawerItem>() {

		@Override
		public FragmentDrawerItem createFromParcel(Parcel source) {
			return new FragmentDrawerItem(source);
		}

		@Override
		public FragmentDrawerItem[] newArray(int size) {
			return new FragmentDrawerItem[size];
		}

	};

	private String title;
	private int icon;
	/**
	 * Instantiated with Class.newInstance, so the class needs an accessible no-argument
	 * constructor; otherwise the error is printed and frag is left as it was.
	 */
	private Class<? extends Fragment> fragClass;
	/**
	 * Null until initFragment runs; the two public value constructors never create it.
	 */
	private Fragment frag;
	/**
	 * Non-null after either value constructor, and always holds the item's title under "title".
	 */
	private Bundle args;
	private EventInfo event;

	
	/**
	 * Placeholder entry with no icon (0) that shows PlaceholderFragment.
	 */
	public FragmentDrawerItem(String title) {
		this(title, 0, PlaceholderFragment.class, null);
	}

	public FragmentDrawerItem(String title, int icon,
			Class<? extends Fragment> frag, Bundle args) {
		this.title = title;
		this.icon = icon;
		this.fragClass = frag;
		if (args != null) {
			this.args = args;
		} else {
			this.args = new Bundle();
		}
		// Writes into the caller's Bundle when one is passed, so every item sharing that Bundle
		// rewrites the same "title" key.
		this.args.putString("title", title);
	}

	/**
	 * Returns a FragmentDrawerItem from "flat'ish" data that has been Parcel'ed
	 * 
	 * @param in
	 *            The data in the format written in writeToParcel.
	 */
	public FragmentDrawerItem(Parcel in) {
		title = in.readString();
		icon = in.readInt();
		// A Class object is Serializable, which is how the fragment class survives parcelling; the
		// cast is unchecked.
		fragClass = (Class<? extends Fragment>) in.readSerializable();
		args = in.readBundle();

		// Unlike the value constructors, rebuilding from a Parcel creates the fragment
		// immediately.
		initFragment();
	}

	private void initFragment() {
		try {
			frag = fragClass.newInstance();
			frag.setArguments(args);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Logs at most one event, from the first exact, case-sensitive title match; other titles log
	 * nothing. Several logged names differ from the title, for example "Resources" logs "Web
	 * Resources". "Apply" is logged only when the current fragment is a WebFragment, which leaves
	 * out the top-level "Apply" menu that uses NavigationListFragment. frag reflects the last
	 * initFragment call and is null before one, in which case the test is false.
	 */
	public void checkIfEventFrag(Context context) {
		if(title.equals("Undergraduate")) {
			event = new EventInfo("Undegrad Viewbook", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Undegrad Viewbook");
		}
		else if(title.equals("Transfer")) {
			event = new EventInfo("Transfer Viewbook", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Transfer Viewbook");
		}
		else if(title.equals("Multicultural")) {
			event = new EventInfo("Multicultural Viewbook", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Multicultural Viewbook");
		}
		else if(title.equals("Apply") && (frag instanceof WebFragment)) {
			event = new EventInfo("Apply to NKU", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Apply to NKU");
		}
		else if(title.equals("Check Your Status")) {
			event = new EventInfo("Check Your Status", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Check Your Status");
		}
		else if(title.equals("Application Checklist")) {
			event = new EventInfo("Pre-admission Checklist", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Application Checklist");
		}
		else if(title.equals("Accepted")) {
			event = new EventInfo("Accepted Checklist", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Accepted Checklist");
		}
		else if(title.equals("CollegePedia")) {
			event = new EventInfo("Collegepedia", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Collegepedia");
		}
		else if(title.equals("Resources")) {
			event = new EventInfo("Web Resources", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Web Resources");
		}
		else if(title.equals("Deadlines")) {
			event = new EventInfo("Deadlines", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Deadlines");
		}
		else if(title.equals("Social Media")) {
			event = new EventInfo("Social Media", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Social Media");
		}
		else if(title.equals("Map")) {
			event = new EventInfo("Map", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Map");
		}
		else if(title.equals("Campus Tour")) {
			event = new EventInfo("Tour", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Tour");
		}
		else if(title.equals("Schedule a visit")) {
			event = new EventInfo("Schedule Visit Feature", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Schedule Visit Feature");
		}
		else if(title.equals("Contact Us")) {
			event = new EventInfo("Contact", "Event", "Feature");
			InfoCollector.addLog(event, context);
			FlurryAgent.logEvent("Contact");
		}
	}

	/**
	 * Every call returns a new instance, but each instance receives the same args Bundle object.
	 */
	public Fragment getFrag(Context context) {
		// Always reinitialize a fragment
		initFragment();
		
		return frag;
	}

	public int getIcon() {
		return icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(icon);
		dest.writeSerializable(fragClass);
		// Bundles are Parcelable
		dest.writeBundle(args);
	}

}
