/*
 * Stand-in for Google Maps Android API v2's GoogleMap (no renderer here). It draws nothing: it
 * keeps the camera, polygons, markers and map type it is given, so that a run can read them back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
	private CameraUpdate camera;
	private int mapType = MAP_TYPE_NORMAL;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void addPolygon(PolygonOptions options) {
		polygons.add(options);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<PolygonOptions> getPolygons() {
		return polygons;
	}
}
