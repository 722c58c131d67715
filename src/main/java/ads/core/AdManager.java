/*
 * AdManager gates every ad request behind a server validation step, then sends typed ad requests
 * and routes each reply to a handler or the on-disk cache. The constructor starts validation
 * through validationListener. Until that finishes, startInterstitialAd and start360BannerAd only
 * record requests in ADTYPE_MAP. On success, onTaskComplete either shows the EULA dialog or calls
 * startMain, and startMain replays the recorded requests through enableAd. The static handler,
 * listener and flags are shared by every instance, and all results reach the app through the one
 * AdListener in messageHandler.
 */
package ads.core;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ads.core.AdConfig.AdType;

/**
 * Android Primary SDK interface for integrators to invoke Ad Calls.
 */
public final class AdManager extends BaseAdManager {  
	
	/**
	 * Created in the constructor on the constructing thread; the new AdListener wraps it, so
	 * listener callbacks are tied to that thread's looper.
	 */
	private static Handler handler;
	/**
	 * Receives every success, error and close event; replaced each time an AdManager is
	 * constructed.
	 */
	private static AdListener messageHandler;
	/**
	 * Holds the most recent validation run; set only by validationListener.launchNewHttpTask.
	 */
	private static ValidationTask validationTask;
	
	/**
	 * True from validation launch until onTaskComplete; while set, ad calls are queued in
	 * ADTYPE_MAP instead of being sent.
	 */
	private static boolean isValidationInProgress;
	/**
	 * Set when validation reports failure; startInterstitialAd and start360BannerAd then do
	 * nothing without calling the listener.
	 */
	private static boolean isIntegrationIssue;
	/**
	 * Most recently constructed instance; showCachedAd uses it, not this, when it plays a cached
	 * video.
	 */
	static AdManager main;

