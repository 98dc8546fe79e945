/*
 * Lists calendar deadlines as cards sorted by event date, each card showing month, day and name.
 * onCreate loads and sorts the events from CalendarProvider, and onCreateView attaches the adapter
 * and its click handler. A tap expands a card's description, and at most one card is expanded at a
 * time.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.calendar.CalendarProvider;
import edu.valrivex.nkuadmissions.structures.CalendarEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeadlinesCardsFragment extends BaseFragment {
    private View view;
    private ListView deadlinesListView;
    private DeadlineCardAdapter madapter = null;
    private ArrayList<CalendarEvent> events = new ArrayList<>();

    public DeadlinesCardsFragment() {
	// Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// The adapter and events are prepared here, before onCreateView attaches them to the ListView.
	madapter = new DeadlineCardAdapter();
	JsonArray eventArray = CalendarProvider.getEvents(getActivity());
	events.clear();
	// Every object must carry all five string keys; a missing key makes get return null and the
	// getAsString call throws.
	for(int i = 0;i<eventArray.size();i++){
		JsonObject event = eventArray.get(i).getAsJsonObject();
		events.add(new CalendarEvent(event.get("eventDate").getAsString(),event.get("englishDate").getAsString(),event.get("eventName").getAsString(),event.get("eventDesc").getAsString(),event.get("eventTime").getAsString()));
	}

	// Sorts in ascending order of getEventDate's compareTo result.
	Collections.sort(events, new Comparator<CalendarEvent>(){

	    @Override
	    public int compare(CalendarEvent o1, CalendarEvent o2) {
		return o1.getEventDate().compareTo(o2.getEventDate());
	    }
	});

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.deadlinescards, container, false);

	deadlinesListView = (ListView) view.findViewById(R.id.deadlinesListView);
	deadlinesListView.setAdapter(madapter);
	// The adapter keeps this same events list, not a copy.
	madapter.setDeadlinesData(events);

	deadlinesListView.setOnItemClickListener(new OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Toggles expansion: with card 2 open, tapping 2 sets -1 and closes it, while tapping 4
		// opens 4 and closes 2. notifyDataSetChanged redraws every visible card so the old one
		// collapses.
		if (madapter.selectedIndex != position)
		    madapter.selectedIndex = position;
		else
		    madapter.selectedIndex = -1;

		madapter.notifyDataSetChanged();

	    }
	});

	return view;
    }

    private class DeadlineCardAdapter extends BaseAdapter {
	/**
	 * Position of the expanded card, or -1 when none is expanded.
	 */
	int selectedIndex = -1;
	private ArrayList<CalendarEvent> deadlines = new ArrayList<CalendarEvent>();

	public DeadlineCardAdapter() {

	}

	public void setDeadlinesData(ArrayList<CalendarEvent> data) {
	    deadlines = data;
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return deadlines.size();
	}

	@Override
	public CalendarEvent getItem(int position) {
	    return deadlines.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    CalendarEvent deadline = getItem(position);
	    View view = getActivity().getLayoutInflater().inflate(R.layout.deadline_card, parent, false);

	    TextView dateMonth = (TextView) view.findViewById(R.id.deadline_date_month);
	    TextView dateDay = (TextView) view.findViewById(R.id.deadline_date_day);
	    TextView title = (TextView) view.findViewById(R.id.deadline_title);

	    dateMonth.setText(deadline.getEnglishDateMonth());
	    dateDay.setText(deadline.getEnglishDateDay());
	    title.setText(deadline.getEventName());

	    // The selected card shows its description with an up arrow, and every other card hides it
	    // and shows a down arrow.
	    if (position == selectedIndex) {
		view.findViewById(R.id.deadline_desc).setVisibility(View.VISIBLE);

		TextView deadlineDesc = (TextView) view.findViewById(R.id.deadline_desc_tv);
		deadlineDesc.setText(deadline.getEventDesc());

		ImageView deadlineDescIcon = (ImageView) view.findViewById(R.id.deadline_desc_icon);
		deadlineDescIcon.setImageResource(R.drawable.arrow_up);
	    } else {
		view.findViewById(R.id.deadline_desc).setVisibility(View.GONE);

		ImageView deadlineDescIcon = (ImageView) view.findViewById(R.id.deadline_desc_icon);
		deadlineDescIcon.setImageResource(R.drawable.arrow_down);
	    }

	    // Apply custom typeface to all text view objects
	    setAllTypefacesBold(view, "fonts/avenir.ttc");

	    return view;
	}

    }

}
