/*
 * The app's main screen: a full-screen window with a four-tab bar, a toolbar and a search field,
 * where each tab choice puts a new fragment into R.id.container and the All Video list is shown
 * first. On first launch it sets a flag in private preferences and posts the package name to a
 * server on a background task. When AdConfig.adsEnabled is set it loads interstitialAd and the
 * banner adView. Back presses open exitDialog.
 */
package max.player.in;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.a.b;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import max.player.in.app.SettingsActivity;
import max.player.in.tab.TabEntity;
import max.player.in.model.PrefKeys;
import max.player.in.e.CategoriesFragment;
import max.player.in.e.SearchFragment;
import max.player.in.e.SortFragment;
import max.player.in.service.SetupService;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MainActivity extends c {
	/**
	 * Holds the reply body from SendDownloadCountTask and is written on its background thread.
	 */
	String responseText = "";
	int tabIndex;
	private Context context = this;
	/**
	 * Key in the package-named private preferences that records that the install count was already
	 * sent.
	 */
	private static String installPrefKey = "install_pref_infius";

	/**
	 * This flag is read only in onCreate, so a change takes effect the next time this activity is
	 * created.
	 */
	public static volatile boolean keepScreenOn;
	private  Context appContext;
	private Activity activity;
	CommonTabLayout tabLayout;
	/**
	 * The titles are matched by index with tabIcons and tabSelectedIcons, and onCreate indexes
	 * both icon arrays within the title loop. A title added without icons throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] tabTitles = { "All Video", "Folder", "SEARCH", "SETTING" };
	private Handler handler = new Handler();

	ImageView giftImage;
	EditText searchInput;
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int[] tabIcons = { R.mipmap.add_img_allvideo,
			R.mipmap.add_img_folder, R.mipmap.add_img_search,
			R.mipmap.add_img_setting };
	private int[] tabSelectedIcons = { R.mipmap.radd_img_allvideo,
			R.mipmap.radd_img_folder, R.mipmap.radd_img_search,
			R.mipmap.radd_img_setting };
	int selectedTab;
	private boolean firstRun = true;
	RateUsDialog exitDialog;
	Fragment currentFragment = null;
	Toolbar toolbar;
	private View decorView;

	private g interstitialAd;
	private AdView adView;

	/**
	 * Builds a request through the builder, passing the fixed string shown, and hands it to
	 * interstitialAd. It runs once in onCreate and again after each listener c() callback.
	 */
	private void loadAd() {
		com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a()
				.a("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();
		interstitialAd.a(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_topdrawer);
		appContext = this;
		activity = this;
		exitDialog = new RateUsDialog(this);

		// A transparent window background, so only the dialog's own layout shows.
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The flag is stored before the task starts, so the count is sent only when the flag was
		// absent. If that request fails it is not sent again on a later launch.
		SharedPreferences localSharedPreferences = context
				.getSharedPreferences(context.getPackageName(),
						Context.MODE_PRIVATE);
		boolean alreadyCounted = localSharedPreferences.getBoolean(
				installPrefKey, false);
		if (!alreadyCounted) {
			localSharedPreferences.edit()
					.putBoolean(installPrefKey, true).commit();
		}
		if (alreadyCounted == false) {
			new SendDownloadCountTask().execute();
		}
		// -----------------------------ads-----------------------
		interstitialAd = new g(this);
		if (AdConfig.adsEnabled) {
			interstitialAd.a(getString(R.string.admob_interstitial));
			interstitialAd.a(new com.google.android.gms.ads.a_2() {

				@Override
				public final void c() {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(AdConfig.developerUrl));

					MainActivity.this.startActivity(browserIntent);
					MainActivity.this.loadAd();
				}

				@Override
				public final void b() {

				}
			});
			loadAd();
		}
		// ----------------------------end Ads-------------------

		for (String tabTitle : tabTitles) {
			fragments.add(CardFragment.newInstance("Switch ViewPager " + tabTitle));
		}

		for (int i = 0; i < tabTitles.length; ++i) {
			// Each TabEntity takes the title, then the selected icon, then the unselected icon.
			tabEntities.add(new TabEntity(tabTitles[i], tabSelectedIcons[i],
					tabIcons[i]));
		}
		decorView = getWindow().getDecorView();
		tabLayout = ((CommonTabLayout) decorView.findViewById(R.id.tl_3));
		tabLayout
				.setTabData(tabEntities);
		tabLayout
				.setOnTabSelectListener(new b() {
					@Override
					public void a(int position) {
						// The branch follows the current tab. 0 gives SortFragment, 1 gives
						// CategoriesFragment and 2 gives an empty SearchFragment. 3 starts
						// SettingsActivity with CLEAR_TOP and no transition, and currentFragment
						// keeps its last value, so that same fragment is passed to switchFragment
						// again.
						if (tabLayout.getCurrentTab() == 0) {
							selectedTab = position;
							tabIndex = position;
							currentFragment = new SortFragment();
							toolbar.setTitle("All Video");
						} else if (tabLayout.getCurrentTab() == 1) {
							selectedTab = position;
							tabIndex = position;
							currentFragment = new CategoriesFragment();
							toolbar.setTitle("Folder");
						} else if (tabLayout.getCurrentTab() == 2) {
							selectedTab = position;
							tabIndex = position;
							currentFragment = new SearchFragment();
							toolbar.setTitle("Search");

						} else if (tabLayout.getCurrentTab() == 3) {
							selectedTab = position;
							tabIndex = position;
							Intent settingsIntent = new Intent(MainActivity.this,
									SettingsActivity.class);
							settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							overridePendingTransition(0, 0);
							startActivity(settingsIntent);
						} else if (tabLayout.getCurrentTab() == 4) {
						}
						// The index is saved under PrefKeys.lastOpenPageKey for every tab choice,
						// including settings, and commit writes it synchronously.
						PreferenceManager
								.getDefaultSharedPreferences(MainActivity.this)
								.edit()
								.putInt(PrefKeys.lastOpenPageKey, tabIndex)
								.commit();
						Log.i("onClick ", "menu");
						// toolbar and searchInput are assigned later in onCreate, so this callback
						// relies on both being set before the first tab choice.
						searchInput.setVisibility(tabLayout.getCurrentTab() == 2 ? View.VISIBLE : View.GONE);
						switchFragment(currentFragment);
					}

				});
		giftImage = (ImageView) findViewById(R.id.helsy_gift);
		giftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch depends on interstitialAd.a.a(): when it is true interstitialAd.a()
				// is called, and otherwise AdConfig.developerUrl opens in a browser.
				if (interstitialAd.a.a()) {
					interstitialAd.a();
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri
							.parse(AdConfig.developerUrl));

					MainActivity.this
							.startActivity(browserIntent);
				}
			}
		});

		// The SEARCH tab's input: its submit lists the videos whose title contains the text.
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Each submit builds a new SearchFragment from the current text and puts it into
				// the container. Returning true consumes the editor action.
				currentFragment = SearchFragment.newInstance(v.getText().toString());
				switchFragment(currentFragment);
				return true;
			}
		});

		// SetupService is started each time this activity is created.
		Intent intent = new Intent(MainActivity.this, SetupService.class);
		startService(intent);
		toolbar = (Toolbar) findViewById(R.id.t1);
		f().a(toolbar);
		f().a().a();
		// The opening screen matches tab 0 (index 0, SortFragment, "All Video"), but unlike a tab
		// choice it is not saved to preferences.
		tabIndex = 0;
		currentFragment = new SortFragment();
		toolbar.setTitle("All Video");
		switchFragment(currentFragment);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}
		// The framework action bar is hidden only when one exists.
		ActionBar action = getActionBar();
		if (action != null) {
			action.hide();
		}
		// Ads Code Start
		if (AdConfig.adsEnabled) {
			// The banner in R.id.adView gets a request built with no extra settings.
			adView = (AdView) this.findViewById(R.id.adView);
			com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a()
					.a();
			adView.a(adRequest);
		}
		// End

	}

	protected final void switchFragment(Fragment fragment) {
		// A null fragment is ignored and leaves the container as it is.
		if (fragment != null) {
			e().a().a(R.id.container, fragment).b();
		}
	}

	@Override
	public void onBackPressed() {

		// Back never finishes the activity directly; it only shows exitDialog, which is created in
		// onCreate.
		exitDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
				}
			}
		}

	}


	// --------------Server download count hit and track start
	private final class SendDownloadCountTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Posts one form field, packagename, to the server, then stores and logs the reply.
			// Protocol and I/O errors are caught and dropped, so a failed send leaves no trace.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://adservice.example/prank_adservice/updatedownloadcount.php");

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("packagename",
						context.getPackageName()));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpClient.execute(httpPost);
				responseText = EntityUtils.toString(response.getEntity());
				Log.i("Response : ", responseText);

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}

			return null;
		}

	}


}