	/**
	 * Encoded string table read by decodeString().
	 */
	private static final byte[] STRING_DATA = {59, 113, 21, 23, -35, -18, 10, -14, 12, -12, -6, 88, -74, -11, 82, -74, -6, 77,
			-71, -4, -6, 4, -11, 10, -2, -6, 6, 70, -84, -2, 18, -20, 14, 68, -84, 3, 78, -66, -4, 67, -74, -11, 82,
			-69, -6, -11, 15, 1, -18, 13, -2, 0, -46, -1, 2, -4, 81, -74, -6, 77, -52, -27, 11, -18, -3, 83, -56, -11,
			-12, -1, 75, -83, 12, -15, 2, 0, 0, -6, 13, 42, 25, -38, -9, 20, -12, 2, 4, 67, -34, -36, 15, -38, 8, 10,
			54, -38, -7, 14, -14, -2, -2, 10, -12, 10, 7, -12, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22,
			20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, 0, -14, -1, 8, -14, 62, -4, 5, 6, -11, -48,
			-1, -8, 21, -12, -1, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6,
			68, -74, -6, 77, -68, 1, -3, -6, 2, 2, -21, -27, 11, -18, -3, 28, -11, -12, -1, 75, -66, -4, 67, -74, -11,
			82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -22, -14, 9,
			-6, -6, 6, -10, 14, -7, 1, 68, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2,
			-11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -68, 1, -12, -1, 6, 0, 67, -67, -4, -2, -10, -4, 12, 68, -18, 0,
			15, -84, 13, 1, -17, 70, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1, -8, -2, -4, 12, 0, 53, -38, 4, -12,
			10, 7, -12, 2, -11, 9, -6, 6, 70, -20, -4, 5, 15, -34, -4, 21, -1, -1, -1, -1, -46, -1, 2, -4, 81, -88, 14,
			-2, -4, 6, 68, -83, 12, -9, -3, -8, 12, -6, 6, 70, -67, 0, -14, -1, 8, -14, 81, -20, -4, 5, 15, -66, -4, 53,
			-23, -2, 18, -20, -2, 1, -46, -1, 2, -4, 81, -74, -6, 77, -84, -2, 18, -18, -3, 50, -36, -46, -1, 2, -4, 81,
			-74, -6, 77, -20, -4, 5, -38, -9, 20, -12, 2, 4, 67, -66, -4, 67, -85, -6, 8, 10, 68, -69, -2, -8, 2, -14,
			16, -14, 12, 0, 67, -74, -6, 77, -52, -27, 11, -18, -3, 28, -11, -12, -1, 49, 25, -17, 8, 10, 32, -74, -11,
			82, -84, 10, -8, -9, 13, -6, 6, 70, -80, 0, 77, -84, 15, -16, 12, -1, -10, 63, -46, -1, 2, -4, 81, -80, 11,
			-1, -19, 2, -1, 12, 0, 67, -88, 14, -2, -4, 6, 68, -66, -4, -1, -6, -6, 6, 70, -67, 0, -14, -1, 8, -14, 0,
			-1, -20, 4, -2, -11, 78, -66, -4, 67, -68, 1, -12, -1, 6, 0, 67, -67, -4, -2, -10, -4, 12, 68, -20, 2, 15,
			-84, 13, 1, -17, 70, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1, -8, -2, -4, 12, 0, 53, -38, 4, -12, 10,
			7, -12, 2, -11, 9, -6, 6, 70, -40, 16, -14, 5, 10, -25, 88, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66,
			-22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -35, -18, 10, -14, 12, -12, -6, 88,
			-68, 1, -14, 77, -79, -2, -6, 83, -67, -4, 68, -79, -8, 8, -1, 61, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2,
			12, 0, 67, -74, -6, 77, -70, 3, -16, 53, 25, -27, 20, -19, -2, 0, -11, -4, 5, 2, 10, -21, -38, 4, -12, 10,
			7, -12, 2, -11, 9, -6, 6, 44, 25, -46, -1, 2, -4, 81, -74, -6, 77, -52, -27, 11, -18, -3, 83, -56, -11, -12,
			-1, 75, -75, -10, 3, 0, 51, 25, -45, 0, -7, 14, -20, 3, 83, -68, 1, -14, 77, -79, -2, -6, 83, -67, -4, 68,
			-79, -8, 8, -1, 61, -11, -35, -18, 10, -14, 12, -12, -6, 88, -83, 12, -2, 0, -14, 12, -10, 10, -3, 68, -74,
			-11, 82, -83, 12, -13, -5, 11, -10, 12, 0, 53, -3, -18, 10, -14, 12, -12, -6, -66, -4, 67, -66, -22, 20, -9,
			-4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, 56, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1,
			-8, -2, -4, 12, 0, 53, -45, 0, -7, 14, -20, 3, 83, -80, -4, 81, -34, -36, -17, -6, 8, 10, 68, -74, -11, 82,
			-79, -8, 8, -1, 61, -4, -17, -6, 8, 10, -46, -2, -6, 11, 2, -14, 81, -66, -4, 67, -74, -11, 82, -84, 10, -8,
			-9, 13, -6, 6, 70, -80, 0, 77, -84, 15, -16, 12, -1, -10, 63, 14, -8, 42, -74, -11, 82, -69, -6, -11, 17,
			-2, -11, 6, 0, 55, 11, -81, 3, 6, 3, -19, 13, 68, -70, -10, 12, -2, -11, 6, 68, -85, 4, 78, -83, 12, 1, -3,
			-5, -14, 16, 68, -66, -4, -16, 68, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 67, -88, 14, -2, -4,
			6, 68, -84, 10, -8, -9, 13, -6, 6, 70, -36, -31, -3, -6, 2, 68, -66, -4, 41, 25, 7, -15, -1, 17, -7, 1, -42,
			12, -2, -11, 2, -6, 6, 70, -66, -4, 67, -71, -13, 2, 1, 76, -46, -21, -16, -20, 4, -2, -11, 78, -66, -4, 67,
			-74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2,
			-38, -9, 20, -12, 2, 4, 67, -81, 3, 10, -3, -3, -9, 7, -10, -7, 83, -74, 4, 41, 25, -49, -29, 10, -3, -3,
			-9, 7, -10, -7, 83, -74, 4, 67, -84, 10, -8, -7, 8, 7, 67, -67, -4, 68, -77, 6, -15, -1, 82, -85, 11, 6,
			-14, 77, -18, 0, -1, 3, 11, -84, 13, -16, -1, 10, -6, 6, 70, -85, 4, 78, -69, -2, -2, 4, -21, 8, -9, 83,
			-17, 15, -32, -14, -1, 8, -14, 81, -20, -4, 5, 15, -66, -4, 67, -73, 6, -19, 82, -67, -4, -1, -10, 77, -74,
			-6, 4, -12, 10, 7, -12, 2, -18, 20, 0, 67, -66, -12, -7, 12, 3, -4, -22, 74, 13, -42, -44, 83, -88, 13, -4,
			-1, 75, -83, 12, -2, -13, 12, -15, 10, 71, -66, -4, 67, -66, -20, 83, -83, 12, -3, -15, 8, 10, -18, 81, -74,
			-6, -7, 14, -14, -5, 20, -12, 61, -27, 11, -18, -3, 28, -11, -12, -1, 75, -87, 12, 4, -2, -11, 78, -88, 21,
			-19, 82, -79, -2, -6, 83, -68, 1, -3, -6, 2, 0};
	/**
	 * Only read as stringSeed & 0x3aa, which is 199 & 938 = 130, the offset of the banner queue
	 * key used by start360BannerAd and enableAd.
	 */
	private static int stringSeed = 199;

	/**
	 * Declaring the HashMap which maintains the mapping between AdType and boolean/Activity.
	 */
	private final HashMap<String, Object> ADTYPE_MAP = new HashMap<String, Object>();

