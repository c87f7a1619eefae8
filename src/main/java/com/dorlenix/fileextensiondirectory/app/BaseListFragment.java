/*
 * Lists Extension records and keeps them in step with the favorites store and the host activity.
 * Subclasses supply the full list, a filtered list and a plural string resource. loadList (run on
 * every onStart) and filterList refill the shared mItems in place, and updateRecordCount then
 * refreshes the header count, the empty text and which view is visible. In two-pane mode it also
 * pushes the current selection to the host through Callbacks. A long-press menu toggles a favorite
 * in ExtensionData or shares the entry, and in single-pane layouts a banner ad is added to the
 * activity's list container.
 */
package com.dorlenix.fileextensiondirectory.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorlenix.fileextensiondirectory.R;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchCondition;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchField;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;
import com.dorlenix.fileextensiondirectory.util.Util;

import java.util.ArrayList;

public abstract class BaseListFragment extends ListFragment {

	/**
	 * Starts as the no-op sDummyCallbacks and goes back to it in onDetach, so callbacks fired
	 * while detached do nothing.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	/**
	 * A ListView position that counts the header row; it is written to saved state only when it is
	 * not INVALID_POSITION.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;
	protected boolean mTwoPane;
	/**
	 * The same instance is wrapped by mListAdapter, so it is cleared and refilled in place and
	 * never replaced; adapter removals shrink it too.
	 */
	protected ArrayList<Extension> mItems = new ArrayList<Extension>();

	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	protected ListEfficientAdapter mListAdapter;
	protected int mSelectedRow = 0;
	/**
	 * Application font, set in onCreateView and applied to the header, the empty view and every
	 * row.
	 */
	protected Typeface tf;
	private TextView tv, empty;
	private ListView lv;
	/**
	 * Used by the adapter's getView; it is assigned in onCreateView, so rows can only be built
	 * after the view exists.
	 */
	private LayoutInflater mInflater;
	private AdView mAdView;

	public interface Callbacks {

		public void onItemSelected(Extension extension);

		public void onFavoriteContextMenuClicked(String extensionId);
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {

		@Override
		public void onItemSelected(Extension item) {
		}

		@Override
		public void onFavoriteContextMenuClicked(String extensionId) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is built over mItems before any view exists; its rows are inflated later
		// with mInflater.
		mListAdapter = new ListEfficientAdapter(getActivity().getBaseContext(),
				R.layout.simple_list_item_activated_2, mItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tf = Util.getApplicationFont(getActivity());
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.listview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getArguments() must be non-null here; a missing flag means single-pane.
		mTwoPane = getArguments().containsKey(Util.ARG_TWO_PANE) ? getArguments()
				.getBoolean(Util.ARG_TWO_PANE) : false;
		lv = getListView();

		if (showContextMenu()) {
			registerForContextMenu(lv);
		}

		// This header row sits at ListView position 0, so every position the list reports is one
		// more than the matching index in mItems.
		tv = new TextView(getActivity());
		tv.setGravity(Gravity.RIGHT);
		tv.setTypeface(tf);
		tv.setTextColor(getResources().getColor(R.color.yellow));
		int padding = getResources()
				.getDimensionPixelSize(R.dimen.padding_medium);
		tv.setPadding(0, 0, padding, 0);
		// The header is added before setListAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		lv.addHeaderView(tv);

		setListAdapter(mListAdapter);

		// Looked up in the activity's layout, not this fragment's view, so the activity must
		// contain a TextView with id android.R.id.empty.
		empty = (TextView) getActivity().findViewById(android.R.id.empty);
		empty.setTextColor(getResources().getColor(R.color.white));
		empty.setTypeface(tf);

		// ads
		FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.listContainer);
		// A banner is added only when the activity has listContainer and the fragment is
		// single-pane.
		if (layout != null) {
			if (!mTwoPane) {
				mAdView = new AdView(getActivity());
				mAdView.setAdSize(AdSize.BANNER);
				mAdView.setAdUnitId(getString(R.string.admob_key));
	
				FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL);
				layout.addView(mAdView, adsParams);
	
				// The request marks the emulator as a test device.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				mAdView.loadAd(adRequest);
			}
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must implement Callbacks, or attaching fails with IllegalStateException.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reloads on every start, so favorites changed while the fragment was stopped show up.
		loadList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Actions");

		Extension dataItem = null;
		try {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The header row gets no menu items.
			if (info.position == 0) {
				return; // it was header row click
			}

			// Subtract one for the header: a long-press at position 3 reads mItems index 2.
			dataItem = (Extension) getListAdapter().getItem(info.position - 1);
			if (dataItem == null) {
				return;
			}

		} catch (ClassCastException e) {
			Log.e("onCreateContextMenu", "bad menuInfo", e);
			return;
		}

		// Both items share group 0 and the view's id, and onContextItemSelected tells them apart
		// only by title, so these titles must match the strings compared there.
		menu.add(
				0,
				v.getId(),
				0,
				(ExtensionData.getFavoriteExtensionIds().contains(
						dataItem.getId())) ? "Remove from Favorites"
						: "Add to Favorites");
		menu.add(0, v.getId(), 0, "Share");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Same header offset as in onCreateContextMenu.
		Extension dataItem = (Extension) getListAdapter().getItem(
				info.position - 1);
		if (dataItem == null) {
			return true;
		}

		if (item.getTitle() == "Add to Favorites") {
			ExtensionData.addFavoriteExtension(dataItem.getId());
			mCallbacks.onFavoriteContextMenuClicked(dataItem.getId());

		} else if (item.getTitle() == "Remove from Favorites") {
			ExtensionData.removeFavoriteExtension(dataItem.getId());
			mCallbacks.onFavoriteContextMenuClicked(dataItem.getId());
		} else {
			// Any other title, which here is "Share", sends the extension and its file info as
			// plain text through a chooser.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					dataItem.getExtension() + "\n" + dataItem.getFileInfo());
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share with"));
		}

		return true;
	}

