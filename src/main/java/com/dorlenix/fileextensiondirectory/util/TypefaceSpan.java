/*
 * A span that puts an asset font on the text paint in both the measure and the draw pass, so text
 * is laid out with the same widths it is drawn with.
 */
package com.dorlenix.fileextensiondirectory.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the text the font assets/fonts/NAME.ttf. Each font is read once, as titles are set often.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	/**
	 * Static and never cleared, so a name keeps its first loaded Typeface for the life of the
	 * process.
	 */
	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	private final Typeface typeface;

	public TypefaceSpan(Context context, String typefaceName) {
		Typeface loaded = cache.get(typefaceName);
		if (loaded == null) {
			loaded = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName + ".ttf");
			cache.put(typefaceName, loaded);
		}
		typeface = loaded;
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);
	}

}
