/*
 * Builds the about screen: onCreate applies the app font to the title, version and developer text
 * views, fills a three-row menu list from GridData entries shown through GridDataAdapter, and
 * turns a tap on each row position into a view intent for an outside web page. The version line
 * comes from the package manager's record for this app; if that lookup fails, the title and
 * version text stay as the layout set them. The adapter reads the activity's tf field, so tf must
 * be set before the list draws its rows.
 */
package com.dorlenix.fileextensiondirectory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenix.fileextensiondirectory.util.Util;

import java.util.ArrayList;

public class AboutUsActivity extends Activity{

	private GridDataAdapter m_adapter1;
	private ArrayList<GridData> m_rows1 = new ArrayList<GridData>();
	private Typeface tf;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		tf = Util.getApplicationFont(this);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setTypeface(tf);
		TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
		tvVersion.setTypeface(tf);
		TextView tvDeveloper = (TextView)findViewById(R.id.tvDeveloper);
		tvDeveloper.setTypeface(tf);
		
		ListView lvGroup1 = (ListView)findViewById(R.id.lvGroup1);
		// Row order matters: the click listener picks the target page by position, so index 0 is
		// the app page, 1 is more apps and 2 is the website.
		m_rows1.add(new GridData(getString(R.string.apppage_menu), R.drawable.appicon));
		m_rows1.add(new GridData(getString(R.string.moreapps_menu), R.drawable.more));
		m_rows1.add(new GridData(getString(R.string.website_menu), R.drawable.web));
		
		m_adapter1 = new GridDataAdapter(this, R.layout.menu_row, m_rows1);
		lvGroup1.setAdapter(m_adapter1);
		
		lvGroup1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stays null for any position other than 0, 1 or 2, so such a tap starts nothing.
				Intent nextActivity = null;
				switch(position){
				case 0:
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+AboutUsActivity.this.getPackageName());
					nextActivity = new Intent(Intent.ACTION_VIEW, uri);
					break;
				case 1:
					uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev");
					nextActivity = new Intent(Intent.ACTION_VIEW, uri);
					break;
				case 2:
					uri = Uri.parse("http://www.exampledev.example");
					nextActivity = new Intent(Intent.ACTION_VIEW, uri);
					break;
				}
				if(nextActivity!=null)
					startActivity(nextActivity);
			}
		   });
		
		PackageManager manager = this.getPackageManager();
        PackageInfo info;
		try {
			// Flag 0 asks for only the basic package record, which already carries versionName.
			info = manager.getPackageInfo(this.getPackageName(), 0);
			tvTitle.setText(getString(R.string.app_name));
			tvVersion.setText("Version " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tvDeveloper.setText("Developed by exampledev.example");
	}

	private class GridData {
		private String text;
		private int imageId;

		public GridData(String text, int imageId) {
			super();
			this.text = text;
			this.imageId = imageId;
		}

		public String getText() {
			return text;
		}

		public int getImageId() {
			return imageId;
		}
	}

	private class GridDataAdapter extends ArrayAdapter<GridData> {

		private ArrayList<GridData> items;

		public GridDataAdapter(Context context, int textViewResourceId,
				ArrayList<GridData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when the list offers one and inflates menu_row only when
			// convertView is null; font, size, text and icon are set on every call, so reused and
			// new rows look the same.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.menu_row, null);
			}
			// items is the same list the activity filled, so position indexes m_rows1 directly.
			GridData data = items.get(position);
			if (data != null) {
				TextView tv = (TextView)v.findViewById(R.id.toptext);
				tv.setTypeface(tf);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				
				ImageView iv = (ImageView)v.findViewById(R.id.icon);
				tv.setText(data.getText());
				iv.setImageResource(data.getImageId());
			}
			return v;
		}
	}
	
}
