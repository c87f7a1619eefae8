package com.dorlenix.fileextensiondirectory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.dorlenix.fileextensiondirectory.app.BaseListFragment;
import com.dorlenix.fileextensiondirectory.app.ExtensionDetailFragment;
import com.dorlenix.fileextensiondirectory.app.ExtensionListFragment;
import com.dorlenix.fileextensiondirectory.app.FavoriteExtensionListFragment;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;
import com.dorlenix.fileextensiondirectory.data.ExtensionType;
import com.dorlenix.fileextensiondirectory.util.Util;
import com.dorlenix.fileextensiondirectory.widget.DrawerItem;
import com.dorlenix.fileextensiondirectory.widget.DrawerItemArrayAdapter;
import com.dorlenix.fileextensiondirectory.widget.HeaderDrawerItem;
import com.dorlenix.fileextensiondirectory.widget.ListDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Main activity with a navigation drawer.
 * 
 * this Activity also implements the BaseListFragment.Callbacks interface
 * to listen for item selections.
 */
public class MainActivity extends FragmentActivity implements BaseListFragment.Callbacks, ExtensionDetailFragment.Callbacks {

	/**
	 * selection is an index into items. oldSelection is the index whose list fragment is shown; it
	 * starts at -1, which matches no drawer index, so the first updateContent always builds one.
	 */
	private int selection = Util.DRAWER_ITEM_ALL;
	private int oldSelection = -1;
	
	private ActionBarDrawerToggle drawerToggle = null;
	
	private DrawerLayout drawer = null;
	private ListView navList = null;

	private SharedPreferences prefs = null;
	private static final String OPENED_KEY = "OPENED_KEY";
	/**
	 * Stays null until the background read in onResume finishes; until then onDrawerClosed skips
	 * saving the flag.
	 */
	private Boolean opened = null;
	private ExtensionDetailFragment fragDetail;
	
	private List<DrawerItem> items = new ArrayList<DrawerItem>();
	boolean searchApplied = false;
	
	private Fragment fragList;
	private MenuItem searchItem;
	private DrawerItemArrayAdapter adapter;
	private String selectedExtension;
	
	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	private boolean mTwoPane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ExtensionData.setContext(getApplicationContext());
		
		// The drawer order is relied on elsewhere: 0 is All (Util.DRAWER_ITEM_ALL), 1 is Favorites
		// (Util.DRAWER_ITEM_FAVORITES), 2 is the header, and 3 onward has one entry per type.
		items.add(new ListDrawerItem("All Extensions", ""+ExtensionData.getExtensionList().size(), ExtensionListFragment.class.getName(), ""));
		items.add(new ListDrawerItem("Favorites",ExtensionData.getFavoriteExtensionList().size()+"", FavoriteExtensionListFragment.class.getName(), ""));
        
		items.add(new HeaderDrawerItem("Types"));

		for(ExtensionType type : ExtensionData.getExtensionTypeList())
			items.add(new ListDrawerItem(type.getFileType(), type.getExtensionCount()+"", ExtensionListFragment.class.getName(), "selectedType="+type.getFileType()));
		
		adapter = new DrawerItemArrayAdapter(getActionBar().getThemedContext(), items);
		
		drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
		navList = (ListView)findViewById(R.id.drawer);
		
		navList.setAdapter(adapter);
				
		setActivityTitle(getString(R.string.app_name));
		
		
		drawerToggle = new ActionBarDrawerToggle(
				this,           /* host Activity */
				drawer,         /* DrawerLayout object */
				R.drawable.ic_navigation_drawer,  /* nav drawer image to replace 'Up' caret */
				R.string.open,  /* "open drawer" description for accessibility */
				R.string.close ) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// The list changes only after the drawer has finished closing. A row click only
				// records selection and closes the drawer.
				updateContent();
				invalidateOptionsMenu();
				
