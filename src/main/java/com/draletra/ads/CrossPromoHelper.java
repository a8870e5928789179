/*
 * Loads a cross-promotion page into a WebView and lays it centred over the host activity. The
 * static entry points use one lazily created instance, fill the URL template on the calling thread
 * and post the view work to the UI thread through the activity that init stores. init must
 * therefore run first. loadCrossPromo builds a fresh WebView and reports load, failure and clicks
 * to the extension context. It also stores the sizes that showCrossPromo later uses to scale and
 * attach the view. removeCrossPromo destroys both the view and its container.
 */
package com.draletra.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.draletra.nativeExtensions.crosspromo.CrossPromoExtensionContext;

import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

@SuppressLint(value = "SetJavaScriptEnabled")
public class CrossPromoHelper {
    private static CrossPromoHelper instance;
    private final String TAG = "CrossPromo";
    private CrossPromoExtensionContext context;
    private Activity activity;
    private WebView webView;
    private FrameLayout frameLayout;
    private int adWidth;
    private int adHeight;
    private float scaleFactor;
    /**
     * Cleared at the start of each load and set by any failure of the main URL. Once set, it keeps
     * didLoadAd from reporting success for that load.
     */
    private boolean webViewLoadError = false;

    private final String IDENTIFIER_SHARED_PREFS = "CrossPromo";
    private final String IDENTIFIER_DEFAULTS_KEY = "com.draletra.identifier";
    private final String IDENTIFIER_LAST_SET_TIME_KEY = "com.draletra.identifiertime";
    /**
     * 24 * 60 * 60 * 1000.
     */
    private final int DAY_IN_MILLISECONDS = 86400000;

    public CrossPromoHelper() {
    }

    private String deviceId() {
        return temporaryDeviceIdentifier();
    }

    /**
     * String.replace swaps every occurrence of each placeholder; for example,
     * "ad?app={APP_ID}&w={AD_WIDTH}" with appId "42" and width 1024 becomes "ad?app=42&w=1024".
     * The device identifier is fetched, and may be rewritten in preferences, even when the
     * template has no {DEVICE_ID}.
     */
    private String generateUrl(String baseUrl, String appId, int adWidth, int adHeight) {
        String formattedUrl = baseUrl.replace("{APP_ID}", appId)
                .replace("{PLATFORM}", "android")
                .replace("{AD_WIDTH}", String.valueOf(adWidth))
                .replace("{AD_HEIGHT}", String.valueOf(adHeight))
                .replace("{DEVICE_ID}", deviceId())
                .replace("{CACHEBUSTER}", String.valueOf(randomNumber()));

        Log.v(TAG, "CrossPromoHelper -> generateUrl formattedUrl: " + formattedUrl);
        return formattedUrl;
    }


    /**
     * Posts nothing and only logs when init has not supplied an activity.
     */
    private void runOnMainThread(Runnable r) {
        if (activity == null) {
            Log.e(TAG, "CrossPromoHelper -> runOnMainThread - activity is null");
            return;
        }
        activity.runOnUiThread(r);
    }

    private int randomNumber() {
        Random rand = new Random();
        // The value lies in 0 to 999,999 inclusive.
        return rand.nextInt(1_000_000);
    }

    /**
     * Keeps one "temp:"-prefixed random identifier for up to a day, then replaces it.
     */
    private String temporaryDeviceIdentifier() {
        // Create today's value
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();

        // Retrieve the stored identifier value and the time it was set from shared preferences
        SharedPreferences defaults = activity.getSharedPreferences(IDENTIFIER_SHARED_PREFS, Context.MODE_PRIVATE);

        String existingIdentifier = defaults.getString(IDENTIFIER_DEFAULTS_KEY, "");
        long lastTimeSet = defaults.getLong(IDENTIFIER_LAST_SET_TIME_KEY, 0L);

        // If the currentTime is not within 24 hours of the last time identifier was retrieved create a new identifier
        long elapsedMilliseconds = (currentTime - lastTimeSet);
        // On first use the stored time is 0, so the gap is huge and an identifier is created. A
        // gap of exactly one day keeps the old value, and a negative gap (clock moved back) also
        // keeps it.
        if (elapsedMilliseconds > DAY_IN_MILLISECONDS) {
            SharedPreferences.Editor writableDefaults = defaults.edit();
            String temporaryIdentifier = "temp:" + UUID.randomUUID().toString();
            existingIdentifier = temporaryIdentifier;
            writableDefaults.putString(IDENTIFIER_DEFAULTS_KEY, temporaryIdentifier);
            writableDefaults.putLong(IDENTIFIER_LAST_SET_TIME_KEY, currentTime);
            // apply writes in the background; the caller gets the new value from the local
            // variable.
            writableDefaults.apply();
        }
        return existingIdentifier;
    }

