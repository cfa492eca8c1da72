/*
 * Caches typefaces by path in a static map; load is synchronized, so the check and the insert
 * happen together for each call.
 */
package org.evtevel.lib;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads font files once each.
 */
public class TypefaceLoader {

	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static synchronized Typeface load(String path) {
		Typeface typeface = typefaces.get(path);
		// A loaded typeface stays cached for the process's lifetime; if createFromFile throws,
		// nothing is stored.
		if (typeface == null) {
			typeface = Typeface.createFromFile(path);
			typefaces.put(path, typeface);
		}
		return typeface;
	}
}
