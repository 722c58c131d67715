/*
 * Shows one ad inside a WebView and reports what happens to it. The constructor sets up the view,
 * installs a client and builds and loads a page chosen by the ad's markup type. The client reports
 * the first finished page or an error to the handler and the listener; a finished page also sends
 * the impression beacons. A touch either lets the next navigation be caught (markup ads) or runs
 * the ad's click action; both paths lead to openAdUrl and handleClick, which open the browser,
 * send click beacons once and let adSettings fetch a new ad. trackEvent fires event URLs on
 * background threads unless openExternally is set.
 */
package ads.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;

final class AdWebView extends WebView {
	/**
	 * Updated by the attach and detach overrides; isAttached reads it only below KitKat, where the
	 * platform query is not used.
	 */
	private boolean attachedToWindow;
	private AdListener listener;
	/**
	 * When true, openAdUrl only opens the browser and trackEvent sends nothing, so no event URL
	 * goes out.
	 */
	private boolean openExternally;
	private AdContainer.AdCallback callback;
	private AdSettings adSettings;
	/**
	 * Set on ACTION_DOWN for markup ads and cleared by openAdUrl, so only the first non-markup
	 * load after a touch is treated as a click.
	 */
	private boolean interceptLoads;
	private AdData ad;
	/**
	 * Shared by onReceivedError and onPageFinished: once either sets it, later onPageFinished
	 * calls return early, so the listener hears about a load at most once.
	 */
	private boolean pageDone;
	
