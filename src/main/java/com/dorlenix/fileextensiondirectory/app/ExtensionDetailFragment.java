/*
 * Shows one Extension's name and details, a favorite star and a banner ad. onCreate resolves the
 * item from the arguments, and onCreateView fills the detail layout or hides it when no item was
 * found. Tapping the star flips the favorite in ExtensionData, swaps the icon and reports the id
 * to the host through the optional Callbacks. notifyDataChanged lets the host resync the star
 * after a change made elsewhere.
 */
package com.dorlenix.fileextensiondirectory.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorlenix.fileextensiondirectory.R;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;
import com.dorlenix.fileextensiondirectory.util.Util;

import java.util.ArrayList;

public class ExtensionDetailFragment extends Fragment {
	/**
	 * Falls back to the no-op sDummyCallbacks; unlike the list fragments, the host is not required
	 * to implement Callbacks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private boolean mTwoPane;
	public static final String ARG_ITEM_ID = "item_id";
	public static final String ARG_ITEM_NAME = "item_name";

	private Extension mItem;
	private ImageView ivFavorite;
	private AdView mAdView;

	public interface Callbacks {
		public void onFavoriteChanged(String extensionId);
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onFavoriteChanged(String extensionId) {
		}
	};

	public ExtensionDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The name lookup runs first, and the id lookup below replaces its result when an id is
		// given and non-null. With neither argument, mItem stays null.
		if (getArguments().containsKey(ARG_ITEM_NAME)) {
			mItem = ExtensionData.getExtensionByName(getArguments().getString(
					ARG_ITEM_NAME));
		}

		if (getArguments().containsKey(ARG_ITEM_ID) && getArguments().getString(ARG_ITEM_ID) != null) {
			mItem = ExtensionData.getExtension(getArguments().getString(
					ARG_ITEM_ID));
		}

		if (getArguments().containsKey(Util.ARG_TWO_PANE)) {
			mTwoPane = getArguments().getBoolean(Util.ARG_TWO_PANE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_item_detail, container, false);

		LinearLayout ll = (LinearLayout) rootView
				.findViewById(R.id.item_detail);

		if (mItem != null) {
			updateExtensionDetailsView(rootView);
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}

		// A banner is always added; the root view of fragment_item_detail must be a FrameLayout
		// for the cast below.
		mAdView = new AdView(getActivity());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(getString(R.string.admob_key));

		FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		((FrameLayout) rootView).addView(mAdView, adsParams);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof Callbacks) {
			mCallbacks = (Callbacks) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = sDummyCallbacks;
	}
	
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}


	/**
	 * ivFavorite is assigned only in updateExtensionDetailsView, so this needs a view built with a
	 * non-null mItem.
	 */
	public void notifyDataChanged() {
		ivFavorite.setImageDrawable(getResources().getDrawable(
				ExtensionData.getFavoriteExtensionIds().contains(mItem.getId()) ? R.drawable.ic_action_rating_important
						: R.drawable.ic_action_rating_not_important));
	}

	private void updateExtensionDetailsView(View rootView) {
		Typeface tf = Util.getApplicationFont(getActivity());

		TextView tvExtension = (TextView) rootView
				.findViewById(R.id.tvExtension);
		TextView tvExtensionInfo = (TextView) rootView
				.findViewById(R.id.tvExtensionInfo);

		tvExtension.setTypeface(tf);
		tvExtensionInfo.setTypeface(tf);

		tvExtension.setText(mItem.getExtension());

		ArrayList<String> infos = new ArrayList<String>();
		// Each line shows a grey label followed by its value.
		String formatStr = "<font color=\"#c0c0c0\">%s:</font> %s";

		infos.add(String.format(formatStr, "File Type", mItem.getFileType()));
		infos.add(String.format(formatStr, "Additional Info",
				mItem.getFileInfo()));

		// For values A and B the list prints as "[A, B]". Stripping the first and last character
		// gives "A, B", and the replace gives "A<br>B".
		String infoStr = "" + infos;
		// remove first [ last char ] chars
		infoStr = infoStr.replaceAll("(^.|.$)", "");
		// replace , with <br> tag
		infoStr = infoStr.replace(", ", "<br>");

		tvExtensionInfo.setText(Html.fromHtml(infoStr));

		ivFavorite = (ImageView) rootView.findViewById(R.id.ivFavorite);
		ivFavorite
				.setImageDrawable(getResources()
						.getDrawable(
								ExtensionData.getFavoriteExtensionIds()
										.contains(mItem.getId()) ? R.drawable.ic_action_rating_important
										: R.drawable.ic_action_rating_not_important));
		ivFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Store and icon are flipped together, then the host hears the id so other panes
				// can refresh.
				if (ExtensionData.getFavoriteExtensionIds().contains(
						mItem.getId())) {
					ExtensionData.removeFavoriteExtension(mItem.getId());
					ivFavorite
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_action_rating_not_important));
				} else {
					ExtensionData.addFavoriteExtension(mItem.getId());
					ivFavorite.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_action_rating_important));
				}
				mCallbacks.onFavoriteChanged(mItem.getId());
			}
		});
	}
}