    /**
     * Also called at the start of every load, so at most one ad view exists.
     */
    public void removeCrossPromo() {
        Log.v(TAG, "CrossPromoHelper -> removeCrossPromo");

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (frameLayout != null) {
            // frameLayout is only assigned in showCrossPromo, right before it is added as content,
            // so it has a parent here.
            ViewGroup parentView = (ViewGroup) frameLayout.getParent();
            parentView.removeView(frameLayout);
            frameLayout = null;
        }
    }

    public static CrossPromoHelper getInstance() {
        if (instance == null) {
            instance = new CrossPromoHelper();
        }
        return instance;
    }

    /**
     * The URL is built before posting, so the preference lookup runs on the caller's thread. Only
     * the WebView work is moved to the UI thread, where Android requires WebViews to be created
     * and used.
     */
    public static void loadCrossPromoAd(String baseUrl, String appId, int adWidth, int adHeight, float scaleFactor) {
        String formattedUrl = getInstance().generateUrl(baseUrl, appId, adWidth, adHeight);
        getInstance().runOnMainThread(() -> getInstance().loadCrossPromo(formattedUrl, adWidth, adHeight, scaleFactor));
    }

    public static void showCrossPromoAd() {
        getInstance().runOnMainThread(() -> getInstance().showCrossPromo());
    }

    public static void removeCrossPromoAd() {
        getInstance().runOnMainThread(() -> getInstance().removeCrossPromo());
    }

    public void init(CrossPromoExtensionContext context) {
        Log.v(TAG, "CrossPromoHelper -> init");

        this.context = context;
        activity = context.getActivity();
    }

    /**
     * Stores the ad size and scale factor for showCrossPromo. It loads the page without attaching
     * the view.
     */
    public void loadCrossPromo(String url, int adWidth, int adHeight, float scaleFactor) {
        Log.v(TAG, "CrossPromoHelper -> loadCrossPromo");

        if (activity == null) {
            Log.e(TAG, "CrossPromoHelper -> loadCrossPromo - activity is null");
            return;
        }

        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.scaleFactor = scaleFactor;
        webViewLoadError = false;

        // A previous ad, shown or not, is taken down before the next one replaces it.
        removeCrossPromo();
        webView = new WebView(activity);
        // Caching is turned off so each load fetches the page again; the cache-buster number also
        // makes each URL unique.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT); // transparent web page background
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);
                Log.v(TAG, "CrossPromoHelper -> loadCrossPromo - onPageFinished URL: " + finishedUrl);

