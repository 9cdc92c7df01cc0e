/*
 * Hosts the app's light modes in one fragment container, chosen from a navigation drawer. onCreate
 * records the app start with ReviewUtil, preloads an interstitial ad, builds the drawer from the
 * options_main array, styles the action bar, and opens the flashlight mode, or the screen light
 * when there is no camera flash. A drawer tap goes through DrawerItemClickListner, which refuses
 * flash-dependent modes with a toast, then to setItem, which swaps the fragment or hands off to
 * ReviewUtil and closes the drawer. Pressing back turns the flash off, and onDestroy shows the
 * interstitial if it has loaded.
 */
package com.ixtafen.flashlight;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtafen.flashlight.controllers.FlashLight;
import com.ixtafen.flashlight.policelight.PoliceLightFragment;
import com.ixtafen.flashlight.screenlight.ScreenLightFragment;
import com.ixtafen.flashlight.strobelight.StrobelightFragment;
import com.ixtafen.flashlight.utils.ReviewUtil;

public class HomeActivity extends ActionBarActivity {

	/**
	 * Each mode value is the row position in options_main, so setItem uses it both as a switch
	 * case and as the index for the title and checked row; reordering that array means changing
	 * these values.
	 */
	private final static int MODE_FLASHLIGHT = 0;
	private final static int MODE_SCREENLGHT = 1;
	private final static int MODE_STROBELIGHT = 2;
	private final static int MODE_POLICELIGHT = 3;
	private final static int MODE_MORE_APPS = 4;
	private final static int MODE_RATE_US = 5;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private ActionBarDrawerToggle mLeftDrawerToggle;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		ReviewUtil.onAppStart(this);
		setUpAd();
		// Must run before setItem below, which uses mDrawerListView and mDrawerLayout.
		setUpDrawerList();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));

		/* fall back to the screen light when there is no camera flash */
		setItem(FlashLight.hasFlashLight(this) ? MODE_FLASHLIGHT : MODE_SCREENLGHT);
	}

	private void setUpAd() {
		// Loaded up front because it is only shown in onDestroy, and only if loading has finished
		// by then.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		interstitialAd.loadAd(adRequest);
	}

	private void setUpDrawerList() {
		mDrawerListView = (ListView) findViewById(R.id.left_drawer_listview);
		mDrawerListView.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, getResources().getStringArray(R.array.options_main)));

		mDrawerListView.setOnItemClickListener(new DrawerItemClickListner());

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// The overrides only call super; the toggle links the action bar home icon to opening and
		// closing the drawer.
		mLeftDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};

		// As the drawer listener, the toggle sees every slide and open or close, which keeps its
		// icon in step.
		mDrawerLayout.setDrawerListener(mLeftDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Called after restored state is applied so the indicator matches whether the drawer came
		// back open or closed.
		mLeftDrawerToggle.syncState();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLeftDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home-button taps to open or close the drawer; any other item goes to
		// the superclass.
		if (mLeftDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Positions 0 to 3 replace the container's fragment with a new instance, check that row and
	 * take the title from options_main at the same index; 4 and 5 leave the fragment and checked
	 * row alone and call ReviewUtil; any other value does nothing. The drawer is closed in every
	 * case.
	 */
	private void setItem(int position) {

		switch (position) {
		case MODE_FLASHLIGHT:
			FlashlightFragment flashlightFragment = new FlashlightFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, flashlightFragment).commit();
			mDrawerListView.setItemChecked(position, true);
			setTitle(getResources().getStringArray(R.array.options_main)[position]);
			break;

		case MODE_SCREENLGHT:
			ScreenLightFragment screenLightFragment = new ScreenLightFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screenLightFragment).commit();
			mDrawerListView.setItemChecked(position, true);
			setTitle(getResources().getStringArray(R.array.options_main)[position]);
			break;

		case MODE_STROBELIGHT:
			StrobelightFragment strobelightFragment = new StrobelightFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, strobelightFragment).commit();
			mDrawerListView.setItemChecked(position, true);
			setTitle(getResources().getStringArray(R.array.options_main)[position]);
			break;

		case MODE_POLICELIGHT:
			PoliceLightFragment policeLightFragment = new PoliceLightFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, policeLightFragment).commit();
			mDrawerListView.setItemChecked(position, true);
			setTitle(getResources().getStringArray(R.array.options_main)[position]);
			break;

		case MODE_MORE_APPS:
			ReviewUtil.moreApps(this);
			break;

		case MODE_RATE_US:
			ReviewUtil.giveReview(this);
			break;

		default:
			break;
		}

		mDrawerLayout.closeDrawer(mDrawerListView);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Routes titles to the support action bar, so the titles set in setItem appear there.
		getSupportActionBar().setTitle(title);
	}

	private class DrawerItemClickListner implements AdapterView.OnItemClickListener {

		@Deprecated
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Only the flashlight and strobe modes need the camera flash; the screen and police
			// lights stay available without it. The toast text is white through HTML, and its
			// background is replaced with green only when the toast has a view.
			if ((position == MODE_FLASHLIGHT || position == MODE_STROBELIGHT) && !FlashLight.hasFlashLight(HomeActivity.this)) {
				Toast toast = Toast.makeText(HomeActivity.this,
						Html.fromHtml("<font color = \"#FFFFFF\">" + "Camera Flash not available !!!</font>."), Toast.LENGTH_SHORT);
				if (toast.getView() != null) {
					toast.getView().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#006000")));
				}
				toast.show();

			} else {
				setItem(position);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Switches the flash off before the activity goes back, so the light does not stay on
		// after leaving.
		FlashLight.getInstance(this).off();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The ad appears only if it finished loading before the activity is destroyed; otherwise
		// nothing is shown.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.onDestroy();
	}
}
