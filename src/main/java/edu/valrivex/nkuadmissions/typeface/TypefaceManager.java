/*
 * Loads fonts from asset paths, keeps one Typeface per path for the life of the process, and
 * applies them to text views, either plain or bold.
 */
package edu.valrivex.nkuadmissions.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TypefaceManager {
public static final String TYPEFACE_AVENIR = "fonts/avenir.ttc";
public static final String TYPEFACE_AVENIR_NEXT = "fonts/avenirnext.ttc";
public static final String TYPEFACE_MUSEO = "fonts/museo700_regular.ttf";

/**
 * Keyed by asset path; entries are never removed.
 */
static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

public static void applyTypeface(TextView text, String typeface){
	Typeface tf = getTypeface(text.getContext(), typeface);
	text.setTypeface(tf);
}

public static void applyTypefaceBold(TextView text, String typeface){
	Typeface tf = getTypeface(text.getContext(), typeface);
	text.setTypeface(tf, Typeface.BOLD);
}

public static Typeface getTypeface(Context context, String typeface){
	
	// On first use of a path, the font is created from the given context's assets and stored;
	// later calls return the cached object whatever context is passed.
	if (!typefaces.containsKey(typeface)){
		Typeface tf = Typeface.createFromAsset(context.getAssets(), typeface);
		typefaces.put(typeface, tf);
	}
	return typefaces.get(typeface);
}

}