				// The first close after a false read is written to preferences once; later closes
				// skip this because opened is then true.
				if(opened != null && !opened.booleanValue()){
					opened = true;
					if(prefs!=null){
				        SharedPreferences.Editor editor = prefs.edit();
				        editor.putBoolean(OPENED_KEY, true);
				        editor.apply();
				   }
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				setActivityTitle(getString(R.string.app_name));
				invalidateOptionsMenu();
			}
		};
		
		drawer.setDrawerListener(drawerToggle);
		
		
		
		navList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				//Header is not clickable
				if(!(items.get(pos) instanceof HeaderDrawerItem))
				{
					// Only ListDrawerItem positions reach selection, which keeps the cast in
					// updateContent valid.
					selection = pos;
					
					drawer.closeDrawer(navList);
				}
			}
		   });
		
		
		
		if (findViewById(R.id.item_detail_container) != null) {
			// The detail container view is present only in the
			// large-screen layouts. If this view is present, then the
			// activity should be in two-pane mode.
			mTwoPane = true;
		}
		
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		//Update the favorite count on the drawer item on Resume

		((ListDrawerItem)items.get(Util.DRAWER_ITEM_FAVORITES)).setCount(ExtensionData.getFavoriteExtensionList().size()+"");
		adapter.notifyDataSetChanged();
		
		updateContent();
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Preferences are read off the main thread, and prefs and opened are assigned from
				// here.
				prefs = getPreferences(MODE_PRIVATE);
				opened = prefs.getBoolean(OPENED_KEY, false);
			}
		}).start();
	}
	
	@Override
	public void onFavoriteChanged(String extensionId){
		//Callback from ExtensionDetailFragment

		((ListDrawerItem)items.get(Util.DRAWER_ITEM_FAVORITES)).setCount(ExtensionData.getFavoriteExtensionList().size()+"");
		adapter.notifyDataSetChanged();
		
		((BaseListFragment)fragList).notifyDataChanged(extensionId, searchApplied, selection==Util.DRAWER_ITEM_FAVORITES);
		//Only notify Detail fragment on the right if it's open from the list fragment
		//if it's from the Favorites fragment, don't notify currently opened fragment
		if(mTwoPane && selection!=Util.DRAWER_ITEM_FAVORITES)
			fragDetail.notifyDataChanged();
	}
	
	@Override
	public void onFavoriteContextMenuClicked(String extensionId){
		onFavoriteChanged(extensionId);
	}

	/**
	 * Callback method from {@link BaseListFragment.Callbacks} indicating that the
	 * given item was selected.
	 */
	@Override
	public void onItemSelected(Extension item) {
		if (mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			// In two-pane mode a null item still opens an empty detail fragment with no item_id;
			// the single-pane branch dereferences item, so it must be non-null there.
			if(item!=null) {
				arguments.putString(ExtensionDetailFragment.ARG_ITEM_ID,item.getId());
			}
			arguments.putBoolean(Util.ARG_TWO_PANE, mTwoPane);
			fragDetail = new ExtensionDetailFragment();
			fragDetail.setArguments(arguments);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.item_detail_container, fragDetail);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, ExtensionDetailActivity.class);
			detailIntent.putExtra(ExtensionDetailFragment.ARG_ITEM_ID, item.getId());
			detailIntent.putExtra(Util.ARG_TWO_PANE, mTwoPane);
			startActivity(detailIntent);
		}
	}

	// Sync the toggle state after onRestoreInstanceState has occurred.
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu, menu);
		searchItem = menu.findItem(R.id.search);		
		setupSearchView();
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The toggle handles the home button and opens or closes the drawer.
		if(drawerToggle.onOptionsItemSelected(item)){
			return true;
		}
		if(item.getItemId()==R.id.about){
			startActivity(new Intent(this, AboutUsActivity.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//Hide / Show Search depending on drawer state
	    // If the nav drawer is open, hide action items related to the content view
		if(drawer!=null && navList!=null){
			MenuItem menuSearch = menu.findItem(R.id.search);
			if(menuSearch!=null){
				// Search is hidden while the drawer is open; invalidateOptionsMenu in the drawer
				// callbacks re-runs this.
				menuSearch.setVisible(!drawer.isDrawerOpen(navList));
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(navList)) {
        	drawer.closeDrawer(navList);        	
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * This always switches to All Extensions and rebuilds it, because selectedExtension is passed
     * only when index 0 is built.
     */
    public void moveToExtensionList(String extension){
    	selection = Util.DRAWER_ITEM_ALL;
    	oldSelection = -1;
    	selectedExtension = extension;
    	updateContent();
    }
    
    private void setupSearchView(){
    	// Collapsing the search view reloads the full, unfiltered list in the collapse listener
    	// below.
    	searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener(){
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// The cast follows selection: 1 is the Favorites fragment, and every other entry,
				// type entries included, uses ExtensionListFragment.
				if(selection==Util.DRAWER_ITEM_FAVORITES)
					((FavoriteExtensionListFragment)fragList).loadList();
				else
					((ExtensionListFragment)fragList).loadList();
				searchApplied = false;
				return true;
			}
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}
		});
    
        SearchView searchView = (SearchView)searchItem.getActionView();
		searchView.setQueryHint(getResources().getString(R.string.label_find));
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
			@Override
			public boolean onQueryTextChange(String newText) {
				
				
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				// An empty submit reloads the full list and clears searchApplied. Returning false
				// leaves the SearchView's default handling in place.
				if(query.length()>0){
					if(selection==Util.DRAWER_ITEM_FAVORITES){
						((FavoriteExtensionListFragment)fragList).filterList(Extension.SearchField.EXT, Extension.SearchCondition.CONTAINS, query);
					}
					else
						((ExtensionListFragment)fragList).filterList(Extension.SearchField.EXT, Extension.SearchCondition.CONTAINS, query);
					searchApplied = true;
				} else {
					if(selection==Util.DRAWER_ITEM_FAVORITES){
						((FavoriteExtensionListFragment)fragList).loadList();
					}
					else
						((ExtensionListFragment)fragList).loadList();
					searchApplied = false;
				}
				
				return false;
			}
		});
		
		// Style the search text field
		int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		EditText searchText = (EditText) searchView.findViewById(searchTextId);
		
		if (searchText != null) {
			searchText.setHintTextColor(getResources().getColor(R.color.dull_white));
			searchText.setTextColor(getResources().getColor(R.color.white));
			searchText.setTypeface(Util.getApplicationFont(this));
			searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		}

    }
    
    private void updateContent(){
		ListDrawerItem selectedItem = (ListDrawerItem)items.get(selection);
		setActivityTitle(selectedItem.getName());
    	if(selection!=oldSelection){
    		oldSelection = selection;
        	Bundle arguments = new Bundle();
        	arguments.putBoolean(Util.ARG_TWO_PANE, mTwoPane);
        	fragList = Fragment.instantiate(MainActivity.this, selectedItem.getFragmentName());
        	
        	if(selectedItem.getParameters()!=null && selectedItem.getParameters().length()>0){
        		// Only parameters[0] and [1] are used, so a value containing '=' is cut at its
        		// first '='.
        		String[] parameters = selectedItem.getParameters().split("=");
        		arguments.putString(parameters[0], parameters[1]);
        	}
        	if(selectedExtension!=null && selection==Util.DRAWER_ITEM_ALL)
        		arguments.putString("selectedExtension", selectedExtension);
        	
        	fragList.setArguments(arguments);
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        	ft.replace(R.id.main, fragList);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
            
            // searchItem is null until onCreateOptionsMenu has run.
            if(searchItem!=null)
            	setupSearchView();
    	}
	}
	
	private void setActivityTitle(String title){
		getActionBar().setTitle(Util.getSpannableString(this, title));
	}
}