	@SuppressLint("SetJavaScriptEnabled")
	public AdWebView(Context c, int width, int height, final Handler handler, AdData ad, AdContainer.AdCallback cb, final boolean openExternally, AdSettings adSettings) throws Exception {
		super(c);
		try {
			// The listener comes from adSettings and is called without a null check in the client
			// callbacks and in handleClick.
			this.listener = adSettings.messageHandler;
			this.openExternally = openExternally;
			this.callback = cb;
			this.adSettings = adSettings;
			this.ad = ad;
			setVerticalScrollBarEnabled(false);
			setHorizontalScrollBarEnabled(false);

			WebSettings ws = getSettings();
			// JavaScript is on, while file, content and cross-file access are turned off where the
			// API level provides the setter.
			ws.setJavaScriptEnabled(true);
			ws.setLoadWithOverviewMode(true);
			ws.setLoadsImagesAutomatically(true);
			ws.setUseWideViewPort(false);
			ws.setJavaScriptCanOpenWindowsAutomatically(false);
			ws.setAllowFileAccess(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ws.setAllowContentAccess(false);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ws.setAllowFileAccessFromFileURLs(false);
				ws.setAllowUniversalAccessFromFileURLs(false);
			}
			// setPluginState is wrapped so that any Throwable from it, on any API level, is
			// ignored and setup goes on.
			try{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					ws.setPluginState(WebSettings.PluginState.ON);
				}
			} catch (Throwable t) {
			}
			
			// Zero is a fully transparent colour, so the view shows nothing behind an ad page that
			// does not paint its own background.
			setBackgroundColor(0);
			setWebViewClient(new WebViewClient() {
				@Override
				public final void onLoadResource(WebView view, String url) {
					// A resource whose URL differs from the markup, loaded after a touch, is sent
					// to openAdUrl, and the page stops loading so it does not also load here.
					if (interceptLoads && !url.equals(ad.getMarkup())) {
						AdWebView.this.openAdUrl(url);
						AdWebView.this.stopLoading();
						return;
					}
					super.onLoadResource(view, url);
				}
				@Override
				public final boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Returning true in every case means the WebView never navigates by itself:
					// URLs that are not intercepted are loaded again here with loadUrl.
					if (interceptLoads && !url.equals(ad.getMarkup())) {
						AdWebView.this.openAdUrl(url);
					} else {
						view.loadUrl(url);
					}

					return true;
				}
				@Override
				public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// onReceivedError does not check pageDone, so each error notifies the handler
					// and the listener again.
					super.onReceivedError(view, errorCode, description, failingUrl);
					pageDone = true;
					// Code 89 is the one event trackEvent sends only when the ad has error
					// tracking enabled.
					AdWebView.this.trackEvent(89);
					if (handler != null) {
						handler.sendEmptyMessage(8);
						Logger.log();
					}

					// Notify that the ad could not be loaded
					listener.onAdError(description);
				}

				@Override
				public final void onPageFinished(WebView view, String url) {
					// Only the first page that loads without an error counts
					if (pageDone) {
						return;
					}
					pageDone = true;
					if(handler != null) {
						// Message 0 goes out here and message 8 on error, and only when a handler
						// was given.
						handler.sendEmptyMessage(0x0);
					}

					// Track the impression and send the impression beacons once
					AdWebView.this.sendImpressionBeacons();

					Logger.log();

					// Notify that an ad has been loaded
					listener.onAdLoadedListener();
				}
			});

			// Looks up, by name, a public method taking (int, Paint) and calls it with 1 and null;
			// if no such method exists, nothing happens.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					byte value = stringTable[5];
					getClass().getMethod(decodeString(value, value | 0x2ba, stringTable[36]), int.class, Paint.class).invoke(this, 1, null);
				} catch (NoSuchMethodException e) {
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The layout size comes from adSettings, while the width and height parameters are
			// only written into the generated page below.
			setLayoutParams(new FrameLayout.LayoutParams(this.adSettings.getAdWidth(), this.adSettings.getAdHeight()));


			// Positive types load the ad markup, wrapped in fixed pieces of text; zero or negative
			// types build a page from the ad's ids and resource URL.
			int markupType = ad.getMarkupType();
			byte value;
			String html;

			if (markupType > 0) {
				StringBuilder sb = new StringBuilder();
				switch (markupType) {
				case 0x01:
					value = stringTable[73];
					// Types 1 and 3 build the same page; type 2 puts the markup before one of the
					// closing pieces instead of after it.
					html = sb.append(decodeString(value, 996, stringTable[78])).append(decodeString(value, 604, stringTable[246])).append(decodeString(value, 132, stringTable[17])).append(decodeString(value, 386, stringTable[113])).append(decodeString(value, value | 0x3c7, stringTable[25])).append(this.ad.getMarkup()).append(decodeString(value, 539, stringTable[25])).toString();
					// The base and history URLs are null; the MIME type and encoding come from
					// fixed table arguments shared by every load in this constructor.
					loadDataWithBaseURL(null, html, decodeString(stringTable[20], 450, stringTable[177]), decodeString(stringTable[711], 458, stringTable[84]), null);
					break;
				case 0x02:
					value = stringTable[73];
					html = sb.append(decodeString(value, 996, stringTable[78])).append(decodeString(value, 604, stringTable[246])).append(decodeString(value, 132, stringTable[17])).append(decodeString(value, 386, stringTable[113])).append(this.ad.getMarkup()).append(decodeString(106, 1008, stringTable[25])).append(decodeString(value, 539, stringTable[25])).toString();
					loadDataWithBaseURL(null, html, decodeString(stringTable[20], 450, stringTable[177]), decodeString(stringTable[711], 458, stringTable[84]), null);
					break;
				case 0x03:
					value = stringTable[73];
					html = sb.append(decodeString(value, 996, stringTable[78])).append(decodeString(value, 604, stringTable[246])).append(decodeString(value, 132, stringTable[17])).append(decodeString(value, 386, stringTable[113])).append(decodeString(value, value | 0x3c7, stringTable[25])).append(this.ad.getMarkup()).append(decodeString(value, 539, stringTable[25])).toString();
					loadDataWithBaseURL(null, html, decodeString(stringTable[20], 450, stringTable[177]), decodeString(stringTable[711], 458, stringTable[84]), null);
					break;
				case 0x04:
					// Type 4 treats the markup as a URL; a null or empty value throws, and the
					// outer catch logs it, tracks code 89 and throws it again.
					if (this.ad.getMarkup() == null || this.ad.getMarkup().isEmpty()) {
						throw new NullPointerException(decodeString(stringTable[711], 816, stringTable[138]));
					}
					loadUrl(this.ad.getMarkup());
					break;
				default:
					// Any other positive type gets only one fixed piece placed before the markup.
					html = sb.append(decodeString(stringTable[73], 386, stringTable[113])).append(this.ad.getMarkup()).toString();
					loadDataWithBaseURL(null, html, decodeString(stringTable[20], 450, stringTable[177]), decodeString(stringTable[711], 458, stringTable[84]), null);
				}
			} else {
				// getAdType() must not be null here; a null throws and goes to the outer catch.
				if (ad.getAdType().equals(decodeString(stringTable[20], 462, stringTable[16]))) {
					value = stringTable[73];
					// Each part puts an ad field between two fixed pieces; the tag id appears
					// twice, and width and height go in as decimal text.
					String tagIdPart = decodeString(value, 223, stringTable[859]) + this.ad.getTagId() + decodeString(stringTable[38], stringTable[38] | 0x186, stringTable[16]);
					
					String sizePart = decodeString(value, 967, stringTable[410]) + this.ad.getTagId() + decodeString(stringTable[38], 531, stringTable[177]) + width + decodeString(stringTable[38], 896, stringTable[22]) + height + decodeString(stringTable[38], 710, stringTable[25]);
					
					String resourcePart = decodeString(value, value | 0x302, stringTable[17]) + this.ad.getResourceUrl() + decodeString(stringTable[218], 486, stringTable[150]);
					
					String zonePart = decodeString(value, 431, stringTable[2]) + this.ad.getSiteId() + decodeString(stringTable[218], 963, stringTable[84]) + this.ad.getZoneId() + decodeString(value, 118, stringTable[10]);
					
					String slotPart = decodeString(value, -stringTable[18], stringTable[711]) + this.ad.getSiteId() + decodeString(stringTable[218], 552, stringTable[20]) + this.ad.getSlotId() + decodeString(value, 770, stringTable[2]);
					
					html = tagIdPart + sizePart + resourcePart + zonePart + slotPart + decodeString(value, 1036, stringTable[25]) + decodeString(value, 539, stringTable[25]);
					loadDataWithBaseURL(null, html, decodeString(stringTable[20], 450, stringTable[177]), decodeString(stringTable[711], 458, stringTable[84]), null);
				} else {
					value = stringTable[73];
					StringBuilder sb = new StringBuilder();
					sb.append(decodeString(value, value | 0x106, stringTable[185]));
					// Height goes in before width here, the reverse of the order used in sizePart
					// above.
					sb.append(decodeString(value, value | 0x382, stringTable[22]) + this.ad.getResourceUrl() + decodeString(-stringTable[109], 945, stringTable[22]) + height + decodeString(-stringTable[109], 492, stringTable[177]) + width + decodeString(-stringTable[109], 673, stringTable[5]));
					html = sb.append(decodeString(value, 539, stringTable[25])).toString();
					loadDataWithBaseURL(null, html, decodeString(stringTable[20], 450, stringTable[177]), decodeString(stringTable[711], 458, stringTable[84]), null);
				}
			}
		} catch (Exception e) {
			// The exception is thrown again after logging and tracking, so the caller never gets a
			// half-built view without knowing.
			Logger.error(decodeString(stringTable[232], stringTable[70], stringTable[70] & 0x23), e);
			trackEvent(89);
			throw e;
		}
	}

	private void sendImpressionBeacons() {
		try {
			// trackEvent(14) runs on every call, but the beacon list is cleared after its first
			// send, so repeat calls do not send the beacons again.
			trackEvent(14);

			// Send impression beacons
			if (ad.getImpressionBeacons() != null && ad.getImpressionBeacons().length > 0) {
				String[] urls = ad.getImpressionBeacons();
				// The beacons go out on a new thread, so the UI thread does not wait for them.
				new Thread(new HttpTask(NetworkHelper.getClient(), urls), decodeString(stringTable[78], -stringTable[353], stringTable[5])).start();
				ad.setImpressionBeacons(null); // Send it out one time only
			}
		} catch (Exception e) {
			Logger.error(decodeString(stringTable[232], 741, stringTable[410]), e);
		}
	}

	@Override
	public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	/**
	 * Synchronized on this, like trackEvent; handleClick calls trackEvent while this lock is held,
	 * and Java locks can be re-entered, so this does not deadlock.
	 */
	private synchronized void openAdUrl(String baseUrl) {
		// Cleared first so that later loads pass through the client until the next ACTION_DOWN
		// arms it again.
		interceptLoads = false;
		try {
			if (baseUrl == null || baseUrl.equals("")) {
				Logger.info(decodeString(-stringTable[46], 202, stringTable[140]));
			} else {
				Logger.debug(decodeString(-stringTable[46], 786, stringTable[25]));
				if (openExternally) {
					Logger.log();
					Browser.open(getContext(), baseUrl);
				} else if (ad.isDirectLink()) {
					Logger.log();
					Browser.open(getContext(), baseUrl);
					handleClick(true);
				} else {
					// The target is URL-encoded with the same charset arguments used as the page
					// encoding, so it can be appended as one query value.
					String url = URLEncoder.encode(baseUrl, decodeString(stringTable[711], 458, stringTable[84]));

					// Route the click through the click tracking url when there is one
					String clickTrackingUrl = ad.getEventUrl(13);
					// Built before the check: a null tracking URL makes text starting with "null",
					// but then baseUrl is left as it is and that text is not used.
					String redirectUrl = clickTrackingUrl + decodeString(stringTable[156], 626, stringTable[78]) + url;
					if (clickTrackingUrl != null && !clickTrackingUrl.equals("")) {
						baseUrl = redirectUrl;
					}
					Logger.log();
					Browser.open(getContext(), baseUrl);

					// The redirect itself counts as the click event, so it is only marked sent
					// here and handleClick(false) does not send it again.
					ad.markEventSent(13);

					handleClick(false);
				}
			}
		} catch (Exception e) {
			Logger.error(decodeString(-stringTable[173], 583, stringTable[140]), e);
			trackEvent(89);
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		final boolean wasHandledByWebView;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (ad.getMarkupType() > 0) {
				// For markup ads the touch goes on to the WebView, and the navigation it causes is
				// caught by the client.
				interceptLoads = true;
				wasHandledByWebView = super.dispatchTouchEvent(ev);
			} else {
				try {

					// Get the click action type
					String clickAction = ad.getClickAction();

					// Three click actions are recognised: open the click URL, launch the action
					// target as a URI, or launch an intent from action type and target.
					if (clickAction.equalsIgnoreCase(decodeString(stringTable[841], 1021, stringTable[5]))) {
						Logger.debug(decodeString(stringTable[841], 723, stringTable[93]));
						openAdUrl(ad.getClickUrl());

					} else if (clickAction.equalsIgnoreCase(decodeString(stringTable[841], 428, stringTable[16]))) {
						// defaultSize is masked to form an argument here, so changing defaultSize
						// changes these strings.
						Logger.debug(decodeString(stringTable[841], defaultSize & 0xbf, stringTable[19]));
						Browser.launchUri(getContext(), ad.getActionTarget());
						handleClick(true);

					} else  if (clickAction.equalsIgnoreCase(decodeString(stringTable[841], 528, stringTable[16]))) {
						Logger.debug(decodeString(stringTable[841], 799, stringTable[19]));
						Browser.launchIntent(getContext(), ad.getActionType(), ad.getActionTarget());
						handleClick(true);

					} else {
						Logger.warn(decodeString(-stringTable[228], 554, stringTable[410]) + clickAction);
						// An unknown action is the only non-markup case that passes the
						// ACTION_DOWN to the WebView.
						return super.dispatchTouchEvent(ev);
					}
				} catch (Exception e) {
					Logger.error(decodeString(stringTable[232], 911, defaultSize & 0xbd), e);
					trackEvent(89);
				}
				// A handled or failed action consumes the ACTION_DOWN, so the WebView does not see
				// the start of that gesture; later events still reach it.
				wasHandledByWebView = true;
			}
		} else {
			wasHandledByWebView = super.dispatchTouchEvent(ev);
		}
		
		return wasHandledByWebView;
	}
	
	@Override
	protected final void onAnimationEnd() {
		super.onAnimationEnd();
		if(callback != null) {
			callback.onAdAnimationEnd();
		}
	}
	
	/**
	 * true sends the click event through trackEvent; false assumes the click was already counted,
	 * as with the redirect in openAdUrl.
	 */
	private void handleClick(boolean trackClickEvent) {
		try {
			if(trackClickEvent) {
				this.trackEvent(13); // Send the click Event
			}

			// Send postclick beacons
			if(ad.getClickBeacons() != null && ad.getClickBeacons().length > 0) {
				String[] urls = ad.getClickBeacons();
				new Thread(new HttpTask(NetworkHelper.getClient(), urls), decodeString(stringTable[93], 553, stringTable[20])).start();
				// Clearing the list makes the click beacons go out only once, even after many
				// clicks.
				ad.setClickBeacons(null); // Send it out one time only
			}

			// Notify that an ad was clicked
			listener.onAdClickedListener();
			
			// Prep for new ad request
			adSettings.canFetchAd = true;
			// With canFetchAd true and the fetch time at zero, the next ad request is not held
			// back by an earlier fetch.
			adSettings.lastAdfetchedTime = 0;
		} catch (Exception e) {
			Logger.error(decodeString(stringTable[232], 675, stringTable[122]), e);
		}
	}

	private void trackEvent(final int eventCode) {
		synchronized (this) {
			if (openExternally) {
				Logger.log();
			} else {
				try {
					// init runs again on every call, before each event.
					AdTracker.init(getContext());
					
					// Every code but 89 is sent; 89 is sent only when isErrorTrackingEnabled() is
					// true.
					if (ad.isErrorTrackingEnabled() || eventCode != 89) {
						Logger.debug(decodeString(defaultSize & 0xbd, 465, stringTable[140]));
						final String eventBeacon = ad.getEventUrl(eventCode);
						Logger.log();

						if (eventBeacon != null && !eventBeacon.equals("")) {
							// launchNewHttpTask starts a thread named "ib" and passes this
							// callback into HttpTask; onTaskComplete then marks the event as sent,
							// after the send and not when it starts.
							new HttpTaskCallback() {
								@Override
								public final void onTaskComplete(Object data) {
									Logger.debug("Banner Data: " + data);
									ad.markEventSent(eventCode);
								}

								@Override
								public final void launchNewHttpTask() {
									new Thread(new HttpTask(NetworkHelper.getClient(), eventBeacon, this), "ib").start();
								}
							}.launchNewHttpTask();
						} else {
							Logger.debug(decodeString(stringTable[232], 515, stringTable[25]));
						}

					} else {
						Logger.log();
					}
				} catch (Exception e) {
					Logger.info(decodeString(stringTable[232], 300, stringTable[93]) + e.getMessage());
				}
			}
		}
	}
	
	@Override
	protected final void onAttachedToWindow() {
		attachedToWindow = true;
		super.onAttachedToWindow();
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		attachedToWindow = false;
		super.onDetachedFromWindow();
	}

	final boolean isAttached() {
		// From KitKat on, the platform's isAttachedToWindow answers; below that, the flag set in
		// the attach and detach overrides is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return isAttachedToWindow();
		}

		return attachedToWindow;
	}
	/**
	 * Used only through bit masks, as seed or length arguments to decodeString in
	 * dispatchTouchEvent and trackEvent.
	 */
	private static int defaultSize = 99;
    /**
    * String table.
    */
    private  final static byte[] stringTable = {63, -22, 15, -50, -44, 1, 4, -2, 83, -78, 13, 1, -17, 4, 1, 14, 2, 69, -86, 16, 0,
            -2, 8, 70, -75, 12, -13, 12, -4, -4, 8, 72, -65, 2, -12, 1, 10, -12, 57, 27, -30, -12, 1, 10, -12, 83, -34,
            1, 36, -32, -34, -14, 70, 1, 1, 1, 1, -3, -2, -34, 69, -72, -4, 79, -83, 16, -13, 0, 85, -76, -1, 12, 0, 56,
            15, -50, -17, -8, 11, -4, -4, 8, 72, -72, 3, -6, 0, -2, 14, 2, 55, 14, -68, 17, 39, 3, -55, 3, 53, 3, -55,
            17, 39, 3, -41, -8, 2, -5, 85, -82, 11, -16, 22, 41, 12, 19, -66, -11, 4, -2, -2, 54, 23, 14, -50, 37, 3,
            -37, -15, 53, 3, 14, -54, -8, 2, -5, 55, -48, 9, -14, 20, 66, -77, 14, -11, 9, 41, 23, -78, 14, 5, -17, 8,
            2, -2, -1, 78, 8, -66, -11, 2, -5, 16, -8, -5, 56, 23, -79, 15, 6, -15, 13, 44, -38, 0, -16, 14, 7, -1, 57,
            -73, 15, 6, -15, 13, 61, 13, -72, -4, 6, -10, 12, 9, -10, 64, -69, 17, 3, -10, 8, 41, 13, 4, -1, 10, -22,
            53, -18, 2, -4, -8, 14, 3, -16, 85, -84, 4, 7, 77, -72, -9, 84, -77, -6, 10, 1, 51, 27, -43, -11, 8, 2, 47,
            3, -43, 4, 5, -2, 39, 3, -54, 0, -4, 14, 8, 40, 21, 11, -90, 15, 13, -16, 12, -1, -4, 53, 11, -10, -65, 66,
            14, -67, 0, -4, 14, 8, 40, 3, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12, -20, 90, -82, 0, -4, 14, 8, 41, 23,
            -58, 2, -1, -7, 5, -10, 4, -5, 8, 11, 56, -53, -11, 4, -2, -2, 57, 27, -44, 1, 4, -2, 83, -72, -3, -2, -1,
            14, -13, 1, 11, -5, -3, 6, 53, 27, -43, -11, 8, 2, 47, 3, -43, 4, 5, -2, 39, 3, -54, 0, -4, 14, 8, 40, 21,
            11, -90, 15, 13, -16, 12, -1, -4, 53, 11, -10, -52, 16, -2, 1, -4, -4, 8, 46, 11, -10, -65, 66, 14, -67, 0,
            -4, 14, 8, 40, 3, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12, -20, 60, 13, -52, 4, 7, 19, 27, -54, 0, -4, 14, 8,
            40, 21, -80, 15, 13, -16, 12, -1, -4, 53, 11, -63, -7, 62, 28, -79, 16, -2, 1, -4, -4, 8, 46, 11, -63, -7,
            62, -65, 66, 14, -67, 0, -4, 14, 8, 40, 53, 2, -1, 1, -55, 17, 39, 3, -41, -8, 2, -5, 85, -66, -11, 4, -2,
            -2, 54, 23, 21, -22, 53, 16, -18, 5, 70, -56, -11, 8, 2, 2, 15, 26, -10, 16, -18, 5, -17, -8, 11, -4, -4, 8,
            72, -65, 2, -12, 1, 10, -12, 83, -68, -16, 18, -8, -5, 59, 27, -22, 3, 14, -68, 17, 39, 3, -86, 15, 6, -15,
            13, 44, 28, -34, 69, -72, -4, 79, -83, 16, -13, 0, 85, -76, -1, 12, 0, 56, -48, 18, -8, -5, 85, -84, 4, 7,
            77, -77, -6, 10, 1, 2, -1, -9, 28, -86, 15, 6, -15, 13, 47, 27, 14, -50, -12, 12, -20, 60, 3, 14, -56, -11,
            8, 2, 47, -22, -8, -36, -7, 22, -10, 4, 6, 69, -64, -2, 69, -83, -4, 10, 12, 70, -69, -8, -2, 83, -65, 2,
            -12, 1, 10, -12, 83, -64, -2, 55, -32, -4, 85, -64, 0, -9, 8, 70, -83, 6, 80, -81, 14, 2, -4, -8, 14, 3,
            -16, 59, 27, -48, 9, -14, 20, 66, -66, -4, 8, -16, 0, 15, -14, 56, 23, -45, 2, 15, 26, -10, 18, -22, 53,
            -58, -7, -8, 3, -4, 3, 12, 10, -21, 4, 7, 48, -18, 2, -4, -8, 14, 3, -16, 85, -84, 4, 7, 51, 27, -44, 1, 4,
            -2, 83, -81, 14, -10, 2, -2, -1, 12, -4, 8, 72, -72, -9, 84, -78, 10, 1, 57, -12, -14, -44, 1, 4, -2, 83,
            -86, 16, 0, -2, 8, 70, -82, 15, -8, 11, -4, -4, 8, 72, -66, -8, 4, 7, -7, 15, -14, 41, -20, -23, 21, -12,
            31, -36, 10, 12, 21, -22, 3, -55, 20, 0, -9, 8, 40, 3, -55, 3, 53, -30, -12, 1, 10, -12, 83, -84, 4, 7, 77,
            -32, -34, -14, 70, 1, 1, 1, 1, -44, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -82, 15, -8, 11, -4, -4, 8, 72,
            -65, 2, -12, 1, 10, -12, 83, -72, -3, -2, 14, -54, -8, 2, -5, 55, 3, 14, -68, 17, 39, 3, 14, -68, 3, 53,
            -18, 2, -4, -8, 14, 3, -16, 12, -4, 8, 42, 1, 31, -30, -12, 1, 10, -12, 83, -34, -9, 46, -32, -34, -14, 70,
            1, 1, 1, 1, -28, 7, 77, -72, -9, 84, -77, -6, 10, 1, -55, 17, 69, -81, 4, -7, 5, 4, 16, -12, 50, 23, -10,
            12, 8, -64, -10, 4, 3, -6, 50, 23, -59, -1, -8, -5, 16, -12, 76, -22, 3, -44, -3, 7, 72, -64, -10, -7, 56,
            23, -65, 7, -11, 2, 72, 8, -82, 0, -4, 14, 8, 41, 23, -72, 16, -2, 1, -4, -4, 8, 46, 27, -17, 12, 8, -82, 2,
            16, 39, 23, 28, -71, 4, -3, 3, 0, -11, 59, 27, -48, 18, -8, -5, 59, 27, -44, 1, 4, -2, 83, -78, 13, 1, -17,
            4, 1, 14, 2, 69, -86, 16, 0, -2, 8, 70, -71, 8, -12, 11, -7, 4, -4, 8, 72, -66, -8, 4, 7, -7, 3, -71, 4, -3,
            3, 0, -11, 56, 28, -44, -3, 7, 72, -82, 2, 16, 39, 28, -22, 3, -37, 37, -39, -4, -12, 87, -82, 0, -4, 14, 8,
            41, 23, -58, 2, -1, -7, 5, -10, 4, -5, 8, 11, 56, -53, -11, 4, -2, -2, 57, 27, -43, -11, 8, 2, 47, 3, -43,
            4, 5, -2, 39, 53, -49, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12, -20, 60, 2, -19, 14, -56, 4, 5, -2, 39, 3,
            -37, -12, 12, -20, 60, 53, 14, -68, 20, 0, -9, 8, 40, 3, 14, -52, -4, -12, 57};

    /**
     * Builds a string of length + 2 characters: the first byte is 116 - seed, and each next byte
     * is the previous one minus stringTable[idx] plus 1, with idx running from startIdx + 5. For
     * length 1 it fills 3 bytes and reads stringTable[startIdx + 5] and stringTable[startIdx + 6];
     * in all it reads length + 1 entries, which must lie inside the table.
     */
    private static String decodeString( int seed, int startIdx, int length )
    {
        final byte[] data = stringTable;
        final int size = length + 2;
        int value = 116 - seed;
        int idx = startIdx + 4;
        final byte[] buffer = new byte[ size ];
        final int last = size - 1;
        int pos;
        if ( data == null )
        {
            pos = 0;
            value = -last + idx + 1;
        }
        else
        {
            pos = 0;
        }
        while ( true )
        {
            idx++;
            // The cast keeps only the low 8 bits, so value may go past the byte range between
            // steps.
            buffer[pos] = (byte) value;
            if ( pos == last )
            {
                // The hibyte constructor with 0 maps each byte to a character from 0 to 255, and
                // intern makes calls with equal results return the same instance.
                return new String(buffer, 0).intern();
            }
            pos++;
            value = -data[idx] + value + 1;
        }
    }
    } //: AdWebView class
