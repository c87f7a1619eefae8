/*
 * Lets each DrawerItem build its own row: the adapter hands it the shared inflater and font and
 * reports the item's own view type, so ListView recycles a row only into an item of the same kind.
 */
package com.dorlenix.fileextensiondirectory.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorlenix.fileextensiondirectory.util.Util;

import java.util.List;

/**
 * Adapter for the navigation drawer. Each row is drawn by its DrawerItem with the app font.
 */
public class DrawerItemArrayAdapter extends ArrayAdapter<DrawerItem> {

	public enum RowType {
		LIST_ITEM, HEADER_ITEM
	}

	private final LayoutInflater inflater;
	private final Typeface tf;

	public DrawerItemArrayAdapter(Context context, List<DrawerItem> items) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
		tf = Util.getApplicationFont(context);
	}

	/**
	 * Must cover every value getViewType can return; with two RowType values, types 0 and 1 are
	 * valid.
	 */
	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(inflater, tf, convertView);
	}

}
