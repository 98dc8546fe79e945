/*
 * Builds one list from a MergeAdapter that stacks three sections in the order they are added: a
 * header label, a contact adapter and a tappable link label. The contact list is a field that
 * loadLists refills and that is handed to the adapter by reference. Tapping the link opens a
 * WebFragment with a visit URL through addFragment, then logs the tap to InfoCollector and to
 * Flurry. Contact rows hide each field whose text is empty, and the email and phone fields open
 * mail or dial intents.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.flurry.android.FlurryAgent;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.structures.Contact;
import edu.valrivex.nkuadmissions.structures.EventInfo;
import edu.valrivex.nkuadmissions.structures.InfoCollector;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAVisitFragment extends BaseFragment {
	private ListView mainListView;
	private MergeAdapter madapter = null;
	private List<Contact> welcomeCenterContactInfo = new ArrayList<Contact>();
	private View view;
	/**
	 * Created once per fragment instance, so each onCreateView reuses it and only swaps in the
	 * contact list.
	 */
	final ContactAdapter welcomeCenterAdapter = new ContactAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.schedule_visit, container, false);

		// loadLists fills the list anew, so a view built again on this instance shows one contact.
		loadLists();
		mainListView = (ListView) view.findViewById(R.id.schedListView);
		// A new MergeAdapter is built each time the view is made. Sections appear in the order
		// they are added: header, contacts, then link.
		madapter = new MergeAdapter();
		// Build the Header
		madapter.addView(buildSimpleHeader("Contact Welcome Center"));
		// Passes the list itself, not a copy, so the adapter reads the same list that loadLists
		// filled.
		welcomeCenterAdapter.setContacts(welcomeCenterContactInfo);
		madapter.addAdapter(welcomeCenterAdapter);
		// Link to schedule a visit online
		madapter.addView(buildSimpleWebLink("Schedule A Visit Online"));
		mainListView.setAdapter(madapter);
		return view;
	}

	private void loadLists() {
		welcomeCenterContactInfo.clear();
		// The name is empty, so the contact row hides its name line.
		Contact welcomeCenterC = new Contact("");
		welcomeCenterC.setEmail("admissions@university.example");
		welcomeCenterC.setPhone("555-555-0100");
		welcomeCenterContactInfo.add(welcomeCenterC);
	}

	private View buildSimpleHeader(String txt) {
		TextView headLabel = new TextView(getActivity());
		headLabel.setText(txt);

		headLabel.setTextColor(Color.parseColor("#f5c227"));
		headLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		headLabel.setGravity(Gravity.LEFT);
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 20 dp to pixels, rounding to the nearest. At density 1.5, 20*1.5+0.5 = 30.5,
		// which truncates to 30 px.
		int dpAsPixels = (int) (20 * scale + 0.5f);
		headLabel.setPadding(dpAsPixels, 0, 0, 0);
		TypefaceManager.applyTypefaceBold(headLabel,"fonts/avenir.ttc");
		return headLabel;
	}
	
	private View buildSimpleWebLink(String txt)
	{
		TextView linkLabel = new TextView(getActivity());
		linkLabel.setText(txt);
		linkLabel.setTextColor(getResources().getColor(R.color.ios_blue));
		linkLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		linkLabel.setGravity(Gravity.LEFT);
		final float scale = getResources().getDisplayMetrics().density;
		int dpAsPixels = (int) (20 * scale + 0.5f);
		// Unlike the header, this label also pads its top by 20 dp, which spaces it from the
		// contact rows above.
		linkLabel.setPadding(dpAsPixels, dpAsPixels, 0, 0);
		TypefaceManager.applyTypefaceBold(linkLabel,"fonts/avenirnext.ttc");
		linkLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL goes under WebFragment's ARG_URL key, which WebFragment reads in
				// onCreate.
				Fragment frag = new WebFragment();
				Bundle args = new Bundle();
				args.putString(WebFragment.ARG_URL, "https://visit.university.example/#group=special");
				frag.setArguments(args);
				addFragment(frag);
				
				// Both logs run after the fragment is pushed, once per tap.
				EventInfo event = new EventInfo("Schedule a Visit","Event","Feature");
				InfoCollector.addLog(event, getActivity());
				FlurryAgent.logEvent("Schedule Visit Link");
			}
		});
		return linkLabel;
	}

	private class ContactAdapter extends BaseAdapter{

		List<Contact> contacts = new ArrayList<Contact>();
		
		public ContactAdapter() {
		}

		/**
		 * Keeps the given list by reference and notifies the ListView to redraw. A null list would
		 * make getCount throw.
		 */
		public void setContacts(List<Contact> newContacts){
			contacts = newContacts;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Contact contact = (Contact) getItem(position);
			// Inflates a new row on each call with the activity's inflater, so the fragment must
			// be attached.
			View view =  getActivity().getLayoutInflater().inflate(R.layout.staff_contact_item, parent, false);
			TextView name = (TextView)view.findViewById(R.id.staff_name);
			TextView title = (TextView)view.findViewById(R.id.staff_title);
			TextView email = (TextView)view.findViewById(R.id.staff_email);
			TextView phone = (TextView)view.findViewById(R.id.contact_phone);
			TextView phone2 = (TextView)view.findViewById(R.id.contact_phone_2);
			// Each field shows only when it is non-empty; otherwise it is set to GONE so the row
			// shrinks. The getters must not return null, because isEmpty is called on them.
			if(!contact.getName().isEmpty()){
				name.setText(contact.getName());
			} else {
				name.setVisibility(View.GONE);
			}
			if(!contact.getTitle().isEmpty()){
				title.setText(contact.getTitle());
			} else {
				title.setVisibility(View.GONE);
			}
			
			
			//EMAIL
			if(!contact.getEmail().isEmpty()){
				email.setText(contact.getEmail());
				email.setTextColor(getResources().getColor(R.color.ios_blue));
				email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The email text goes unchanged into a mailto: URI and is opened with
						// ACTION_VIEW.
						intent.setData(Uri.parse("mailto:"+contact.getEmail()));
						startActivity(intent);
					}
				});
			} else {
				email.setVisibility(View.GONE);
			}
			
			if(!contact.getPhone().isEmpty()){
				phone.setText(contact.getPhone());
				phone.setTextColor(getResources().getColor(R.color.ios_blue));
				phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dialing fails where no activity handles ACTION_DIAL. The exception is
						// caught here and a centered toast is shown instead.
						try{
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:"+contact.getPhone()));
							startActivity(intent);
						} catch (Exception e){
							Toast toast = Toast.makeText(getActivity(), "Cannot dial number on this device.", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
			} else {
				phone.setVisibility(View.GONE);
			}
			
			if(!contact.getPhone2().isEmpty()){
				phone2.setText(contact.getPhone2());
				phone2.setTextColor(getResources().getColor(R.color.ios_blue));
				phone2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:"+contact.getPhone2()));
							startActivity(intent);
						} catch (Exception e){
							Toast toast = Toast.makeText(getActivity(), "Cannot dial number on this device.", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
			} else {
				// For the second phone the whole secondary container is hidden, not only its text
				// view.
				view.findViewById(R.id.contact_seconday_phone).setVisibility(View.GONE);
			}
			
			setAllTypefacesBold(view,"fonts/avenir.ttc");
			return view;
		}
	}
	
}
