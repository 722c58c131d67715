/*
 * Exercises MainActivity through its widgets: drawer navigation between the search and downloads
 * screens, the back key, the about dialog and its rate button, the upgrade toast and the ad hooks.
 * The static helpers find, click, openDrawer and choose are also used by the fragment tests to
 * reach a screen as a user would.
 */
package com.lorderel.tube.pro.activity;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.lorderel.tube.pro.AppTest;
import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.ui.*;

import org.junit.Test;
import org.robolectric.shadows.*;

public class MainActivityTest extends AppTest {

    /**
     * Depth-first search that returns the first TextView whose text starts with s; it is a prefix
     * match, so "a.mp4" would also match "a.mp4.part".
     */
    public static View find(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(s)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), s);
            if (r != null) return r;
        }
        return null;
    }

    public static void click(View v) {
        // Idling the main looper after the click runs whatever the click posted, such as fragment
        // transactions.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean open(MainActivity a) {
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    public static void openDrawer(MainActivity a) {
        Toolbar t = a.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar and expects one of them to have opened the
        // drawer.
        for (int i = 0; i < t.getChildCount(); i++)
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        assertTrue(open(a));
    }

    public static Fragment choose(MainActivity a, String item) {
        openDrawer(a);
        // Picks the drawer entry by its visible text, expects the drawer to close, and returns the
        // fragment now in content_main.
        click(find(a.findViewById(R.id.nav_view), item));
        assertFalse(open(a));
        return a.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    @Test
    public void drawerSwitchesScreens() {
        MainActivity a = start();
        Fragment first = a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(first instanceof SearchFragment);
        assertTrue(choose(a, "Downloads") instanceof DownloadsFragment);
        Fragment f = choose(a, "Search");
        assertTrue(f instanceof SearchFragment);
        // Choosing Search again builds a new fragment instead of reusing the first one.
        assertNotSame(first, f);
    }

    @Test
    public void backClosesDrawerFirst() {
        MainActivity a = start();
        openDrawer(a);
        // The first back only closes the open drawer; the second finishes the activity.
        a.onBackPressed();
        assertFalse(open(a));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    AlertDialog about(MainActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_settings);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String aboutText(AlertDialog d) {
        return ((TextView) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void aboutDialogExitAndRate() {
        MainActivity a = start();
        AlertDialog d = about(a);
        TextView title = (TextView) shadowOf(d).getCustomTitleView();
        assertEquals("Tube Pro", title.getText().toString());
        // Index 0 of the compound drawables is the left one, and it must come from the launcher
        // icon.
        assertEquals(R.mipmap.ic_launcher, shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId());
        assertFalse(aboutText(d).isEmpty());
        click(d.getButton(BUTTON_POSITIVE));
        assertFalse(d.isShowing());
        String id = "details?id=com.lorderel.tube.pro";
        // With checkActivities on, starting an intent that nothing resolves fails, so the resolve
        // entries decide which address the rate button can open.
        shadowOf(a.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id)), new ResolveInfo());
        click(about(a).getButton(BUTTON_NEGATIVE));
        assertEquals("http://play.google.com/store/apps/" + id, shadowOf(a).getNextStartedActivity().getDataString());
        // Once the market address resolves as well, it is chosen over the web address.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + id)), new ResolveInfo());
        click(about(a).getButton(BUTTON_NEGATIVE));
        assertEquals("market://" + id, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutTextFollowsRemoteFlag() {
        assertFalse(aboutText(about(start())).startsWith("Powered by"));
        // Set between the two starts, so only the second one sees it; AppTest clears it again
        // after the test.
        System.setProperty("remote.flag", "true");
        assertTrue(aboutText(about(start())).startsWith("Powered by"));
    }

    @Test
    public void upgradeNoticeOnce() {
        start();
        assertEquals(0, ShadowToast.shownToastCount());
        // The first start only stores the installed version in UpgradeChecker's preferences.
        // Raising versionCode to 2 makes the next start show one toast naming 2.5. The third
        // start, which finds 2 stored, shows none.
        var p = shadowOf(getApplication().getPackageManager()).getInternalMutablePackageInfo("com.lorderel.tube.pro");
        p.versionCode = 2;
        p.versionName = "2.5";
        start();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2.5"));
        start();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void showAdAndReloadBanner() {
        MainActivity a = start();
        boolean[] heard = {false};
        // The listener has to have run by the time reloadBannerAd returns.
        a.showAd(ad -> heard[0] = true);
        a.reloadBannerAd();
        assertTrue(heard[0]);
    }
}
