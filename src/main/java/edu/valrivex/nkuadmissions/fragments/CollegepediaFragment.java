/*
 * Reads the glossary table tblCollegepedia once in onCreate into collegeItems, ordered by term
 * without regard to case, then shows the terms and definitions in a two-line list whose rows
 * cannot be clicked. Database errors are printed and leave the list empty or partly filled. When
 * it is empty, no adapter is set and the list view shows nothing.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.databases.CollegepediaDatabase;
import edu.valrivex.nkuadmissions.structures.CollegepediaItem;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.util.ArrayList;

public class CollegepediaFragment extends BaseFragment {
	private CollegepediaDatabase collegeDB;
	private Cursor c;
	private View view;
	private ListView collegepediaListView;
	private ArrayList<CollegepediaItem> collegeItems = new ArrayList<CollegepediaItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		collegeDB = new CollegepediaDatabase(getActivity().getApplicationContext());
		
		try {
			SQLiteDatabase db = collegeDB.getReadableDatabase();
			
			// COLLATE NOCASE sorts "apple" before "Banana", where a plain ordering would put
			// capitals first.
			c = db.rawQuery("SELECT * FROM tblCollegepedia " +
							"ORDER BY term COLLATE NOCASE ", null);
			// moveToFirst returns false for an empty result, which skips the loop.
			if (c.moveToFirst()) {
			        do {
			        collegeItems.add(new CollegepediaItem(
				        		c.getString(c.getColumnIndex("term")),
				        		c.getString(c.getColumnIndex("definition"))
				        		));
			        
			        } while(c.moveToNext());
		   }
			
			// Every row has already been copied into collegeItems, so the adapter needs neither
			// the cursor nor the database after this.
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.collegepedia, container, false);
		
		collegepediaListView = (ListView)view.findViewById(R.id.collegepediaListView);
		
		if (!collegeItems.isEmpty()) {
			
			ArrayAdapter<CollegepediaItem> adapter = new ArrayAdapter<CollegepediaItem>(getActivity(),
					android.R.layout.simple_list_item_2,
					android.R.id.text1,
					collegeItems) {

					// Returning false for every position makes every row non-selectable and not
					// clickable.
					public boolean isEnabled(int position) {
						   return false;
					}
					
					public View getView(int position, View convertView, ViewGroup parent) {
						
						// super.getView inflates or reuses a simple_list_item_2 row and puts
						// toString into text1. The lines below overwrite text1 with the term and
						// text2 with the definition, and set colors and fonts on every bind
						// because rows are recycled.
						View view = super.getView(position, convertView, parent);
						
						TextView text1 = (TextView) view.findViewById(android.R.id.text1);
						TextView text2 = (TextView) view.findViewById(android.R.id.text2);
						
						text1.setText(collegeItems.get(position).getTerm());
						text1.setTextColor(Color.parseColor("#ffd457"));
						TypefaceManager.applyTypefaceBold(text1, "fonts/avenirnext.ttc");
						text2.setText(collegeItems.get(position).getDesc());
						text2.setTextColor(getResources().getColor(R.color.text_color));
						TypefaceManager.applyTypefaceBold(text2, "fonts/avenir.ttc");
						return view;
					}	   
					};
					
				collegepediaListView.setAdapter(adapter);
		}
		
		return view;
}
}
