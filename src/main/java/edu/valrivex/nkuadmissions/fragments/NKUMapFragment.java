/*
 * Shows a campus map with building outlines and markers using Google Maps. onCreate loads an
 * overlay XML from assets into XMLOverlay. onViewCreated centres the camera on the TourBuilding
 * passed in the arguments, or on a fixed point with a title banner when none is passed. It then
 * fills each building polygon with its category colour and adds fixed markers, highlighting the
 * one whose code matches the passed building. Tapping a marker's info window looks the building up
 * by full name in TourDatabase and opens BuildingTabsFragment, unless that building is the one
 * already shown; the options menu switches map type.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.maps.GeoPoint;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.activities.NavigationFrameActivity;
import edu.valrivex.nkuadmissions.databases.TourDatabase;
import edu.valrivex.nkuadmissions.maps.XMLOverlay;
import edu.valrivex.nkuadmissions.structures.Building;
import edu.valrivex.nkuadmissions.structures.Category;
import edu.valrivex.nkuadmissions.structures.TourBuilding;
import edu.valrivex.nkuadmissions.typeface.TypefaceManager;

import java.io.IOException;
import java.io.InputStream;

public class NKUMapFragment extends SherlockMapFragment implements GoogleMap.OnInfoWindowClickListener
{
	/**
	 * True when no building was passed; onInfoWindowClick then skips the check for the building
	 * already shown.
	 */
	private boolean plainMap = false;

	/** The overlayitem list that we are displaying **/
	private XMLOverlay xmlOverlay;
	
	/**
	 * Asset holding the building outlines; the stream opened from it in onCreate goes to
	 * XMLOverlay even if opening failed and left it null.
	 */
	private static final String FILENAME = "overlaysDescriptionXML.xml";
	private InputStream stream;

    public static LatLng returnLatLng(double lat, double longi) 
    {
        return new LatLng(lat, longi);
    }
    
    /**
     * Marker positions used only by addMarkers, where each is paired with a full name and a
     * two-letter code.
     */
    public static final LatLng ALBRIGHT = returnLatLng(39.029144, -84.466177);
    public static final LatLng BANKOFKY= returnLatLng(39.031984, -84.4590873);
    public static final LatLng BEC = returnLatLng(39.031055, -84.461646);
    public static final LatLng CAMPBELL = returnLatLng(39.040924, -84.46685);
    public static final LatLng CERAMICS = returnLatLng(39.037307, -84.465005);
    public static final LatLng FINEARTS = returnLatLng(39.031221, -84.463780);
    public static final LatLng FOUNDERS = returnLatLng(39.031603, -84.464912);
    public static final LatLng STEELY = returnLatLng(39.031859, -84.464053);
    public static final LatLng GRIFFHALL = returnLatLng(39.030901, -84.466695);
    public static final LatLng HONORS = returnLatLng(39.033815, -84.461604);
    public static final LatLng LANDRUM = returnLatLng(39.032476, -84.464645);
    public static final LatLng ADMINCENTER = returnLatLng(39.029643, -84.463465);
    public static final LatLng MEP = returnLatLng(39.030087, -84.462352);
    public static final LatLng SCIENCE = returnLatLng(39.032380, -84.466249);
    public static final LatLng NUNNHALL = returnLatLng(39.030898, -84.464814);
    public static final LatLng REGENTS = returnLatLng(39.029336, -84.465102);
    public static final LatLng SU = returnLatLng(39.030155, -84.465293);
    public static final LatLng UNICENTER = returnLatLng(39.030147, -84.464031);
    public static final LatLng WELCOME = returnLatLng(39.032536, -84.460982);
	
	/**
	 * Bundle key under which onInfoWindowClick passes the looked-up building to
	 * BuildingTabsFragment.
	 */
	public static String TOUR_BUILDING = "Building";
	
    @Override public void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
		
		try 
		{
			stream = getSherlockActivity().getAssets().open(FILENAME);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
		xmlOverlay = new XMLOverlay(stream);
		
		setHasOptionsMenu(true);
	}
	
	@Override public void onViewCreated(View view,Bundle savedInstanceState) 
	{
		super.onViewCreated(view,savedInstanceState);

		// Any exception during setup, such as a null map or an unparsable category colour, is
		// printed and the rest of the drawing is skipped.
		try
		{
		    GoogleMap map = getMap();
		    UiSettings settings = map.getUiSettings();
		    getMap().setMyLocationEnabled(true);
		    
		    map.setOnInfoWindowClickListener(this);
		    
		    // getArguments() must be non-null even for the plain map; a missing building key gives
		    // null here.
		    TourBuilding build = (TourBuilding) getArguments().getSerializable(SelfGuidedTourFragment.TOUR_BUILDING);
		    CameraUpdate cu;
		    if (build == null)
		    {
		    	cu = CameraUpdateFactory.newLatLngZoom(new LatLng(39.029579,-84.463509), 16);
		    	LayoutInflater inf = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		    	// Inflated without attaching, then added by hand; the fragment's root view must be
		    	// a ViewGroup for the cast and addView to work.
		    	View inflatedView = inf.inflate(R.layout.gray_top_bar,(ViewGroup)view,false);
				TextView tv = (TextView)inflatedView.findViewById(R.id.banner_title);
				if (tv != null)
				{
					tv.setText(getArguments().getString("title"));
					TypefaceManager.applyTypeface(tv,"fonts/avenir.ttc");
				}
				((ViewGroup) view).addView(inflatedView);
		    	plainMap = true;
		    }
		    else
		    {
		    	// Zoom 16 on the passed building, the same zoom as the default view.
		    	cu = CameraUpdateFactory.newLatLngZoom(new LatLng(build.getLat(),build.getLongi()), 16);
		    }
			map.moveCamera(cu);
		    settings.setMyLocationButtonEnabled(true);

			for (Building building : xmlOverlay.getBuildings())
			{
				 PolygonOptions poly = new PolygonOptions();
				 
				for (GeoPoint point : building.getCoordinates())
				{
					
					// Converts microdegree integers to degrees, for example 39029144 / 1E6 =
					// 39.029144.
					final LatLng ltln = new LatLng(point.getLatitudeE6()/1E6,point.getLongitudeE6()/1E6);
					poly.add(ltln);
				}
				
				Category cat = building.getCategory();
				// The parsed fill colour doubles as the stroke colour, keeping its own alpha.
				int color = Color.parseColor(cat.getFillColor());
				poly.strokeColor(color);
				
				// Replaces the alpha with the category opacity: an opacity of "0.5" gives
				// (int)(255 × 0.5) = 127 with the same RGB.
				color = Color.argb((int)(255*Double.parseDouble(cat.getFillOpacity())), Color.red(color),Color.green(color),Color.blue(color));
				poly.strokeWidth(2);
				poly.fillColor(color);
				getMap().addPolygon(poly);
				
			}	
			// Markers are added after the polygons.
			addMarkers();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
	}
    
    @Override public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
    	Log.d("MAPS","MENU");
    	inflater.inflate(R.menu.maps_menu, menu);
    }
    
    @Override public boolean onOptionsItemSelected(MenuItem item)
    { 
    	// Unhandled items fall through to the superclass, whose answer is returned.
    	boolean retValue = true;
    	 switch (item.getItemId()) 
    	 { 
    		 case R.id.maps_hybrid: 
    			 getMap().setMapType(GoogleMap.MAP_TYPE_HYBRID); 
    			 break;
    		 case R.id.maps_satellite: 
    			 getMap().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    			 break;
    		 case R.id.maps_normal: 
    			 getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
    			 break;
    		 default: 
    			 retValue = super.onOptionsItemSelected(item); 
    	 } 
    	 return retValue; 
    }

    @Override public void onResume() 
	{
		super.onResume();
	}
    
    public void addMarkers()
    {
        // A placeholder building is used when none was passed, so every getBldCode() call below
        // has an object to run on.
        TourBuilding selected = (TourBuilding) getArguments().getSerializable(SelfGuidedTourFragment.TOUR_BUILDING);
        if (selected == null)
        {
        	selected = new TourBuilding("","",-1,"",0,0,"");
        }
        
        // Each marker's title is the short code and its snippet the full name; onInfoWindowClick
        // relies on the snippet for its lookups.
        createMarker(ALBRIGHT, "Albright Health Center","HC",selected.getBldCode().equals("HC"));
        createMarker(BANKOFKY, "Bank of Kentucky Center","BK",selected.getBldCode().equals("BK"));
        createMarker(BEC, "Business Academic Center","BC",selected.getBldCode().equals("BC"));
        createMarker(CAMPBELL, "Campbell Hall","CA",selected.getBldCode().equals("CA"));
        createMarker(CERAMICS, "Ceramics and Sculpture Studio","CS",selected.getBldCode().equals("CS"));
        createMarker(FINEARTS, "Fine Arts Center","FA",selected.getBldCode().equals("FA"));
        createMarker(FOUNDERS, "Founders Hall","FH",selected.getBldCode().equals("FH"));
        createMarker(STEELY, "W. Frank Steely Library","SL",selected.getBldCode().equals("SL"));
        createMarker(GRIFFHALL, "Griffin Hall","GH",selected.getBldCode().equals("GH"));
        createMarker(HONORS, "Honors House","HR",selected.getBldCode().equals("HR"));
        createMarker(LANDRUM, "Landrum Academic Center","LA",selected.getBldCode().equals("LA"));
        createMarker(ADMINCENTER, "Lucas Administrative Center","AC",selected.getBldCode().equals("AC"));
        createMarker(MEP, "Mathematics-Education-Psychology Center","MP",selected.getBldCode().equals("MP"));
        createMarker(SCIENCE, "Natural Science Center","SC",selected.getBldCode().equals("SC"));
        createMarker(NUNNHALL, "Nunn Hall","NH",selected.getBldCode().equals("NH"));
        createMarker(REGENTS, "Regents Hall","RH",selected.getBldCode().equals("RH"));
        createMarker(SU, "Votruba Student Union","SU",selected.getBldCode().equals("SU"));
        createMarker(UNICENTER, "University Center","UC",selected.getBldCode().equals("UC"));
        createMarker(WELCOME, "Welcome Center","WC",selected.getBldCode().equals("WC"));
    }
    
    /**
     * A selected marker gets the gold pin and opens its info window immediately; the others use
     * the plain pin.
     */
    private Marker createMarker(LatLng locate, String building, String tag,boolean selected)
    {
    	Marker marker;
    	if (!selected)
    	{
    		marker = getMap().addMarker(new MarkerOptions().position(locate).title(tag).snippet(building).icon(BitmapDescriptorFactory.fromResource(R.drawable.inkupin)));
    	}
    	else
    	{
    		marker = getMap().addMarker(new MarkerOptions().position(locate).title(tag).snippet(building).icon(BitmapDescriptorFactory.fromResource(R.drawable.inkupingold)));
    		marker.showInfoWindow();
    	}
    	return marker;
    }

	@Override public void onInfoWindowClick(Marker marker)  
	{
		boolean doNothing = false;
		// Only a building view has a passed building to compare against.
		if (!plainMap)
		{ // On screen a building
			TourBuilding selectedBuild = (TourBuilding) getArguments().getSerializable(SelfGuidedTourFragment.TOUR_BUILDING);
			// Matching the full name against the snippet means the tapped marker is the building
			// already on screen, so a toast is shown and nothing opens.
			if (selectedBuild.getName().equals(marker.getSnippet()))
			{ Toast.makeText(getActivity(),"This Building Information Is Currently Being Shown.",Toast.LENGTH_LONG).show(); doNothing = true; } 		
		}

		
		if (!doNothing)
		{
			// Looks the building up by its full name (the marker snippet), using the tablet flag,
			// and closes the database right after.
			TourDatabase db = new TourDatabase(getActivity().getApplicationContext());
			SQLiteDatabase sql = db.getReadableDatabase();
			boolean isTablet = getResources().getBoolean(R.bool.IsTablet);
			TourBuilding build = db.getTourBuilding(sql,marker.getSnippet(),isTablet);
			db.close();
			
			// A name with no database record makes the tap do nothing.
			if (build != null) 
			{
				Fragment frag = new BuildingTabsFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable(TOUR_BUILDING,build);
				bundle.putString("title",build.getName());
				frag.setArguments(bundle);
				((NavigationFrameActivity) getActivity()).addFragment(frag);
			}
		}
		
	}
}
