/*
 * A navigation drawer row holding a label and a changeable count text, plus the fragment name and
 * parameter string a caller reads to act on a pick; it draws itself into drawer_list_item, reusing
 * a recycled row when given one.
 */
package com.dorlenix.fileextensiondirectory.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlenix.fileextensiondirectory.R;

/**
 * A drawer entry showing a name and a count. It opens the fragment class fragmentName with the
 * "key=value" parameters.
 */
public class ListDrawerItem implements DrawerItem {

	private final String name;
	/**
	 * Not final, so setCount can change it; the row shows the new text only when getView runs
	 * again.
	 */
	private String count;
	private final String fragmentName;
	private final String parameters;

	public ListDrawerItem(String name, String count, String fragmentName, String parameters) {
		this.name = name;
		this.count = count;
		this.fragmentName = fragmentName;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFragmentName() {
		return fragmentName;
	}

	public String getParameters() {
		return parameters;
	}

	@Override
	public int getViewType() {
		return DrawerItemArrayAdapter.RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, Typeface tf, View convertView) {
		// Inflated without a parent, so layout parameters set on the layout's root are not
		// applied.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.drawer_list_item, null);

		TextView nameView = (TextView) view.findViewById(R.id.name);
		nameView.setTypeface(tf);
		nameView.setText(name);
		TextView countView = (TextView) view.findViewById(R.id.count);
		countView.setTypeface(tf);
		countView.setText(count);

		return view;
	}

}
