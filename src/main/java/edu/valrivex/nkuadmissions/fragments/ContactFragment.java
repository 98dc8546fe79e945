/*
 * Builds one scrolling contact screen: a tappable mailing-list header, then a titled section each
 * for the admissions office, the welcome center and the staff directory. onCreateView first fills
 * the three contact lists through loadLists, then hands each list to its own ContactAdapter and
 * stacks the headers and adapters in a MergeAdapter. The first two lists hold one fixed entry
 * each, and the staff list is read from the JSON array returned by ContactsProvider. Each row
 * shows only the fields that are non-empty, and its email and phone fields open a mail or dial
 * screen when tapped.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.flurry.android.FlurryAgent;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.contacts.ContactsProvider;
import edu.valrivex.nkuadmissions.structures.Contact;
import edu.valrivex.nkuadmissions.structures.EventInfo;
import edu.valrivex.nkuadmissions.structures.InfoCollector;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ContactFragment extends BaseFragment {
    private View view;
    private MergeAdapter madapter = null;
    private ListView mainListView;
    /**
     * These three lists are passed by reference to the adapters in onCreateView, so clearing or
     * refilling them changes what the adapters show.
     */
    private List<Contact> staffContactInfo = new ArrayList<>();
    private List<Contact> admissionsOfficeContactInfo = new ArrayList<>();
    private List<Contact> welcomeCenterContactInfo = new ArrayList<>();

    /**
     * Each adapter is given exactly one of the contact lists in onCreateView.
     */
    final ContactAdapter admissionsOfficeAdapter = new ContactAdapter();
    final ContactAdapter welcomeCenterAdapter = new ContactAdapter();
    final ContactAdapter staffAdapter = new ContactAdapter();

    public ContactFragment() {
	// Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.contact_us, container, false);

	// The contact lists must be filled before the adapters receive them below. Each call empties
	// the same field lists first.
	loadLists();

	mainListView = (ListView) view.findViewById(R.id.contactListView);

	// MergeAdapter shows its pieces in the order they are added, so the order of the addView and
	// addAdapter calls below is the order on screen.
	madapter = new MergeAdapter();

	madapter.addView(buildRoadToNKUHeader());
	madapter.addView(buildSimpleHeader("Contact Admissions Office"));

	admissionsOfficeAdapter.setContacts(admissionsOfficeContactInfo);
	madapter.addAdapter(admissionsOfficeAdapter);
	madapter.addView(buildSimpleHeader("Contact Welcome Center"));
	welcomeCenterAdapter.setContacts(welcomeCenterContactInfo);
	madapter.addAdapter(welcomeCenterAdapter);

	madapter.addView(buildSimpleHeader("Staff Directory"));
	staffAdapter.setContacts(staffContactInfo);
	madapter.addAdapter(staffAdapter);

	mainListView.setAdapter(madapter);

	return view;
    }

    private void loadLists() {
	 // Clearing first keeps a repeated onCreateView from adding the fixed entries and staff a
	 // second time.
	 admissionsOfficeContactInfo.clear();
	 welcomeCenterContactInfo.clear();
	 staffContactInfo.clear();
	 // The name is empty, so getView hides the name row for this entry.
	 Contact admissionC = new Contact("");
	 admissionC.setEmail("admissions@college.example");
	 admissionC.setPhone("555-555-0100");
	 admissionC.setPhone2("1-800-555-0199");
	 admissionsOfficeContactInfo.add(admissionC);

	 Contact welcomeCenterC = new Contact("");
	 welcomeCenterC.setEmail("admissions@college.example");
	 welcomeCenterC.setPhone("555-555-0101");
	 welcomeCenterContactInfo.add(welcomeCenterC);

	 getStaffFromStorage();

    }

    /**
     * Each element must be a sub-array read by index: 0 name, 1 title, 2 phone, 3 email. Any
     * exception, such as a short sub-array or an element that is not an array, ends the loop and
     * is only printed, so the contacts added before it stay in the list.
     */
    private void getStaffFromStorage() {
	 try {
	 JSONArray contactsJSON = ContactsProvider.getContacts();
	 for(int i =0; i < contactsJSON.length(); i++){
		 JSONArray currSubArray = (JSONArray) contactsJSON.get(i);
		 Contact currC = new Contact(currSubArray.getString(0));
		 currC.setTitle(currSubArray.getString(1));
		 currC.setPhone(currSubArray.getString(2));
		 currC.setEmail(currSubArray.getString(3));
		 staffContactInfo.add(currC);
	 } }catch (Exception e) {
		 e.printStackTrace();
	 }
    }


    /**
     * Renders one Contact per row and holds the list given to setContacts instead of a copy.
     */
    private class ContactAdapter extends BaseAdapter {

	List<Contact> contacts = new ArrayList<>();

	public ContactAdapter() {

	}

	public void setContacts(List<Contact> newContacts) {
	    contacts = newContacts;
	    // Tells the ListView to redraw with the new list.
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
	    // A new row is inflated on every call and convertView is ignored, so each field starts
	    // from its layout default and a field hidden in one row cannot stay hidden in another.
	    View view = getActivity().getLayoutInflater().inflate(R.layout.staff_contact_item, parent, false);

	    TextView name = (TextView) view.findViewById(R.id.staff_name);
	    TextView title = (TextView) view.findViewById(R.id.staff_title);
	    TextView email = (TextView) view.findViewById(R.id.staff_email);
	    TextView phone = (TextView) view.findViewById(R.id.contact_phone);
	    TextView phone2 = (TextView) view.findViewById(R.id.contact_phone_2);

	    // Each field is filled only when non-empty; an empty field is set to GONE so the row
	    // collapses around it.
	    if (!contact.getName().isEmpty()) {
		name.setText(contact.getName());
	    } else {
		name.setVisibility(View.GONE);
	    }

	    if (!contact.getTitle().isEmpty()) {
		title.setText(contact.getTitle());
	    } else {
		title.setVisibility(View.GONE);
	    }

	    if (!contact.getEmail().isEmpty()) {
		email.setText(contact.getEmail());
		email.setTextColor(getResources().getColor(R.color.ios_blue));
		// Tapping opens a mailto: URI with ACTION_VIEW, so any installed mail app can handle it.
		email.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("mailto:" + contact.getEmail()));
			startActivity(intent);
		    }
		});
	    } else {
		email.setVisibility(View.GONE);
	    }

	    if (!contact.getPhone().isEmpty()) {
		phone.setText(contact.getPhone());
		phone.setTextColor(getResources().getColor(R.color.ios_blue));
		phone.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in, without placing the
			// call. If starting the activity throws, for example when no dialer exists, a centred
			// toast is shown.
			try {
			    Intent intent = new Intent(Intent.ACTION_DIAL);
			    intent.setData(Uri.parse("tel:" + contact.getPhone()));
			    startActivity(intent);
			} catch (Exception e) {
			    Toast toast = Toast
				    .makeText(getActivity(), "Cannot dial number on this device.", Toast.LENGTH_LONG);
			    toast.setGravity(Gravity.CENTER, 0, 0);
			    toast.show();
			}
		    }
		});
	    } else {
		phone.setVisibility(View.GONE);
	    }

	    if (!contact.getPhone2().isEmpty()) {
		phone2.setText(contact.getPhone2());
		phone2.setTextColor(getResources().getColor(R.color.ios_blue));
		phone2.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			try {
			    Intent intent = new Intent(Intent.ACTION_DIAL);
			    intent.setData(Uri.parse("tel:" + contact.getPhone2()));
			    startActivity(intent);
			} catch (Exception e) {
			    Toast toast = Toast
				    .makeText(getActivity(), "Cannot dial number on this device.", Toast.LENGTH_LONG);
			    toast.setGravity(Gravity.CENTER, 0, 0);
			    toast.show();
			}
		    }
		});
	    } else {
		// For the second phone, the whole contact_seconday_phone container is hidden, not only its
		// text view.
		view.findViewById(R.id.contact_seconday_phone).setVisibility(View.GONE);
	    }

	    // Apply custom typeface to all text view objects
	    setAllTypefacesBold(view, "fonts/avenir.ttc");

	    return view;
	}

    }

    /**
     * A tap records a "Road to NKU" event with both InfoCollector and FlurryAgent, then opens the
     * mailing-list page in a browser.
     */
    private View buildRoadToNKUHeader() {
	TextView headLabel = new TextView(getActivity());
	headLabel.setText("Join Our Mailing List");
	headLabel.setTextColor(getResources().getColor(R.color.ios_blue));
	headLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
	headLabel.setGravity(Gravity.LEFT);

	// Convert Dp to Pixel
	final float scale = getResources().getDisplayMetrics().density;
	// Converts dp to pixels and rounds to nearest with +0.5. At density 1.5, 20 dp gives
	// 20*1.5+0.5 = 30.5, which is 30 px, and 5 dp gives 8 px.
	int padding_20dp = (int) (20 * scale + 0.5f);
	int padding_5dp = (int) (5 * scale + 0.5f);

	headLabel.setPadding(padding_20dp, 0, padding_5dp, padding_5dp);
	TypefaceManager.applyTypefaceBold(headLabel, "fonts/avenir.ttc");

	headLabel.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		EventInfo event = new EventInfo("Road to NKU", "Event", "Feature");
		InfoCollector.addLog(event, getActivity());
		FlurryAgent.logEvent("Road To NKU");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://mailinglist.college.example/"));
		startActivity(intent);

	    }
	});

	return headLabel;
    }

    /**
     * Section title with the same size and padding as the mailing-list header, but in a fixed
     * yellow and without a click action.
     */
    private View buildSimpleHeader(String txt) {
	TextView headLabel = new TextView(getActivity());
	headLabel.setText(txt);
	headLabel.setTextColor(Color.parseColor("#ffd457"));
	headLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
	headLabel.setGravity(Gravity.LEFT);

	// Convert Dp to Pixel
	final float scale = getResources().getDisplayMetrics().density;
	int padding_20dp = (int) (20 * scale + 0.5f);
	int padding_5dp = (int) (5 * scale + 0.5f);

	headLabel.setPadding(padding_20dp, 0, padding_5dp, padding_5dp);
	TypefaceManager.applyTypefaceBold(headLabel, "fonts/avenir.ttc");

	return headLabel;
    }

}