                // Only the exact top-level URL counts. If the page finishes at another URL, for
                // example after a redirect, neither success nor failure is reported.
                if (finishedUrl.equals(url)) {
                    Log.v(TAG, "CrossPromoHelper -> loadCrossPromo - onPageFinished didLoadAd");
                    didLoadAd();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.v(TAG, "CrossPromoHelper -> loadCrossPromo - onReceivedError URL: " + request.getUrl());

                // Errors from subresources such as images or scripts are logged but do not fail
                // the ad.
                if (request.getUrl().equals(Uri.parse(url))) {
                    Log.v(TAG, "CrossPromoHelper -> loadCrossPromo - onReceivedError didFailToLoadAd");
                    didFailToLoadAd();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.v(TAG, "CrossPromoHelper -> loadCrossPromo - onReceivedHttpError URL: " + request.getUrl() + " status code: " + errorResponse.getStatusCode());

                // An HTTP error and a network error for the same load can each call
                // didFailToLoadAd, so onAdFailed may be reported twice.
                if (request.getUrl().equals(Uri.parse(url))) {
                    Log.v(TAG, "CrossPromoHelper -> loadCrossPromo - onReceivedHttpError didFailToLoadAd");
                    didFailToLoadAd();
                }
            }

            // Every navigation inside the page is cancelled. A link opens in an outside app and
            // counts as a click only when some activity can handle it; otherwise the tap does
            // nothing.
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                    view.getContext().startActivity(intent);
                    context.onAdClicked();
                }
                return true;
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Example: a 1080x2340 screen gives a device width of 2340 and a height of 1080. With
     * scaleFactor 0.8 and a 1024x768 ad, scale = 1080*0.8/768 = 1.125, so the ad is shown at
     * 1152x864.
     */
    public void showCrossPromo() {
        Log.v(TAG, "CrossPromoHelper -> showCrossPromo");

        if (webView == null) {
            Log.e(TAG, "CrossPromoHelper -> showCrossPromo - webView is null");
            return;
        }

        // Get the device dimensions
        int screenWidth = Dips.screenWidthAsIntPixels(activity.getApplicationContext());
        int screenHeight = Dips.screenHeightAsIntPixels(activity.getApplicationContext());
        // The longer side is always treated as the width, so the sizing assumes landscape whatever
        // the current orientation.
        float deviceWidth = Math.max(screenWidth, screenHeight);
        float deviceHeight = Math.min(screenWidth, screenHeight);
        Log.v(TAG, "CrossPromoHelper -> showCrossPromo - deviceWidth: " + deviceWidth + " deviceHeight: " + deviceHeight);

        // Scale the ad to fit the screen height based on the scale factor
        float scale = deviceHeight * scaleFactor / adHeight;
        Log.v(TAG, "CrossPromoHelper -> showCrossPromo - scale: " + scale);

        // Create a scaled ad size based on the scaled height
        int scaledWidth = Math.round(adWidth * scale);
        int scaledHeight = Math.round(adHeight * scale);
        Log.v(TAG, "CrossPromoHelper -> showCrossPromo - scaledWidth: " + scaledWidth + " scaledHeight: " + scaledHeight);

        // A second show moves the ad out of the container that the first one attached.
        if (frameLayout != null) {
            // The WebView is detached from its old container first, because a view with a parent
            // cannot be added to the new one.
            frameLayout.removeView(webView);
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }
        frameLayout = new FrameLayout(activity);
        frameLayout.setHorizontalScrollBarEnabled(false);
        frameLayout.setVerticalScrollBarEnabled(false);

        // Ads 1024 wide are shifted up by 3.5% of the device height
        if (adWidth == 1024) {
            // The new layout starts at y 0, so with a device height of 1080 the ad moves up 37.8
            // pixels.
            frameLayout.setY(frameLayout.getY() - (deviceHeight * 0.035f));
        }

        // Insert into content view for positioning
        frameLayout.addView(webView);
        // The layout params set the scaled size, and Gravity.CENTER centres the container in the
        // activity's content area.
        activity.addContentView(frameLayout, new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER));
    }

    /**
     * Reached only from onPageFinished for the requested URL.
     */
    private void didLoadAd() {
        Log.v(TAG, "CrossPromoHelper -> didLoadAd");

        // A failure may arrive before onPageFinished; once flagged, success is not reported for
        // this load.
        if (!webViewLoadError) {
            Log.v(TAG, "CrossPromoHelper -> didLoadAd");
            context.onAdLoaded();
        }
    }

    private void didFailToLoadAd() {
        Log.v(TAG, "CrossPromoHelper -> didFailToLoadAd");

        // The flag is set before notifying, so a later onPageFinished for the same load stays
        // silent.
        webViewLoadError = true;
        context.onAdFailed();
    }
}
