/*
 * Serializable value holder for one building: a code, name, description, latitude and longitude,
 * an int image ID and a gallery URL, each with a getter and setter. toString returns the name.
 */
package edu.valrivex.nkuadmissions.structures;

import java.io.Serializable;

public class TourBuilding implements Serializable {

	/**
	 * Fixed, so stored serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	String bldCode, name;
	String descr;
	double lat, longi;
	int mainImageID;
	String galleryURL;

	/**
	 * The iconID argument is stored as mainImageID. Coordinates are taken as given, with no range
	 * check.
	 */
	public TourBuilding(String buildCode, String name,int iconID, 
			String descr, double lat, double longi,String galleryURL) {
		bldCode = buildCode;
		this.name = name;
		mainImageID=iconID;
		this.descr = descr;
		this.lat = lat;
		this.longi = longi;
		this.galleryURL=galleryURL;
	}

	public String getBldCode() {
		return bldCode;
	}

	public void setBldCode(String bldCode) {
		this.bldCode = bldCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMainImageID() {
		return mainImageID;
	}

	public void setMainImageID(int image) {
		this.mainImageID = image;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLongi() {
		return longi;
	}

	public void setLongi(double longi) {
		this.longi = longi;
	}

	public String getGalleryURL() {
		return galleryURL;
	}

	public void setGalleryURL(String webLink) {
		this.galleryURL = webLink;
	}

	@Override
	public String toString() {
		return name;
	}

}
