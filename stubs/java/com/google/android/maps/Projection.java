/*
 * Stand-in for the Google Maps v1 add-on's Projection: XMLOverlay only names it as a field type.
 */
package com.google.android.maps;

public interface Projection {
}
