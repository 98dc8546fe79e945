/*
 * SAX handler that turns an XML map document into lists of Category and Building objects.
 * startDocument creates both lists; startElement and endElement then set and clear boolean flags
 * that track which element the parser is inside, and characters writes the text gathered so far
 * into the current Category or Building according to those flags. A Category is added to its list
 * when its element closes, and a Building is added when its Overlay closes. A building's category
 * text is resolved against the categories read so far, so Categories must come before Overlays in
 * the document. Read the results through getBuildings and getCategories after parsing ends.
 */
package edu.valrivex.nkuadmissions.parsers;

import com.google.android.maps.GeoPoint;

import edu.valrivex.nkuadmissions.structures.Building;
import edu.valrivex.nkuadmissions.structures.Category;

import java.util.ArrayList;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BuildingOverlayHandler extends DefaultHandler {
	/**
	 * Null until startDocument runs; each parse replaces both lists with new empty ones.
	 */
	private LinkedList<Building> buildings;
	private LinkedList<Category> categories;
	
	private Building mBuilding;
	/**
	 * Scales decimal degrees to the integer microdegrees that GeoPoint takes.
	 */
	private final int MILLION = 1000000;
	
	private Category mCategory;
	
	/**
	 * Categories and Overlays are recognized only while inside a Document element.
	 */
	private boolean in_document = false;
	/**
	 * Raw coordinate text of the current Overlay; it is reset when an Overlay opens and converted
	 * when its coordinates element closes.
	 */
	private String coordinatesTemp = "";
	/**
	 * The text of the element opened last. A SAX parser may split it over several characters()
	 * calls, around an escaped character for example.
	 */
	private String textTemp = "";
	
	private boolean in_categories = false;
	private boolean in_category = false;
	private boolean in_category_name = false;
	private boolean in_stroke_color = false;
	private boolean in_stroke_opacity = false;
	private boolean in_stroke_weight = false;
	private boolean in_fill_color = false;
	private boolean in_fill_opacity = false;
	
	private boolean in_overlays = false;
	private boolean in_overlay = false;
	private boolean in_building_name = false;
	private boolean in_building_category = false;
	private boolean in_building_textLabel = false;
	private boolean in_building_description = false;
	private boolean in_building_coordinates = false;
	
	public LinkedList<Building> getBuildings(){
		return buildings;
	}
	
	public LinkedList<Category> getCategories(){
		return categories;
	}
	@Override
	public void startDocument() throws SAXException {
		buildings = new LinkedList<Building>();
		categories = new LinkedList<Category>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Clears the shared text buffer so that characters() sees only the text of the element
		// that just opened.
		textTemp = "";
		if (localName.equals("Document")){
			in_document = true;
		}

		if (localName.equals("Categories") && in_document){
			in_categories = true;
		}
		if (localName.equals("Overlays") && in_document){
			in_overlays = true;
		}
		
		// The nested flags depend on the enclosing flag: a name element inside a Category sets
		// in_category_name, while the same tag inside an Overlay sets in_building_name.
		if (localName.equals("Category") && in_categories){
			mCategory = new Category();
			in_category = true;
		}
		if (in_category){
			if (localName.equals("name")){
				in_category_name = true;
			}
			if (localName.equals("strokeColor")){
				in_stroke_color = true;
			}
			if (localName.equals("strokeOpacity")){
				in_stroke_opacity = true;
			}
			if (localName.equals("strokeWeight")){
				in_stroke_weight = true;
			}
			if (localName.equals("fillColor")){
				in_fill_color = true;
			}
			if (localName.equals("fillOpacity")){
				in_fill_opacity = true;
			}
		}
		
		// A fresh Building for each Overlay; coordinatesTemp is cleared here so points from the
		// previous overlay do not carry over.
		if (localName.equals("Overlay") && in_overlays){
			mBuilding = new Building();
			coordinatesTemp = "";
			in_overlay = true;
		}
		if (in_overlay){
			if (localName.equals("name")){
				in_building_name = true;
			}

			if (localName.equals("category")){
				in_building_category = true;
			}
			if (localName.equals("textLabel")){
				in_building_textLabel = true;
			}
			if (localName.equals("description")){
				in_building_description = true;
			}

			if (localName.equals("coordinates")){
				in_building_coordinates = true;
			}
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("Document")){
			in_document = false;
		}

		if (localName.equals("Categories")){
			in_categories = false;
		}
		if (localName.equals("Overlays")){
			in_overlays = false;
		}
		
		// The finished Category is added even if some of its fields never appeared; those keep
		// their empty-string defaults.
		if (localName.equals("Category")){
			in_category = false;
			categories.add(mCategory);
			mCategory = null;
		}
		if (in_category){
			if (localName.equals("name")){
				in_category_name = false;
			}
			if (localName.equals("strokeColor")){
				in_stroke_color = false;
			}
			if (localName.equals("strokeOpacity")){
				in_stroke_opacity = false;
			}
			if (localName.equals("strokeWeight")){
				in_stroke_weight = false;
			}
			if (localName.equals("fillColor")){
				in_fill_color = false;
			}
			if (localName.equals("fillOpacity")){
				in_fill_opacity = false;
			}
		}

		// Same pattern as Category: the Building joins the list when its Overlay closes.
		if (localName.equals("Overlay")){
			in_overlay = false;
			buildings.add(mBuilding);
			mBuilding = null;
		}
		if (in_overlay){
			if (localName.equals("name")){
				in_building_name = false;
			}

			if (localName.equals("category")){
				in_building_category = false;
			}
			if (localName.equals("textLabel")){
				in_building_textLabel = false;
			}
			if (localName.equals("description")){
				in_building_description = false;
			}

			if (localName.equals("coordinates")){
				// Conversion waits for the closing tag because coordinatesTemp may have been
				// filled over several characters() calls.
				mBuilding.setCoordinates(convertCoordinateString(coordinatesTemp));
				in_building_coordinates = false;
			}
			
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// Each setter below receives all the text gathered so far, so a value split across calls
		// is complete after the last call.
		textTemp += new String(ch, start, length);
		if (in_category){
			if (in_category_name){
				mCategory.setName(textTemp);
			}
			if (in_stroke_color){
				mCategory.setStrokeColor(textTemp);
			}
			if (in_stroke_opacity){
				mCategory.setStrokeOpacity(textTemp);
			}
			if (in_stroke_weight){
				mCategory.setStrokeWeight(textTemp);
			}
			if (in_fill_color){
				mCategory.setFillColor(textTemp);
			}
			if (in_fill_opacity){
				mCategory.setFillOpacity(textTemp);
			}
		}
		
		if (in_overlay){
			if (in_building_name){
				mBuilding.setName(textTemp);
			}

			if (in_building_category){
				// The lookup runs on each chunk with the text so far, so the last call's result
				// wins; a name that matches no category sets null.
				mBuilding.setCategory(getCategory(textTemp));
			}
			if (in_building_textLabel){
				mBuilding.setTextLabel(textTemp);
			}
			if (in_building_description){
				mBuilding.setDescription(textTemp);
			}

			if (in_building_coordinates){
				// Appends only the new chunk, because coordinatesTemp persists across elements
				// until the next Overlay resets it.
				coordinatesTemp += new String(ch, start, length);
			}
		}		
	}
	
	/**
	 * Returns the first category whose name matches ignoring case, or null if none does. Only
	 * categories whose closing tag has already been seen are in the list.
	 */
	public Category getCategory(String name){
		Category category = null;
		
		for (int i = 0; i < categories.size(); i++){
			if (categories.get(i).getName().equalsIgnoreCase(name)){
				category = categories.get(i);
				break;
			}
		}
		
		return category;
	}
	
	public ArrayList<GeoPoint> convertCoordinateString(String coordinates){
		
		String s = coordinates.replaceAll("\t", "")
		    .replaceAll("\n", "")
		    .replaceAll(" ", ""); //Remove newlines, tabs, and spaces.

		//Swap each longitude,latitude pair into latitude,longitude, one pair per line
		String finalCoordinates = "";
		// Example: "-84.25,39.5,\n-84.5,39.75" becomes "-84.25,39.5,-84.5,39.75", which splits
		// into four parts and is rewritten as "39.5,-84.25\n39.75,-84.5". An odd trailing part is
		// dropped, because the loop stops at temp.length - 1.
		String[] temp = s.split(",");
		for (int i = 0; i < temp.length - 1; i += 2){
			finalCoordinates += temp[i + 1] + "," + temp[i];
			// When the part count is even, no newline follows the final pair.
			if ((i + 2) < temp.length){
				finalCoordinates += "\n";
			}
			
		}
		
		ArrayList<GeoPoint> buildingsCoords = new ArrayList<GeoPoint>(); 
		String[] split = finalCoordinates.split("\n"); //All the coords
		
		for (int j =0; j < split.length; j++){
			//Each item in split is a string of <latitude,longitude>
			String[] geoString = split[j].split(","); //Should only be 2 items
			
			// The cast truncates toward zero, so 39.5 gives 39500000 and -84.25 gives -84250000.
			// An empty input leaves one empty entry here, and parseDouble throws
			// NumberFormatException.
			int latitude = (int)(Double.parseDouble(geoString[0]) * MILLION);
			int longitude = (int)(Double.parseDouble(geoString[1]) * MILLION);
			
			GeoPoint geoTemp = new GeoPoint(latitude, longitude);
			buildingsCoords.add(geoTemp);
		}
		
		return buildingsCoords;
		
	}

}
