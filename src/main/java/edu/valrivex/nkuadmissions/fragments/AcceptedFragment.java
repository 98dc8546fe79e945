/*
 * Shows a fixed checklist for accepted students as a ListView of checkbox rows, and keeps each
 * item's checked state in the default SharedPreferences, keyed by the item's text. onCreate builds
 * the items and copies them into the list the adapter shows. onCreateView opens the preferences,
 * wires the adapter and loads each saved state into those same item objects. A tap on a row or on
 * its checkbox goes through checkbox(), which flips the item and writes it back at once, so the
 * static preferences field must be set by onCreateView before any tap.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import edu.valrivex.natnku.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcceptedFragment extends BaseFragment {
    private CheckItem[] items;
    private ArrayList<CheckItem> itemList = new ArrayList<CheckItem>();
    private ListView mainListView;
    private ArrayAdapter<CheckItem> listAdapter;
    /**
     * Static so that the static checkbox() method can reach it; it is assigned in onCreateView.
     */
    static SharedPreferences preferences;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (items == null) {
            items = new CheckItem[] {
                    new CheckItem("Apply for financial assistance (FAFSA opens October 1)"),
                    new CheckItem("Apply for NKU scholarships (February 15 deadline)"),
                    new CheckItem("Apply for external scholarships"),
                    new CheckItem("Submit a housing application (priority - March 15, final deadline - May 1)"),
                    new CheckItem("Purchase a meal plan (commuter and resident plans available)"),
                    new CheckItem("Pay your $75 (nonrefundable) confirmation fee (May 1 deadline)"),
                    new CheckItem("Register for summer registration & orientation program")
                    };
        }
        itemList.addAll(Arrays.asList(items));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        View mainView = inflater.inflate(R.layout.checklist, container, false);
        TextView tv = (TextView) mainView.findViewById(R.id.applicationchecklisttextview);
        // The checklist layout's heading text view is hidden for this list.
        tv.setVisibility(View.GONE);
        mainListView = (ListView) mainView.findViewById(R.id.checkListView);
        // A row tap toggles and saves the item, then copies the new state onto the row's checkbox
        // through the view holder the adapter stored as the row's tag.
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                CheckItem itemSelected = listAdapter.getItem(position);
                checkbox(itemSelected);
                CheckItemViewHolder viewHolder = (CheckItemViewHolder) item.getTag();
                viewHolder.getCheckBox().setChecked(itemSelected.isChecked());
            }
        });
        listAdapter = new CheckItemArrayAdapter(getActivity(), itemList);
        mainListView.setAdapter(listAdapter);
        // Loads saved states into the same objects the adapter holds, keyed by item text; a
        // missing key reads as false, so on first use all seven items start unchecked. Rows bound
        // later by getView pick these states up, and an item whose text changes no longer finds
        // its old saved state.
        for (int i=0; i < items.length; i++) {
            boolean checked = preferences.getBoolean(items[i].getName(), false);
            items[i].setChecked(checked);
        }
        return mainView;
    }

    /**
     * The name is both the row label (ArrayAdapter uses toString) and the preferences key; checked
     * is the in-memory state that getView and checkbox() read.
     */
    private static class CheckItem {
        private boolean checked;
        private String name = "";

        public CheckItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String toString() {
            return name;
        }

        public void toggleChecked() {
            checked = !checked;
        }
    }

    /**
     * Kept as a row view's tag so that a recycled row reuses its two child views without looking
     * them up again.
     */
    private static class CheckItemViewHolder {
        private CheckBox checkBox;
        private TextView textView;

        private CheckItemViewHolder(TextView textView, CheckBox checkBox) {
            this.checkBox = checkBox;
            this.textView = textView;
        }

        private CheckBox getCheckBox() {
            return checkBox;
        }

        private TextView getTextView() {
            return textView;
        }
    }

    private class CheckItemArrayAdapter extends ArrayAdapter<CheckItem> {
        private LayoutInflater inflater;

        public CheckItemArrayAdapter(Context context, List<CheckItem> itemList) {
            super(context, R.layout.checklist_row, R.id.checkBoxRowTV, itemList);
            inflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final CheckItem item = getItem(position);
            CheckBox checkBox;
            TextView textView;
            // A new row is inflated, its views are found and stored in a holder, and the checkbox
            // listener is attached only once. The listener reads the item from the checkbox tag,
            // which is reset on every bind below, so a recycled row toggles the item it currently
            // shows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.checklist_row, null);
                textView = (TextView) convertView.findViewById(R.id.checkBoxRowTV);
                checkBox = (CheckBox) convertView.findViewById(R.id.aCheckBox);
                convertView.setTag(new CheckItemViewHolder(textView, checkBox));
                checkBox.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        // The tag holds the item currently bound to this (possibly recycled) row
                        checkbox((CheckItem) v.getTag());
                    }
                });
            } else {
                CheckItemViewHolder viewHolder = (CheckItemViewHolder) convertView.getTag();
                checkBox = viewHolder.getCheckBox();
                textView = viewHolder.getTextView();
            }

            checkBox.setTag(item);
            checkBox.setChecked(item.isChecked());
            textView.setText(item.getName());
            // Applied on every bind, new or recycled, so each row gets the bold font.
            setAllTypefacesBold(convertView, "fonts/avenir.ttc");
            return convertView;
        }
    }

    /**
     * Flips the flag and stores the new value under the item's text. commit() writes
     * synchronously, so a row that was unchecked has true saved before this returns.
     */
    private static void checkbox(CheckItem item) {
        item.toggleChecked();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(item.getName(), item.checked);
        editor.commit();
    }
}
