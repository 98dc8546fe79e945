/*
 * Stand-in for Google Maps Android API v2's UiSettings: there are no map controls here.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