	@Override
	public void onDestroy() {
		// The ad follows the fragment lifecycle: it is paused before super.onPause, resumed after
		// super.onResume and destroyed here. mAdView stays null when no banner was made.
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
	 * Hook that subclasses override to turn off the long-press menu.
	 */
	public boolean showContextMenu() {
		return true;
	}

	/**
	 * Hook giving the mItems index that two-pane mode scrolls to and selects after a load; the
	 * base class uses the first item.
	 */
	public int getScrollToIndex() {
		return 0;
	}

	/**
	 * Runs after mItems has been refilled: it redraws the rows, then rewrites the header and the
	 * empty text and swaps which of the two views is visible.
	 */
	private final void updateRecordCount(boolean searchApplied) {

		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}

		Resources res = getResources();
		// For 5 items this gives "5 " followed by the subclass's quantity string for 5.
		tv.setText("" + mItems.size() + " " + res.getQuantityString(getPluralResId(), mItems.size()));

		// After a search the empty text reads "none found"; after a plain load it reads "no
		// records".
		empty.setText(searchApplied ? res.getString(R.string.label_none_found)
				: res.getString(R.string.label_no_records));

		lv.setVisibility(mItems.size() == 0 ? View.GONE : View.VISIBLE);
		empty.setVisibility(mItems.size() == 0 ? View.VISIBLE : View.GONE);

		// In two-pane mode the detail pane always follows the list: it gets the item at
		// getScrollToIndex, or null when empty. The scroll adds one for the header (index 4 goes
		// to position 5), and index 0 needs no scroll. The index must be below mItems.size().
		if (mTwoPane) {
			if (mItems.size() > 0) {
				int index = getScrollToIndex();
				if (index > 0) {
					lv.smoothScrollToPositionFromTop(index + 1, 0);
				}
				mCallbacks.onItemSelected(mItems.get(index));
			} else {
				mCallbacks.onItemSelected(null);
			}
		}

	}

	public abstract int getPluralResId();

	/**
	 * Full reload from the subclass's data source, showing the no-records text when the result is
	 * empty.
	 */
	public final void loadList() {
		mItems.clear();
		mItems.addAll(getDataSource());
		updateRecordCount(false);
	}

	public abstract ArrayList<Extension> getDataSource();

	public abstract ArrayList<Extension> getFilteredDataSource(
			SearchField searchField, SearchCondition searchCondition,
			String searchValue);

