/*
 * Holds one map building read from an Overlay: its name, label and description, a Category found
 * by name, and the outline points as GeoPoints in microdegrees.
 */
package edu.valrivex.nkuadmissions.structures;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

//The building class is the POJO that holds the information for a building.
public class Building {
	private String mName = "";
	/**
	 * Null when the category text matched no parsed category name.
	 */
	private Category mCategory;
	/**
	 * Null until setCoordinates is called; the list is stored as given, not copied.
	 */
	private ArrayList<GeoPoint> mCoordinates;
	private String mTextLabel = "";
	private String mDescription = "";

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public Category getCategory() {
		return mCategory;
	}

	public void setCategory(Category mCategory) {
		this.mCategory = mCategory;
	}

	public String getTextLabel() {
		return mTextLabel;
	}

	public void setTextLabel(String mTextLabel) {
		this.mTextLabel = mTextLabel;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	
	public ArrayList<GeoPoint> getCoordinates() {
		return mCoordinates;
	}
	
	public void setCoordinates(ArrayList<GeoPoint> mCoordinates) {
		this.mCoordinates = mCoordinates;
	}
	
	@Override
	public String toString() {
		return "Building [mName=" + mName + ", mCategory=" + mCategory
				+ ", mTextLabel=" + mTextLabel + ", mDescription="
				+ mDescription + ", mCoordinates=" + mCoordinates + "]";
	}
	
	
}
