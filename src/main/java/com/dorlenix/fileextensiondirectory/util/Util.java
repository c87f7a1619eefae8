package com.dorlenix.fileextensiondirectory.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

public class Util {

	public static final String ARG_TWO_PANE = "two_pane";

	// Drawer Menu Items:
	public static final int DRAWER_ITEM_ALL = 0;
	public static final int DRAWER_ITEM_FAVORITES = 1;

	/**
	 * Cached once per process and shared by every caller.
	 */
	private static Typeface tf;

	/**
	 * Global for common font
	 * 
	 * @param context
	 * @return the application Typeface
	 */
	public static Typeface getApplicationFont(Context context) {
		// Only the first caller's context loads the asset. Contexts passed later are ignored.
		if (tf == null) {
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/centurygothic.ttf");
		}
		return tf;
	}

	/**
	 * Use for switching the font to the common font
	 *
	 * @param context
	 * @param str
	 * @return the text spanned with the common font
	 */
	public static SpannableString getSpannableString(Context context, String str) {
		SpannableString s = new SpannableString(str);
		// The span covers the whole text. EXCLUSIVE_EXCLUSIVE leaves text inserted at either end
		// unstyled.
		s.setSpan(new TypefaceSpan(context, "centurygothic"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