	/**
	 * Search variant of loadList; an empty result shows the none-found text.
	 */
	public final void filterList(SearchField searchField,
			SearchCondition searchCondition, String searchValue) {
		mItems.clear();
		mItems.addAll(getFilteredDataSource(searchField, searchCondition,
				searchValue));
		updateRecordCount(true);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		// Skip header row click
		if (position > 0) {
			Extension item = mItems.get(position - 1);
			mCallbacks.onItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Single choice mode lets the list keep one row checked; none turns checking off.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * INVALID_POSITION unchecks the previously stored row; any other value checks that row. Either
	 * way the value is stored for onSaveInstanceState.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	/**
	 * Row views found once and cached in the row's tag, so binding skips findViewById.
	 */
	private class ListViewHolder {
		public TextView text1;
		public TextView text2;
		public ImageView favIcon;
	}

	/**
	 * View-holder adapter; items is the same list as mItems.
	 */
	private class ListEfficientAdapter extends ArrayAdapter<Extension> {

		private ArrayList<Extension> items;
		private int mResource;

		public ListEfficientAdapter(Context context, int textViewResourceId,
				ArrayList<Extension> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.mResource = textViewResourceId;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final Extension listItem = items.get(position);

			ListViewHolder holder;
			// A new row is inflated and gets a holder in its tag; a recycled row's tag is cast
			// back, which assumes every recycled view came from this adapter.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, null);
				holder = configureHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}

			bindData(listItem, holder);

			return convertView;
		}

		private ListViewHolder configureHolder(View convertView) {
			final ListViewHolder holder = new ListViewHolder();

			// Set up the text1 view
			holder.text1 = (TextView) convertView
					.findViewById(android.R.id.text1);
			if (holder.text1 != null) {
				holder.text1.setTypeface(tf);
			}

			// Set up the text2 view
			holder.text2 = (TextView) convertView
					.findViewById(android.R.id.text2);
			if (holder.text2 != null) {
				holder.text2.setTypeface(tf);
				holder.text2.setTextColor(getResources()
						.getColor(R.color.dull_white));
				holder.text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}

			holder.favIcon = (ImageView) convertView.findViewById(R.id.image2);

			// When a subclass turns the star off it is hidden once here, and bindData never shows
			// it again.
			if (!showFavIcon() && holder.favIcon != null) {
				holder.favIcon.setVisibility(View.GONE);
			}

			return holder;
		}

		private void bindData(Extension listItem, ListViewHolder holder) {
			if (holder.text1 != null) {
				holder.text1.setText(listItem.getExtension());
			}
			if (holder.text2 != null) {
				holder.text2.setText(listItem.getFileType());
			}
			// Visibility is set on every bind because a recycled row keeps the star state of the
			// item it showed before.
			if (showFavIcon() && holder.favIcon != null) {
				holder.favIcon.setVisibility(ExtensionData.getFavoriteExtensionIds()
						.contains(listItem.getId()) ? View.VISIBLE : View.GONE);
			}
		}
	}

	public boolean showFavIcon() {
		return true;
	}

	/**
	 * Refreshes the list after a favorite change without reloading it. It does nothing while the
	 * adapter is empty, and it can optionally drop the row with the given id.
	 */
	public final void notifyDataChanged(String extensionId,
			boolean searchApplied, boolean removeItem) {
		if (!getListAdapter().isEmpty()) {
			Extension item = mListAdapter.getItem(0);

			// Linear search by id; when the id is absent the loop ends with i equal to the count
			// and nothing is removed.
			if (removeItem) {
				int i;
				for (i = 0; i < mListAdapter.getCount(); i++) {
					item = mListAdapter.getItem(i);
					if (item.getId().equals(extensionId)) {
						break;
					}
				}

				if (i < mListAdapter.getCount()) {
					// Removing through the adapter also shrinks mItems, since both hold the same
					// list.
					mListAdapter.remove(item);

					// Two-pane: scroll to the first data row (position 1, after the header) and
					// select mItems[0], or select null if nothing is left.
					if (mTwoPane) {
						if (!getListAdapter().isEmpty()) {
							lv.smoothScrollToPositionFromTop(1, 0);
							mCallbacks
									.onItemSelected(mItems.get(0));
						} else {
							mCallbacks.onItemSelected(null);
						}
					}
				}
			}

			mListAdapter.notifyDataSetChanged();

			// set count info
			Resources res = getResources();
			// Same count and header text as in updateRecordCount, taken from the adapter, which
			// holds the same list as mItems.
			tv.setText("" + mListAdapter.getCount() + " " + res.getQuantityString(getPluralResId(), mListAdapter.getCount()));

			// set empty view info
			empty.setText(searchApplied ? res
					.getString(R.string.label_none_found) : res
					.getString(R.string.label_no_records));

			lv.setVisibility(mListAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
			empty.setVisibility(mListAdapter.getCount() == 0 ? View.VISIBLE
					: View.GONE);
		}
	}
}
