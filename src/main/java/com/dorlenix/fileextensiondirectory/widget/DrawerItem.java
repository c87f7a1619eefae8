/*
 * Contract for drawer rows: each supplies a view-type number and a view, which may be built by
 * reusing convertView.
 */
package com.dorlenix.fileextensiondirectory.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

public interface DrawerItem {

    int getViewType();

    View getView(LayoutInflater inflater, Typeface tf, View convertView);

}