	/**
	 * This constructor of AdManager receives parameters to check validation.
	 * @param activity
	 */
	public AdManager(Activity activity) {		
		super(activity);
		 try {
			Logger.info(decodeString(630, STRING_DATA[79], -STRING_DATA[43]) + NetworkHelper.getVersion());
			// main and the static handler and listener are overwritten here, so a second AdManager
			// redirects callbacks for every instance.
			main=this;
			handler = new Handler();

			// The listener must exist before either branch below, because both report through it.
			messageHandler = new AdListener(handler);
			// A null activity stops setup: no URL builder init and no validation, so
			// isValidationInProgress stays false and later calls are not queued.
			if (activity == null) {
				messageHandler.onIntegrationError(decodeString(668, -STRING_DATA[145], STRING_DATA[0]));
			}else{
				AdUrlBuilder.init(activity);
				// validationListener is an instance field, so its initializer has already run
				// after super() and before this body; it is non-null here.
				validationListener.launchNewHttpTask();
			}
		} catch (Exception e) {
			// Any setup failure is only logged; the object still exists, possibly with validation
			// never started.
			Logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Re-issues the queued ad calls and runs the initializing task.
	 * Called by onTaskComplete() once validation succeeded and the EULA is accepted.
	 */
	final void startMain(){
		try{
			enableAd();
			new InitTask(context).launchNewHttpTask();
		}catch(Exception e){
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Call a specified ad type by placing value to maintain it in hashMap and execute ad call.
	 */
	@Override
	public final synchronized void startInterstitialAd(AdConfig.AdType adType) {
		// Checks run in order: a pending validation queues the type, a failed validation drops it
		// silently, and only otherwise are the SDK and rate limits checked.
		try {
			
			if(isValidationInProgress){
				// Only the key matters; enableAd tests containsKey, and a repeated request for the
				// same type still leaves one entry.
				ADTYPE_MAP.put(adType.toString(), true);
			}else if(!isIntegrationIssue){
				Logger.info(decodeString(527, STRING_DATA[79], STRING_DATA[27])+adType);
				// A null context or a disabled SDK falls through to the integration error at the
				// end of this block.
				if(context!=null && isSDKEnabled(context)){

					if(adType == AdConfig.AdType.video){
						// Video uses its own next-call time; every other type shares
						// getNextAdCallTime, so an overlay request can block a following appwall
						// request.
						if(getNextVideoAdCallTime(context)>System.currentTimeMillis()){
							messageHandler.onIntegrationError(decodeString(480, -STRING_DATA[997], -STRING_DATA[4]));
							return;
						}
					}else{
						if(getNextAdCallTime(context)>System.currentTimeMillis()){
							messageHandler.onIntegrationError(adType+decodeString(253, STRING_DATA[65], STRING_DATA[646] - 1));
							return;
						}
					}
					// A blocked network or an ad reported by isAdAvilable ends the call with
					// onAdError before any request is built.
					if(NetworkState.isBlocked()){
						messageHandler.onAdError(decodeString(798, STRING_DATA[373], STRING_DATA[671]));
					}else if(isAdAvilable(adType)){
						messageHandler.onAdError(adType+decodeString(729, STRING_DATA[65], STRING_DATA[646] - 1));
					}else{

						// The callback both sends the request (launchNewHttpTask) and handles the
						// reply (onTaskComplete); it captures adType, so each call gets its own
						// instance.
						HttpTaskCallback<String> jsonCallback = new HttpTaskCallback<String>() {

							/**
							 * Encoded string table read by decodeCallbackString().
							 */
							private static final byte[] CALLBACK_DATA = {70, -78, -36, -59, -28, 7, -37, 48, -30, 2, -26, 19, 42,
									-67, 44, -8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11,
									-51, -5, 67, -23, -29, -10, 50, -31, -43, 33, -41, 46, -13, -37, -8, 39, -5, -17,
									45, -25, -32, 34, -63, 46, -13, -20, 42, -29, -5, -8, 37, -49, 31, -47, 42, -15,
									-37, -7, -3, -4, 10, -3, -12, 10, -22, 18, 2, -12, -14, -28, 7, -37, 48, -30, 2,
									-26, 19, 42, -67, 44, -8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33,
									-17, 50, -11, -51, -5, 67, -23, -13, -17, 27, -10, -13, -9, 34, -23, -13, -17, 27,
									-10, -13, -8, 19, -17, -22, 4, 23, -9, -30, 45, -5, -21, -31, 30, 12, -12, -9, 2,
									-12, 11, -11, -4, 2, -11, -2, -22, 16, -2, -5, -28, 7, -37, 48, -30, 2, -26, 19, 42,
									-67, 44, -8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11,
									-51, -5, 67, -32, -4, -25, 50, -22, -53, 17, 42, -20, -34, -13, 50, -23, -5, -9, 27,
									-25, -26, -17, 63, -25, -28, -10, -7, -28, 7, -37, 48, -30, 2, -26, 19, 42, -67, 44,
									-8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11, -51, -5,
									67, -23, -50, 36, 15, -12, 7, 8, -19, -6, -17, -20, 34, -11, 19, -67, 58, -21, 6,
									-26, 32, -26, -30, -4, -20, 33, -5, -8, 21, -20, -5, 30, -8, -42, 31, -47, 42, -15,
									-37, -7, -3, -28, 7, -37, 48, -30, 2, -26, 19, 42, -67, 44, -8, -31, 33, 7, -31, -5,
									18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11, -51, -5, 67, -31, 17, -27, 26,
									-20, -29, -9, 35, -17, -43, 32, 30, -32, -5, -8, 21, -20, -5, 30, -8, -42, 31, -47,
									42, -15, -37, -7, -3, 0, 13, 2, -12, -14, -11, 11, -3, -21, 3, -5};
							// Read as callbackSeed - 1 = 66, callbackSeed & 5 = 1, and
							// callbackSeed | 0x110 = 339, whose & 5 gives 1, to form decoder
							// arguments.
							private static int callbackSeed = 67;

							@Override
							public void onTaskComplete(String json) {

								Logger.info(adType + " json: " + json);
								try {
									// A null reply means no ad; this is the only path that reports
									// noAdListener without parsing.
									if(json==null){
										messageHandler.noAdListener();
									}else{
										// A raw VAST reply skips the JSON status check; with
										// caching it goes to VastAdLoader with true, otherwise to
										// parseAdJson, which makes its own VAST test.
										if(json.contains("<VAST")){
											
											if(AdConfig.isCachingEnabled()){
												new VastAdLoader(context, AdManager.this, messageHandler).load(json, true);
											}else{
												parseAdJson(json);	
											}
										}else{

											JSONObject jsonObject = new JSONObject(json);

											// Missing fields default to status 0 and empty
											// strings, so an incomplete reply fails the success
											// test below instead of throwing.
											int status = jsonObject.isNull(decodeCallbackString(CALLBACK_DATA[339], CALLBACK_DATA[339] | 0x90, CALLBACK_DATA[339])) ? 0 : jsonObject.getInt(decodeCallbackString(CALLBACK_DATA[339], CALLBACK_DATA[339] | 0x90, CALLBACK_DATA[339]));
											String error = jsonObject
													.isNull(decodeCallbackString(CALLBACK_DATA[257], callbackSeed | 0x110, (callbackSeed | 0x110) & 5)) ? "" : jsonObject
													.getString(decodeCallbackString(CALLBACK_DATA[257], callbackSeed | 0x110, (callbackSeed | 0x110) & 5));
											String data = jsonObject.isNull(decodeCallbackString(CALLBACK_DATA[21], 334, CALLBACK_DATA[339])) ? "" : jsonObject.getString(decodeCallbackString(CALLBACK_DATA[21], 334, CALLBACK_DATA[339]));

											// Success needs all three: status 200, the second
											// field equal to Success ignoring case, and non-empty
											// data. For example, 200 with Fail goes to
											// onServerError(200, "Fail").
											if (status == 200 && error.equalsIgnoreCase("Success") && !data.equals("")) {

												// With caching on, the whole reply is saved for
												// showCachedAd and onAdCached is fired; nothing is
												// shown yet.
												if(AdConfig.isCachingEnabled()){
													saveJson(adType, json);
													messageHandler.onAdCached(adType);
													// Only smartwall sets an extra flag when cached.
													if(adType==AdType.smartwall){
														setSmartWallAd(true);
													}
												}else{
													parseAdJson(json);
												}
											}else{
												messageHandler.onServerError(status, error);
											}
										}
									}
								}catch (Exception e) {
									// Bad JSON or a handler failure reaches the app as onAdError
									// carrying only the exception message.
									Logger.warn("Error: ",e);
									messageHandler.onAdError(e.getMessage());
								}
							}

							@Override
							public void launchNewHttpTask() {

								try{
									// The builder is re-initialized with the current context
									// before each request URL is built.
									AdUrlBuilder.init(context);
									// The shared next-call time is stamped before the request goes
									// out, so the rate check applies whether or not the request
									// succeeds.
									setNextAdCallTime(context);
									String urlString = "";

									switch (adType) {

									case interstitial:
										urlString = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.rmi, decodeCallbackString(CALLBACK_DATA[21], 76, 54));
										break;

									case appwall:
										urlString = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.appwall, decodeCallbackString(CALLBACK_DATA[21], 149, CALLBACK_DATA[30]));
										break;

									case landing_page:
										urlString = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.lp, decodeCallbackString(CALLBACK_DATA[21], CALLBACK_DATA[21] | 0x101, 54));
										break;

									case video:
										// Video uses its own timestamp and loader and returns
										// early, so none of the query parameters below are added
										// for it.
										setNextVideoAdCall();
										new VastAdLoader(context, AdManager.this, messageHandler).launchNewHttpTask();
										return;

									case smartwall:
										urlString = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.smartwall, decodeCallbackString(CALLBACK_DATA[21], CALLBACK_DATA[339] - 1, (CALLBACK_DATA[339] - 1) & 0x3e));
										break;

									case overlay:
										urlString = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.ol, decodeCallbackString(CALLBACK_DATA[21], 204, callbackSeed - 1));
										break;

									default:
										// An unlisted type is reported through onAdError but is
										// still requested as a smartwall.
										messageHandler.onAdError("Invalid AdType, setting to default: " + AdType.smartwall);
										urlString = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.smartwall, decodeCallbackString(CALLBACK_DATA[21], CALLBACK_DATA[339] - 1, (CALLBACK_DATA[339] - 1) & 0x3e));									
										break;
									}

									// Every non-video request carries supports, placement_type
									// fullpage, cache 1 or 0 following the caching setting, and
									// sdk_test=1 only in test mode.
									ArrayList queryParam = new ArrayList();
									queryParam.add(new BasicNameValuePair(decodeCallbackString(CALLBACK_DATA[191], callbackSeed - 1, -CALLBACK_DATA[20]), decodeCallbackString(callbackSeed & 5, (callbackSeed & 5) | 0x86, CALLBACK_DATA[130])));
									queryParam.add(new BasicNameValuePair("supports", "" + NetworkHelper.getSupports(context)));
									queryParam.add(new BasicNameValuePair("placement_type", "fullpage"));
									if(AdConfig.isCachingEnabled()){
										queryParam.add(new BasicNameValuePair("cache", "1"));
									}else{
										queryParam.add(new BasicNameValuePair("cache", "0"));
									}
									if(AdConfig.isTestMode())queryParam.add(new BasicNameValuePair("sdk_test", "1"));

									// The request runs on a new thread named SmartWall; AdTracker
									// gets this callback with the parameters and URL, and the
									// caller returns at once.
									Thread smartAdTracker = new Thread(new AdTracker(context, this, queryParam, urlString, 0L, true) , "SmartWall");

									smartAdTracker.start();
								}catch (Exception e) {
									Logger.warn("Error while calling " + adType,e);
								}
							}

							/**
							 * Decodes a string from CALLBACK_DATA; each byte adds to the running value.
							 */
							private static String decodeCallbackString(int valueBase, int offset, int lengthBase){
								// Output length is lengthBase + 6; for example, lengthBase -5
								// yields a one-character string of just the first value, and the
								// table is never read.
								int length = lengthBase + 6;
								int index = offset + 4;
								// The first character is 115 - valueBase; each later one adds
								// CALLBACK_DATA[index] + 3 to the previous value, with index
								// starting at offset + 5.
								int value = 115 - valueBase;
								byte[] encryptedBytes = CALLBACK_DATA;
								byte[] decryptedBytes = new byte[length];
								int lastIndex = length - 1;
								int count;

								if(encryptedBytes == null) {
									count = -1;
									value = lastIndex + value + 3;
								} else {
									count = -1;
								}

								while (true) {
									index++;
									count++;
									// The cast keeps the low 8 bits, and the String(byte[], 0)
									// constructor turns each byte into a char from 0 to 255.
									decryptedBytes[count] = (byte) value;
									if(count == lastIndex) {
										// Interned, so equal decoded strings are the same object.
										return new String(decryptedBytes,0).intern();
									}
									value = encryptedBytes[index] + value + 3;
								}
							}
						};						
						
						// AdTracker is initialized with the context before the callback starts its
						// request thread.
						AdTracker.init(context);
						jsonCallback.launchNewHttpTask();
					}
				}else{
					// Same arguments as the message showCachedAd throws when isSDKEnabled fails.
					messageHandler.onIntegrationError(decodeString(829, STRING_DATA[428], STRING_DATA[428] + 5));
				}
			}
		}catch (Exception e) {
			// Exceptions are logged only; the listener is not told.
			Logger.warn(decodeString(355, -STRING_DATA[52], STRING_DATA[39]), e);
		}
	}

	/**
	 * Parses an ad response and hands it to the matching ad handler.
	 * @param json the ad response.
	 */
	@Override
	protected final synchronized void parseAdJson(String json){
		try {
			// VAST content is routed to VastAdLoader only above API level 7 (ECLAIR_MR1); on older
			// devices it falls to the JSON parse below and fails there.
			if(json.contains(decodeString(619, STRING_DATA[848], STRING_DATA[36])) && Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1){
				new VastAdLoader(context, this, messageHandler).load(json, true);
			}else{
				JSONObject jsonObject = new JSONObject(json);

				// Missing fields default to 0 or an empty string, as in the request callback.
				int status = jsonObject.isNull(decodeString(350, STRING_DATA[51], STRING_DATA[17])) ? 0 : jsonObject.getInt(decodeString(350, STRING_DATA[51], STRING_DATA[17]));
				String error = jsonObject
						.isNull(decodeString(912, STRING_DATA[26], STRING_DATA[938])) ? "" : jsonObject
						.getString(decodeString(912, STRING_DATA[26], STRING_DATA[938]));

				String data = jsonObject.isNull(decodeString(793, STRING_DATA[30], STRING_DATA[17])) ? "" : jsonObject.getString(decodeString(793, STRING_DATA[30], STRING_DATA[17]));

				// Unlike the request callback, this test ignores the second field; status 200 and
				// non-empty data are enough.
				if (status == 200 && !data.equals("")) {
					// The data value picks the handler. Native and interstitial match ignoring
					// case, the four video values must match exactly, and any value other than the
					// last one reports noAdListener.
					if(data.equalsIgnoreCase(decodeString(349, STRING_DATA[373], STRING_DATA[56]))){
						NativeAdHandler.handle(context, jsonObject, messageHandler);
					}else if(data.equals(decodeString(627, -STRING_DATA[89], -STRING_DATA[113])) || data.equals(decodeString(175, 47, -STRING_DATA[440])) || data.equals(decodeString(478, 47, -STRING_DATA[440])) || data.equals(decodeString(623, 47, -STRING_DATA[440]))){
						// Each handler receives the whole JSON object plus the listener and
						// reports its own results.
						VideoAdHandler.handle(context, jsonObject, messageHandler);
					}else if(data.equalsIgnoreCase(decodeString(691, -STRING_DATA[673], STRING_DATA[56]))){
						InterstitialHandler.handle(context, jsonObject, messageHandler);
					}else if(data.equals("") || !data.equalsIgnoreCase(decodeString(138, -STRING_DATA[81], -STRING_DATA[440]))){
						Logger.info(decodeString(381, STRING_DATA[79], STRING_DATA[79] + 1)+data);
						messageHandler.noAdListener();
					}else{
						// Reached only when data equals the last compared value ignoring case.
						new RewardAdHandler(context, jsonObject, messageHandler);
					}
				} else {
					// Status is passed through even when it is 200, as happens when data is empty.
					messageHandler.onServerError(status, error);
				}
			}
		} catch(JSONException jex){
			// Both catches only log; the caller and the listener get no error, so a bad cached
			// reply in showCachedAd fails without an exception.
			Logger.warn(decodeString(643, -STRING_DATA[52], STRING_DATA[755] + 1), jex);
		}catch (Exception e) {
			Logger.warn(decodeString(47, -STRING_DATA[52], STRING_DATA[296]), e);
		}
	}

	/**
	 * Call Ad Calls of Types 360_banner by checking isValidation is in Progress 
	 * OR IS not in Progress and also perform validation process.
	 */
	@Override
	public final synchronized void start360BannerAd(Activity activity){

		try{
			// A null activity is reported and nothing else happens, even while validation is
			// pending.
			if(activity==null){
				messageHandler.onIntegrationError(decodeString(574, STRING_DATA[373], STRING_DATA[373] | 8));
			}else if (!(activity instanceof Activity)){
				messageHandler.onIntegrationError(decodeString(692, STRING_DATA[373], -STRING_DATA[60]));
			}else{
				// Out-of-range placement ids below 0 or above 100 are reported, then reset to 0,
				// and the call continues.
				if(AdConfig.getPlacementId()<0 || AdConfig.getPlacementId()>100){
					messageHandler.onIntegrationError(decodeString(970, STRING_DATA[79], STRING_DATA[54]));
					AdConfig.setPlacementId(0);
				}

				if(isValidationInProgress){
					// Two entries are stored: a flag under one key and the activity under another,
					// which enableAd reads back to repeat this call.
					ADTYPE_MAP.put(decodeString(stringSeed & 0x3aa, STRING_DATA[843], STRING_DATA[1096]) , true); 
					ADTYPE_MAP.put(decodeString(722, STRING_DATA[30], STRING_DATA[70]), activity);
				}else{
					Logger.info(decodeString(292, STRING_DATA[79], STRING_DATA[0]));
					// After a failed validation, banner calls stop here without notifying the
					// listener.
					if(!isIntegrationIssue){
						// Only one banner can show; a second call gets onAdError while BannerView
						// reports showing.
						if(BannerView.isShowing()){
							messageHandler.onAdError(decodeString(1050, STRING_DATA[423], STRING_DATA[51]));
						}else if(isSDKEnabled(activity)){
							// The 360 timestamp is set before the view is built, even if the
							// activity turns out to be finishing.
							setNext360AdCallTime();
							String urlString = decodeString(625, 64, -STRING_DATA[440]);
							if(!activity.isFinishing()){
								try{
									RelativeLayout relativeLayout = new RelativeLayout(activity);
									// The banner spans the full width with AdData's height; its
									// container wraps content at the bottom centre.
									int height = AdData.getBannerHeight(activity);
									RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);     
									containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);    
									containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);    

									RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);   
									bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);    
									bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); 

									// remove360BannerAd finds the container by this same id 70700,
									// so the two values must stay equal.
									relativeLayout.setId(70700);
									BannerView bannerView = new BannerView(activity, urlString);

									relativeLayout.addView(bannerView, bannerParams);

									// addContentView layers the container over the activity's
									// existing content instead of replacing it.
									activity.addContentView(relativeLayout, containerParams);
								}catch (Exception e) {
									Logger.warn(decodeString(445, -STRING_DATA[52], STRING_DATA[423]),e);
								}
							}
							else{
								// A finishing activity gets no banner and only a log entry; the
								// listener is not called.
								Logger.warn(decodeString(STRING_DATA[53], STRING_DATA[373], -STRING_DATA[88]));
							}
						}else{
							messageHandler.onAdError(decodeString(829, STRING_DATA[428], STRING_DATA[428] + 5));
						}
					}
				}
			}
		}catch(Exception e){
			Logger.info(decodeString(370, -STRING_DATA[52], STRING_DATA[1113]),e);
		}
	}

	/**
	 * Call the specific Ad type with saved cache json.
	 * Throws if no cached json is available for it.
	 * @param adType
	 */
	@Override
	public final synchronized void showCachedAd(AdType adType) throws Exception {
		try {
			// Each guard throws IllegalStateException: EULA on screen, null context or type, SDK
			// disabled, network blocked. The outer catch turns them into a plain Exception.
			if(isEulaShowing()){
				throw new IllegalStateException(decodeString(420, -STRING_DATA[52], STRING_DATA[755] + 1));
			}else if(context==null ||  adType==null){
				throw new IllegalStateException(decodeString(768, -STRING_DATA[145], -STRING_DATA[145] | 9));
			}else if(!isSDKEnabled(context)){
				throw new IllegalStateException(decodeString(829, STRING_DATA[428], STRING_DATA[428] + 5));
			}else if(NetworkState.isBlocked()){
				throw new IllegalStateException(decodeString(798, STRING_DATA[373], STRING_DATA[671]));
			}else{				
				// Same tracker setup as a live request, before any cached reply is parsed.
				AdTracker.init(context);
				switch (adType) {

				case interstitial:		 

					 // Each type reads its own cache entry; a null or empty entry is deleted and
					 // IOException is thrown, so the app sees a failure instead of silence.
					 String interstitialJson = getJson(AdType.interstitial);
					 if(interstitialJson!=null && !interstitialJson.equals("")) {
						 parseAdJson(interstitialJson);
					 }else {
						 deleteJson(adType);
						 throw new IOException(decodeString(90, STRING_DATA[79], STRING_DATA[79]));
					 }
					break;

				case appwall:

					 String appwallJson = getJson(AdType.appwall);
					 if(appwallJson!=null && !appwallJson.equals("")) {
						 parseAdJson(appwallJson);
					 }else {
						 deleteJson(adType);
						 throw new IOException(decodeString(140, STRING_DATA[373], STRING_DATA[373] - 3));
					 }
					break;

				case video:
					// Video uses a separate two-element cache: index 0 is the VAST URL, index 1
					// the XML, and both must be non-empty.
					String[] videoAdJson = getVideoAdJson();
					String vastUrl = videoAdJson[0];
					String vastXml = videoAdJson[1];
					if(vastUrl!=null && !vastUrl.equals("") && vastXml!=null && !vastXml.equals("")) {
						new VastAdLoader(context, main, messageHandler).load(vastUrl, vastXml);
					}else {
						deleteVideoJson();
						throw new IOException(decodeString(937, -STRING_DATA[997], STRING_DATA[423]));
					}
					break;

				case smartwall:

					 String smartwallJson = getJson(AdType.smartwall);
					 // Smartwall has three outcomes: empty cache throws, VAST content above API 7
					 // plays from the video cache, anything else goes to parseAdJson.
					 if(smartwallJson==null || smartwallJson.equals("")) {
						 deleteJson(adType);
						 throw new IOException(decodeString(177, STRING_DATA[428], -STRING_DATA[673]));
					 }else if(smartwallJson.contains(decodeString(619, STRING_DATA[848], STRING_DATA[36])) && Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1){
						 // A smartwall that holds VAST is played from the separate video cache,
						 // not from smartwallJson.
						 String[] smartwallVideoJson = getVideoAdJson();
							String smartwallVastUrl = smartwallVideoJson[0];
							String smartwallVastXml = smartwallVideoJson[1];
							if(smartwallVastUrl!=null && !smartwallVastUrl.equals("") && smartwallVastXml!=null && !smartwallVastXml.equals("")) {
								new VastAdLoader(context, this, messageHandler).load(smartwallVastUrl, smartwallVastXml);
							}else {
								// Only the smartwall entry is removed here, not the video cache it
								// read.
								deleteJson(adType);
								Logger.error(decodeString(1132, STRING_DATA[428], STRING_DATA[296]));
								throw new IOException(decodeString(177, STRING_DATA[428], -STRING_DATA[673]));
							}
					 }else {
						 parseAdJson(smartwallJson);
					 }
					break;

				case overlay:

					 String overlayJson = getJson(AdType.overlay);
					 if(overlayJson!=null && !overlayJson.equals("")) {
						 parseAdJson(overlayJson);
					 }else {
						 deleteJson(adType);
						 throw new IOException(decodeString(539, -STRING_DATA[89], -STRING_DATA[89] | 0xb));
					 }
					break;

				case landing_page:
					 String landingPageJson = getJson(AdType.landing_page);
					 if(landingPageJson!=null && !landingPageJson.equals("")) {
						 parseAdJson(landingPageJson);
					 }else {
						 deleteJson(adType);
						 throw new IOException(decodeString(214, 39, 43));
					 }

					break;

				default:
					// Types with no case reach the default branch and fail as IOException.
					throw new IOException(decodeString(STRING_DATA[938], STRING_DATA[79], STRING_DATA[33]));
				}
			}
		}catch (Exception e) {
			// The rethrown Exception keeps only the message; the original type and stack trace are
			// dropped after logging.
			Logger.error(decodeString(874, -STRING_DATA[52], STRING_DATA[646])+e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Re-issues the ad calls queued in ADTYPE_MAP while validation was in progress.
	 */
	protected final void enableAd(){
		try {
			decodeString(918, -STRING_DATA[52], STRING_DATA[449]);
			// enableAd runs from onTaskComplete after isValidationInProgress is cleared, so the
			// replayed calls are sent instead of re-queued.
			Logger.reset();
			// Queued types replay in a fixed order: smartwall, overlay, appwall, video,
			// landing_page, interstitial, then the banner. Entries stay in the map afterwards.
			if (ADTYPE_MAP.containsKey(AdType.smartwall.toString())) {
				startInterstitialAd(AdType.smartwall);
			}
			if (ADTYPE_MAP.containsKey(AdType.overlay.toString())) {
				startInterstitialAd(AdType.overlay);
			}
			if (ADTYPE_MAP.containsKey(AdType.appwall.toString())) {
				startInterstitialAd(AdType.appwall);
			}
			if (ADTYPE_MAP.containsKey(AdType.video.toString())) {
				startInterstitialAd(AdType.video);
			}
			if (ADTYPE_MAP.containsKey(AdType.landing_page.toString())) {
				startInterstitialAd(AdType.landing_page);
			}
			if (ADTYPE_MAP.containsKey(AdType.interstitial.toString())) {
				startInterstitialAd(AdType.interstitial);
			}
			// Banner replay reads back the activity stored beside the flag in start360BannerAd.
			if (ADTYPE_MAP.containsKey(decodeString(stringSeed & 0x3aa, STRING_DATA[843], STRING_DATA[1096]))) {
				start360BannerAd((Activity)ADTYPE_MAP.get(decodeString(722, STRING_DATA[30], STRING_DATA[70])));
			}
		}catch (Exception e) {
			Logger.error(decodeString(598, -STRING_DATA[52], STRING_DATA[602]), e);
		}
	}
	
	/**
	 * Runs the validation task and enables the SDK once it succeeds.
	 */
	private HttpTaskCallback<Boolean> validationListener = new HttpTaskCallback<Boolean>() {

		@Override
		public void launchNewHttpTask() {
			// Set before the task starts, so any ad call made from this point until onTaskComplete
			// is queued.
			isValidationInProgress = true;			
			validationTask = new ValidationTask(context, validationListener, messageHandler);
			validationTask.execute();
		}

		@Override
		public void onTaskComplete(Boolean isValidationDone) {
			
			// The flag is cleared before anything else, so startMain's replayed calls are sent
			// rather than queued again.
			Logger.reset();
			
			isValidationInProgress = false;
			// The Boolean result is unboxed here. true enables the SDK and continues to the EULA
			// check; false marks an integration issue, so later calls are dropped.
			if (isValidationDone) {
				isIntegrationIssue = false;
				enableSDK(context);
				NetworkHelper.onValidationSuccess();
				
				// With the EULA not yet accepted, the dialog is shown only if allowed, not already
				// showing and the network isn't blocked. Queued calls are not replayed on this
				// path.
				if (!isEulaAccepted(context)) {
					if (canShowEula(context) && !isEulaShowing()
							&& !NetworkState.isBlocked()) {
						EulaDialog.show(context, messageHandler);
					}
				} else {
					// Only an already-accepted EULA leads straight to replaying the queue and the
					// init task.
					startMain();
				}	
			} else {
				isIntegrationIssue = true;
			}
		}
	};

	/**
	 * Deletes a bannerView from activity if found.
	 */
	@Override
	public final void remove360BannerAd(Activity activity){

		try{

			try{ 
				// The close image with id 439759797 is removed from the content frame first; any
				// Throwable, including one from a null activity, is swallowed so banner removal
				// still runs.
				FrameLayout view =(FrameLayout) activity.findViewById(android.R.id.content);
				ImageView closeImage = (ImageView)view.findViewById(439759797);	

				if(closeImage!=null) {
					view.removeView(closeImage);
				}

			}catch (Throwable e) {
			}

			if(activity!=null) {
				// Looks up the container created by start360BannerAd with the shared id 70700 and
				// detaches it from whichever parent addContentView gave it.
				RelativeLayout bannerContainer =(RelativeLayout) activity.findViewById(70700);
				if(bannerContainer!=null) {
					ViewGroup group = (ViewGroup)bannerContainer.getParent();
					group.removeView(bannerContainer);
				}
			}

			// onCloseListener is sent even when neither view was found.
			if(messageHandler!=null) {
				messageHandler.onCloseListener();
			}
		}catch (Exception e) {
			Logger.error(decodeString(315, -STRING_DATA[52], -STRING_DATA[145]));
		}
	}

	/**
	 * Decodes a string from STRING_DATA; each byte is subtracted from the running value.
	 */
	private static String decodeString(int offset, int valueBase, int lengthBase){
		// The first character is 115 - valueBase; each later one is the previous value minus
		// STRING_DATA[index] minus 1, with index starting at offset + 5.
		int value = 115 - valueBase;
		// Output length is 83 - lengthBase; for example, lengthBase 82 gives a one-character
		// string and the table is not read.
		int length = 83 - lengthBase;
		int index = offset + 4;
		byte[] encryptedBytes = STRING_DATA;
		byte[] decryptedBytes = new byte[length];
		int lastIndex = length - 1;
		int count;

		if(encryptedBytes == null) {
			value = -value + index - 1;
			count = 0;
		} else {
			count = 0;
		}

		while (true) {
			index++;
			// Each value is cast to a byte, keeping its low 8 bits, and becomes one char through
			// the String(byte[], 0) constructor.
			decryptedBytes[count] = (byte) value;
			int next = count + 1;
			if(count == lastIndex) {
				// The loop stops after writing index lastIndex; the result is interned, so
				// repeated decodes of the same arguments return the same object.
				return new String(decryptedBytes,0).intern();
			}
			value = -encryptedBytes[index] + value - 1;
			count = next;
		}
	}
}
