/*
 * Drawer header row that shows a fixed title in bold at 14dp, reusing a recycled view when the
 * list hands one in.
 */
package com.dorlenix.fileextensiondirectory.widget;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlenix.fileextensiondirectory.R;

public class HeaderDrawerItem implements DrawerItem {

	// Name of the Item
	private final String name;

	public HeaderDrawerItem(String headerTitle) {
		this.name = headerTitle;
	}

	@Override
	public int getViewType() {
        // Returns the HEADER_ITEM ordinal so the adapter keeps header views apart from the views
        // of other rows.
        return DrawerItemArrayAdapter.RowType.HEADER_ITEM.ordinal(); 
	}

	@Override
	public View getView(LayoutInflater inflater, Typeface tf,
			View convertView) {
        View view;
        // A null convertView means there is nothing to recycle, so the header layout is inflated.
        if (convertView == null) {
            view = inflater.inflate(R.layout.drawer_header_item, null);
        } else {
            view = convertView;        
        }

        TextView text = (TextView) view.findViewById(R.id.separator);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        text.setTypeface(tf, Typeface.BOLD);
        text.setText(name);

        return view;
	}

}
