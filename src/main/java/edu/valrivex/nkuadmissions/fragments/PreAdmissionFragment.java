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
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checklist of freshman requirements. Each item's checked state is saved in the default
 * SharedPreferences, keyed by the item's name.
 */
public class PreAdmissionFragment extends BaseFragment {
	 private ListView mainListView; 
	 private ArrayAdapter<CheckItem> listAdapter ;
	 private CheckItem[] items;
	 /**
	  * Static so the static checkbox() can reach it. It is only set in onCreateView, so checkbox()
	  * must not run before a view has been created.
	  */
	 static SharedPreferences preferences;
	 private ArrayList<CheckItem> itemList = new ArrayList<CheckItem>();
	 
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (items == null){
			// The item names also serve as preference keys, so renaming an item drops its saved
			// state.
			items = new CheckItem[] {new CheckItem("Apply for Admission (apply.university.example)"), new CheckItem("Pay the $40 (nonrefundable) application fee"), new CheckItem("Submit official high school transcripts or GED scores"), new CheckItem("Send ACT or SAT scores (ACT code 1566; SAT code 1574)")};
		}
		// itemList holds the same CheckItem objects as items, so state set through the array shows
		// in the adapter. Each onCreate call appends the array again.
		itemList.addAll( Arrays.asList(items) );
	}
	
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	 View mainView = inflater.inflate(R.layout.checklist, container, false);
	 TextView checklistTitle = (TextView) mainView.findViewById(R.id.applicationchecklisttextview);
	 checklistTitle.setText("First-time freshman requirements");
	 TypefaceManager.applyTypefaceBold(checklistTitle,"fonts/avenir.ttc"); 
	 
	 mainListView = (ListView) mainView.findViewById(R.id.checkListView);
	 
	//When item is tapped, toggle checked property
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		    	CheckItem itemSelected = listAdapter.getItem(position);
		    	checkbox(itemSelected);
		        // The tag is the CheckItemViewHolder that getView attaches to every row.
		        CheckItemViewHolder viewHolder = (CheckItemViewHolder) item.getTag();
		        viewHolder.getCheckBox().setChecked(itemSelected.isChecked());
		    }
		});
	 
	 // The adapter wraps itemList, not a copy of the items.
	 listAdapter = new CheckItemArrayAdapter(getActivity(), itemList);

     // Set the ArrayAdapter as the ListView's adapter.       
     mainListView.setAdapter( listAdapter );
             
   //Load if items are checked  
     for (int i=0;i<items.length; i++)
     {
    	 // Keys with no saved value read as unchecked. Rows drawn after this loop show the loaded
    	 // state because the adapter holds the same objects.
    	 boolean isChecked = preferences.getBoolean(items[i].getName(), false);
    	 items[i].setChecked(isChecked);
     }
     return mainView;
	}

/**
 * Toggles the item and writes the new state at once. commit() waits until the write finishes.
 */
private static void checkbox(CheckItem item)
{
	item.toggleChecked();
	// Persist the checked state in the preferences
	SharedPreferences.Editor editor = preferences.edit();
	editor.putBoolean(item.getName(), item.checked);
	editor.commit();
}
	

private static class CheckItem  {
    private String name = "";
    private boolean checked;
    
    public CheckItem( String name ) {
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

private class CheckItemArrayAdapter extends ArrayAdapter<CheckItem> {

    private LayoutInflater inflater;

    public CheckItemArrayAdapter( Context context, List<CheckItem> CheckItemList) {
        // The row layout and text id are given to ArrayAdapter, but getView below inflates and
        // fills every row itself.
        super( context, R.layout.checklist_row, R.id.checkBoxRowTV, CheckItemList );
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context) ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final CheckItem item = getItem (position);
        CheckBox checkBox ;
        TextView textView ; 
        // Create a new row view
        if (convertView == null) {        
            // Inflating without a parent means layout params on the row's root are not applied.
            convertView = inflater.inflate(R.layout.checklist_row, null);
            
            // Find the child views.
            textView = (TextView) convertView.findViewById( R.id.checkBoxRowTV);
            checkBox = (CheckBox) convertView.findViewById( R.id.aCheckBox );
            
            // Optimization: Tag the row with it's child views, so we don't have to 
            // call findViewById() later when we reuse the row.
            convertView.setTag( new CheckItemViewHolder(textView,checkBox) );  
                        
            // If CheckBox is toggled, update the item it is tagged with.
            checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    checkbox( (CheckItem) v.getTag() );
                }
            });
        }        
        // Reuse existing row view
        else {
	            // Because we use a ViewHolder, we avoid having to call findViewById().
	         CheckItemViewHolder viewHolder = (CheckItemViewHolder) convertView.getTag();
	             
	            checkBox = viewHolder.getCheckBox() ;
	            textView = viewHolder.getTextView() ;
        }
        // Tag the CheckBox with the CheckItem it is displaying, so that we can
        // access the CheckItem in onClick() when the CheckBox is toggled.
            checkBox.setTag( item ); 
        
        // Display item data
        checkBox.setChecked( item.isChecked() );
        textView.setText( item.getName() );
        // The typeface is applied to the whole row on every bind, recycled rows included.
        setAllTypefacesBold(convertView,"fonts/avenir.ttc");
        return convertView;

    }

    
} 

private static class CheckItemViewHolder {
    private CheckBox checkBox ;
    private TextView textView ;

    private CheckItemViewHolder(TextView textView,CheckBox checkBox) {
        this.checkBox = checkBox ;
        this.textView = textView ;
    }

    private CheckBox getCheckBox() {
        return checkBox ;
    }
    
    private TextView getTextView() {
        return textView ;
    }
    
}

}
