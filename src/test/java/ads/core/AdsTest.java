/*
 * Drives the ads.core SDK inside a running MainActivity against a local AdServer, whose address
 * goes in the ads.server property. It checks what reaches the server and what is logged under the
 * AdsCore tag. Each test starts from reset SDK statics, starts the activity, and then polls with
 * await for server hits, log lines or views. The cases are the terms dialog before a bottom
 * banner, click and beacon tracking, interstitial requests, back-key handling with a cached
 * smartwall, and a run with no server.
 */
package ads.core;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lorderel.tube.pro.AppTest;
import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;
import ads.core.AdConfig.AdType;

/** The ads.core SDK through MainActivity, against the stand-in ad server. */
public class AdsTest extends AppTest {
    private final AdServer s = new AdServer();
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        // Set before start() in each test so that the SDK inside the activity talks to this
        // server.
        System.setProperty("ads.server", s.start(0));
        // These statics outlive a single test; without the reset, one test's validation,
        // integration-error, banner or terms state would carry into the next.
        setStaticField(AdManager.class, "isValidationInProgress", false);
        setStaticField(AdManager.class, "isIntegrationIssue", false);
        setStaticField(BannerView.class, "showing", false);
        AdManager.main = null;
        BaseAdManager.eulaShowing = false;
    }

    @After
    public void stopServer() {
        s.stop();
    }

    /**
     * Exact match on the whole message, so "onServerError: 0 " must include its trailing space.
     */
    private static boolean logged(String m) {
        return ShadowLog.getLogsForTag("AdsCore").stream().anyMatch(l -> m.equals(l.msg));
    }

    /**
     * Returns null instead of throwing when the view is missing, empty or holds something else, so
     * await can keep polling it.
     */
    private static AdWebView web(View v) {
        ViewGroup g = (ViewGroup) v;
        return g != null && g.getChildCount() > 0 && g.getChildAt(0) instanceof AdWebView ? (AdWebView) g.getChildAt(0) : null;
    }

    private static void shows(AdWebView w) {
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("Tube Pro: tap here"));
    }

    private static void accepted() {
        BaseAdManager.setEulaAnswer(RuntimeEnvironment.getApplication(), true);
    }

    /** Taps the ad, its page then follows url; returns the started intent's address. */
    private String tap(AdWebView w, String url) {
        // The touch comes first, as in a real tap, before the page asks to load url.
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    /**
     * Waits until every path reaches n hits, then sleeps 300 ms and demands exactly n, so late
     * duplicate hits also fail; with n = 0 only the exact check after the sleep matters.
     */
    private void hits(int n, String... paths) throws Exception {
        for (String p : paths) {
            await(() -> s.hits(p) >= n);
        }
        Thread.sleep(300);
        for (String p : paths) {
            assertEquals(p, n, s.hits(p));
        }
    }

    @Test
    public void validatesAsksTermsThenShowsBottomBanner() throws Exception {
        a = start();
        await(() -> getLatestAlertDialog() != null);
        AlertDialog d = getLatestAlertDialog();
        assertTrue(s.hits("/validate") > 0);
        d.getButton(BUTTON_POSITIVE).performClick();
        await(() -> !d.isShowing() && BaseAdManager.isEulaAccepted(a));
        // Right after the terms are accepted, the running activity has no banner; the next start
        // shows one.
        assertNull(a.findViewById(70700));
        MainActivity b = start();
        await(() -> b.findViewById(70700) != null && web(((ViewGroup) b.findViewById(70700)).getChildAt(0)) != null);
        // Still the same dialog: once the terms are accepted, the second start does not ask again.
        assertSame(d, getLatestAlertDialog());
        View c = b.findViewById(70700), bv = ((ViewGroup) c).getChildAt(0), root = b.findViewById(android.R.id.content);
        assertTrue(c instanceof RelativeLayout);
        shows(web(bv));
        int[] p = new int[2], q = new int[2];
        bv.getLocationInWindow(p);
        root.getLocationInWindow(q);
        assertTrue(bv.getHeight() > 0);
        // The bottom edges must match in window coordinates, e.g. a root at y 0 with height 800
        // and a banner of height 50 puts the banner at y 750.
        assertEquals(q[1] + root.getHeight(), p[1] + bv.getHeight());
        AdManager.main.remove360BannerAd(b);
        assertNull(b.findViewById(70700));
    }

    @Test
    public void inlineBannerTapOpensLinkAndTracksOnce() throws Exception {
        a = start();
        View v = a.findViewById(R.id.myAdView);
        await(() -> web(v) != null);
        AdWebView w = web(v);
        shows(w);
        WebViewClient c = shadowOf(w).getWebViewClient();
        String land = s.base() + "/landing";
        // The first tap goes through the server's /click?ad=1 address and the second goes straight
        // to the landing page. Counts staying at one show that the impression and beacons fire
        // once.
        for (int i = 0; i < 2; i++) {
            c.onPageFinished(w, null);
            assertTrue(tap(w, land).startsWith(i == 0 ? s.base() + "/click?ad=1" : land));
            hits(1, "/impression", "/ibeacon", "/cbeacon");
        }
        // Loaded is reported once, although the page finished twice.
        assertEquals(1, ShadowLog.getLogsForTag("AdsCore").stream().filter(l -> "onAdLoadedListener".equals(l.msg)).count());
    }

    @Test
    public void adWebViewErrorsAreNoLoad() throws Exception {
        a = start();
        AdSettings v = a.findViewById(R.id.myAdView);
        AdWebView w = new AdWebView(a, 1, 1, null, new AdData("{markup:'<a>',markupType:1,events:{'14':'"
                + s.base() + "/impression'}}"), null, false, v);
        WebViewClient c = shadowOf(w).getWebViewClient();
        // An error before the page finishes leaves no impression request and no loaded callback.
        c.onReceivedError(w, -2, "offline", "about:blank");
        c.onPageFinished(w, "about:blank");
        hits(0, "/impression");
        assertFalse(logged("onAdLoadedListener"));
        // Empty markup with this markup type is expected to throw during construction.
        assertThrows(NullPointerException.class,
                () -> new AdWebView(a, 1, 1, null, new AdData("{markupType:4,markup:''}"), null, false, v));
    }

    @Test
    public void adWebViewClickRouting() throws Exception {
        a = start();
        String b = s.base(), land = b + "/landing", json = "{markup:'<a>',markupType:1,directLink:true,events:{'13':'"
                + b + "/click'},clickBeacons:['" + b + "/cbeacon']}";
        AdSettings v = a.findViewById(R.id.myAdView);
        // ext and direct differ only in the last constructor argument.
        AdWebView ext = new AdWebView(a, 1, 1, null, new AdData(json), null, true, v);
        AdWebView direct = new AdWebView(a, 1, 1, null, new AdData(json), null, false, v);
        // Every tap still opens the landing page. ext never reaches /click or /cbeacon, and direct
        // reaches each once, even after its second tap.
        for (AdWebView w : new AdWebView[] {ext, direct, direct}) {
            assertEquals(land, tap(w, land));
            hits(w == ext ? 0 : 1, "/click", "/cbeacon");
        }
    }

    @Test
    public void interstitialHeldWhileValidatingThenThrottled() throws Exception {
        accepted();
        a = start();
        AdManager m = new AdManager(a);
        m.startInterstitialAd(AdType.interstitial);
        // Right after the request, no next-call time is set yet.
        assertEquals(0, BaseAdManager.getNextAdCallTime(a));
        await(() -> s.hits("/rmi") == 1 && logged("noAdListener"));
        m.startInterstitialAd(AdType.interstitial);
        // A second request right after the first adds no /rmi hit.
        hits(1, "/rmi");
    }

    @Test
    public void backFinishesUnlessAdCached() throws Exception {
        accepted();
        a = start();
        await(() -> BaseAdManager.isSDKEnabled(a));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With a non-empty cached smartwall entry, back keeps the activity open and logs the
        // server error message checked below.
        AdManager.main.saveJson(AdType.smartwall, "{}");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        assertTrue(logged("onServerError: 0 "));
        // With an empty entry, back finishes the activity, and the entry reads as null afterwards.
        AdManager.main.saveJson(AdType.smartwall, "");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
        assertNull(AdManager.main.getJson(AdType.smartwall));
    }

    @Test
    public void withoutServerNoAdsAppWorks() throws Exception {
        System.clearProperty("ads.server");
        a = start();
        await(() -> logged("onIntegrationError: validation failed") && logged("noAdListener"));
        assertNull(a.findViewById(70700));
        assertNull(web(a.findViewById(R.id.myAdView)));
        assertNull(getLatestAlertDialog());
        assertNotNull(a.findViewById(R.id.recyclerview));
    }
}
