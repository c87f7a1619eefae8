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

	private final String str1;
	private String str2;
	private final String fragmentName;
	private final String parameters;

	public ListDrawerItem(String str1, String str2, String fragmentName, String parameters) {
		this.str1 = str1;
		this.str2 = str2;
		this.fragmentName = fragmentName;
		this.parameters = parameters;
	}

	public String getStr1() {
		return str1;
	}

	public void setStr2(String str2) {
		this.str2 = str2;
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
		View view = convertView != null ? convertView : inflater.inflate(R.layout.drawer_list_item, null);

		TextView name = (TextView) view.findViewById(R.id.name);
		name.setTypeface(tf);
		name.setText(str1);
		TextView count = (TextView) view.findViewById(R.id.count);
		count.setTypeface(tf);
		count.setText(str2);

		return view;
	}

}
