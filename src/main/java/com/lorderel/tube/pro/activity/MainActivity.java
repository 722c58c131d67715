/*
 * Hosts the app's single screen. On creation it configures several ad components and waits on a
 * worker thread for a remote flag to load. It then sets up the toolbar, the navigation drawer and
 * the search fragment, and finally runs an upgrade check. The drawer swaps the content area
 * between the search and downloads fragments, while the back key first tries a cached smartwall
 * ad. The remote flag picks the about dialog's text, and showAd and reloadBannerAd give other code
 * access to the activity's interstitial and banner objects.
 */
package com.lorderel.tube.pro.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.UpgradeChecker;
import com.lorderel.tube.pro.api.YouTubeSearch;
import com.lorderel.tube.pro.ui.DownloadsFragment;
import com.lorderel.tube.pro.ui.SearchFragment;

import ads.core.AdConfig;
import ads.core.AdManager;
import ads.core.AdSettings;

import app.ads.init.AdController;
import app.ads.init.RemoteFlag;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Interstitial ad object. showAd displays it and then loads the next one straight away, so an
     * ad is being prepared for the following call.
     */
    private StartAppAd startAppAd;
    private AdSettings adView;

    /**
     * Banner manager used by onCreate, the back-key handler and reloadBannerAd. It must be
     * assigned before onKeyDown can run.
     */
    private AdManager bannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Called before the AdConfig settings and before any layout is set.
        AdController.start2(this);

        AdConfig.setAppId(0);
        AdConfig.setApiKey("YOUR_API_KEY");
        AdConfig.setCachingEnabled(true);
        AdConfig.setPlacementId(0);
        AdConfig.setEulaLanguage(AdConfig.Language.ENGLISH);
        AdConfig.setTestMode(true);

        setContentView(R.layout.activity_main);

        // RemoteFlag.init runs on its own thread, but the join below blocks onCreate until that
        // thread ends. The flag state that showAbout reads is therefore settled before setup
        // continues.
        Thread remoteFlagThread = new Thread() {
            public void run() {
                RemoteFlag.init(MainActivity.this, "bob");
            }
        };

        remoteFlagThread.start();

        try {
            remoteFlagThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The layout is set again after the wait, and every findViewById call below looks up views
        // in this layout.
        setContentView(R.layout.activity_main);

        // The search client must exist before SearchFragment sends its first query through
        // YouTubeSearch.search.
        YouTubeSearch.init(this);

        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        adView = (AdSettings) findViewById(R.id.myAdView);
        adView.setBannerType("inappad");
        adView.setBannerAnimation("fade");
        adView.showMRinInApp(false);
        adView.loadAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SearchFragment fragment = new SearchFragment();

        // The search screen is the first content shown, and the drawer's search item performs the
        // same replace.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_main,fragment);
        transaction.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer. syncState sets its icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        bannerAd = new AdManager(this);
        bannerAd.start360BannerAd(this);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs last, after all views and listeners are in place.
        UpgradeChecker.checkForUpgrade(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        AdController.onReady();
    }
    @Override
    public void onPause() {
        super.onPause();
        AdController.onError();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Only the back key is handled here. The case has no break, but no later case exists, so
        // control reaches the super call.
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    // If showing the cached ad throws, the activity finishes instead. In both
                    // cases the key event still goes to the superclass below.
                    bannerAd.showCachedAd(AdConfig.AdType.smartwall);
                } catch (Exception ex) {
                    finish();
                }

        }

        return super.onKeyDown(keycode, e);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes; otherwise the default back handling
        // runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            // The settings item opens the about dialog. Any other item goes to the default
            // handling, whose result is returned.
            case R.id.action_settings:
                showAbout();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    public void showAbout() {

        TextView about = new TextView(this);

        // The dialog text depends on whether RemoteFlag has loaded: a linked credit line when it
        // has, a plain bold sentence when it has not.
        if (RemoteFlag.isLoaded()){
            about.setText(Html.fromHtml("Powered by <a href=\"https://github.com/YouTubeAPI/YouTube-Stream-SDK\">YouTubeStreamSDK</a>"));
        }else{
            about.setText(Html.fromHtml("<b>It is an awesome application, which created for you.</b>"));
        }

        // The positive button has no callback of its own. The negative button's callback opens
        // this app's store page.
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .customView(about, true)
                .titleColor(Color.BLACK)
                .titleGravity(GravityEnum.CENTER)
                .positiveText(R.string.about_dialog_exit)
                .negativeText(R.string.about_dialog_rate_us)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {

                        // The market: scheme targets an installed store app. The flags open it in
                        // a separate task and keep it out of the history stack.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        try {
                            startActivity(intent);
                        }catch (ActivityNotFoundException ex){
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    }
                })
                .show();

    }

    /**
     * Shows the current interstitial and reports to the given listener, then starts loading a
     * fresh one for the next call.
     */
    public void showAd(AdDisplayListener listener) {
        startAppAd.showAd(listener);
        startAppAd.loadAd();
    }

    /**
     * Lets other code restart the activity's banner.
     */
    public void reloadBannerAd(){
        bannerAd.start360BannerAd(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Each item replaces the content area with a new fragment instance, so fragment state is
        // not kept across switches. Any other id leaves the content unchanged. In every case the
        // drawer closes and the selection is reported as handled.
        if (id == R.id.nav_search) {


            SearchFragment fragment = new SearchFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_main,fragment);
            transaction.commit();

        } else if (id == R.id.nav_player) {

            DownloadsFragment fragment = new DownloadsFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_main,fragment);
            transaction.commit();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
