/*
 * Loads building and category definitions from an XML stream with a SAX parser as soon as it is
 * constructed and keeps the two lists that BuildingOverlayHandler collects. Helper methods convert
 * lines of coordinate text into GeoPoints, flatten a Building or a Category into string arrays,
 * and find a category by name. If the stream is null or parsing throws, both lists stay null.
 */
package edu.valrivex.nkuadmissions.maps;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import edu.valrivex.nkuadmissions.parsers.BuildingOverlayHandler;
import edu.valrivex.nkuadmissions.structures.Building;
import edu.valrivex.nkuadmissions.structures.Category;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLOverlay {
	/**
	 * GeoPoint takes integer microdegrees, so decimal degrees are multiplied by this value.
	 */
	private final int MILLION =    1000000;
	
	private LinkedList<Building> buildings = null;
	private LinkedList<Category> categories = null;
	private Projection mProjection;
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Paint mPaint = new Paint();
	private Path path = new Path();
	private Point startPoint = new Point();
	private Point endPoint = new Point();
	private Point tempPoint = new Point();


	/**
	 * Parsing happens before the paint is configured, and any parse failure is only logged, so
	 * construction always completes.
	 */
	public XMLOverlay (InputStream is) {
		parseXml(is);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	public LinkedList<Building> getBuildings() {
		return buildings;
	}
		
	/**
	 * A null stream is skipped without any message. Each checked parser, SAX or I/O exception is
	 * printed, and the lists keep their previous values.
	 */
	public void parseXml(InputStream is) {
		if (null != is) {
			try {

				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Do not resolve external entities; ignored where unsupported
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}
				BuildingOverlayHandler dataHandler = new BuildingOverlayHandler();
				xr.setContentHandler(dataHandler);
				xr.parse(new InputSource(is));

				// Reached only when the parse finishes without throwing.
				buildings = dataHandler.getBuildings();
				categories = dataHandler.getCategories();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
 	}


	/**
	 * coords holds one "lat,lon" pair per line, and index picks the line. For example, "1.5,-2.25"
	 * at index 0 gives 1500000 and -2250000. The int cast truncates toward zero, so digits beyond
	 * six decimal places are dropped.
	 */
	public GeoPoint getGeoPointFromString (int index, String coords) {

		String[] lines = coords.split("\n");
		String[] parts = lines[index].split(",");	
		int latitude	= (int) (Double.parseDouble(parts[0]) * MILLION);
		int longitude 	= (int) (Double.parseDouble(parts[1]) * MILLION);
		return new GeoPoint(latitude, longitude);

	}


	public String[] getBuildingSettings (Building building) {
		
		// Fixed order: name, category, text label, description.
		String[] values = { 
				building.getName(), 
				building.getCategory().toString(),
				building.getTextLabel(),
				building.getDescription()
		};
		
		return values;
		
	}

	public String[] getCategorySettings (Category category) {
		
		// Fixed order: name, stroke color, stroke opacity, stroke weight, fill color, fill
		// opacity.
		String[] values = { 
				category.getName(), 
				category.getStrokeColor(),
				category.getStrokeOpacity(),
				category.getStrokeWeight(),
				category.getFillColor(),
				category.getFillOpacity()
		};
		
		return values;
		
	}
	
	/**
	 * Case-insensitive linear search that returns the first matching category, or null when no
	 * name matches.
	 */
	public Category getCategory(String category) {
		Category result = null;
		for (int i = 0; i < categories.size(); ++i) {

			if (categories.get(i).getName().equalsIgnoreCase(category)) {
				result = categories.get(i);
				break;
			}
		}
		
		return result;
	}
}
