/*
 * Drives the cross-promo extension through AirHost and checks what the ad WebView and the app see.
 * crosspromo_load fills the URL template and loads it, the WebViewClient callbacks turn page
 * results and link taps into events, and crosspromo_show and crosspromo_remove attach and detach
 * the view. Each test reaches the WebView held by CrossPromoHelper by reflection and plays the
 * browser engine by calling its client directly. host.events() answers only the events since its
 * last call, so each assertion sees just the steps before it.
 */
package com.draletra.nativeExtensions.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.draletra.ads.CrossPromoHelper;

import examples.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * At mdpi one dp is one pixel, so the screen is 800 by 480 px in landscape; 480 is the short side
 * that the show test scales by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CrossPromoTest {
	public static final String TEMPLATE = "https://ads.test/{APP_ID}/{PLATFORM}?w={AD_WIDTH}&h={AD_HEIGHT}&d={DEVICE_ID}&cb={CACHEBUSTER}";

	AirHost host;

	@Before
	public void setUp() throws Exception {
		// The helper and the load function keep the first context for the app's life: a new
		// app in each test.
		set(CrossPromoLoad.class, null, "initialised", false);
		set(CrossPromoHelper.class, null, "instance", null);
		host = new AirHost(new CrossPromoExtension());
	}

	/**
	 * Writes a declared field by reflection even when it is private; a null target writes a static
	 * field, which is how setUp clears what the app keeps across tests.
	 */
	static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** The WebView that load made, as the browser engine sees it. */
	public static WebView webView() throws Exception {
		// Reads the helper instance's private webView field, so it answers null once remove has
		// dropped the view or when no load made one.
		Field field = CrossPromoHelper.class.getDeclaredField("webView");
		field.setAccessible(true);
		return (WebView) field.get(CrossPromoHelper.getInstance());
	}

	/**
	 * Answers a main-frame GET with a gesture for the given URL, the shape of both a page request
	 * and a tap on a link; its headers are null.
	 */
	public static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return null; }
		};
	}

	public static WebResourceError error() {
		return new WebResourceError() {
			public int getErrorCode() { return -2; }
			public CharSequence getDescription() { return "host lookup"; }
		};
	}

	/**
	 * Passes template, app id, width, height and scale in the order crosspromo_load reads them,
	 * then answers the URL that Robolectric's WebView shadow last saw loaded.
	 */
	String load(int width, int height, double scale) throws Exception {
		host.call("crosspromo_load", TEMPLATE, "app7", width, height, scale);
		return shadowOf(webView()).getLastLoadedUrl();
	}

	@Test
	public void loadFillsTheTemplateAndReportsTheFinishedPage() throws Exception {
		String url = load(1024, 768, 0.5);
		// The size goes in unchanged as w=1024 and h=768; d is "temp:" plus 36 hex or dash
		// characters, and cb is one to six digits.
		assertTrue(url, url.matches("https://ads\\.test/app7/android\\?w=1024&h=768&d=temp:[0-9a-f-]{36}&cb=\\d{1,6}"));

		// A finished URL that differs from the loaded one, even only by a fragment, reports
		// nothing.
		webView().getWebViewClient().onPageFinished(webView(), url + "#other");
		assertEquals(List.of(), host.events());
		webView().getWebViewClient().onPageFinished(webView(), url);
		assertEquals(List.of(" | adLoaded"), host.events());
	}

	@Test
	public void aFailureBeforeThePageFinishesIsNotReportedAsLoaded() throws Exception {
		String url = load(300, 250, 1.0);
		// An error for a subresource such as an image leaves the page unmarked; only an error for
		// the loaded URL itself turns the later finish into adFailed.
		webView().getWebViewClient().onReceivedError(webView(), request("https://ads.test/pixel.png"), error());
		assertEquals(List.of(), host.events());
		webView().getWebViewClient().onReceivedError(webView(), request(url), error());
		webView().getWebViewClient().onPageFinished(webView(), url);
		assertEquals(List.of(" | adFailed"), host.events());

		// The next ad starts afresh.
		url = load(300, 250, 1.0);
		webView().getWebViewClient().onPageFinished(webView(), url);
		assertEquals(List.of(" | adLoaded"), host.events());
	}

	@Test
	public void theDeviceIdentifierLastsADay() throws Exception {
		// Splitting on "d=" or "&cb" leaves the identifier as the second piece, e.g. "…&h=250&",
		// "temp:…", "=123".
		String first = load(300, 250, 1.0).split("d=|&cb")[1];
		assertEquals(first, load(300, 250, 1.0).split("d=|&cb")[1]);

		host.activity.getSharedPreferences("CrossPromo", Context.MODE_PRIVATE).edit()
				.putLong("com.draletra.identifiertime", System.currentTimeMillis() - 86_400_001L).commit();
		assertNotEquals(first, load(300, 250, 1.0).split("d=|&cb")[1]);
	}

	@Test
	public void showAttachesTheAdCentredAndScaledAndRemoveTakesItDown() throws Exception {
		load(1024, 768, 0.5);
		host.call("crosspromo_show");

		FrameLayout frame = (FrameLayout) webView().getParent();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
		// Short side 480 px: scale 480 * 0.5 / 768, and a 1024-wide ad moves up 3.5%.
		assertEquals(Arrays.asList(320, 240, Gravity.CENTER), Arrays.asList(params.width, params.height, params.gravity));
		// 16.8 px is 3.5% of the 480 px short side, and the negative sign moves the ad up; 480 ×
		// 0.5 / 768 = 0.3125 gives the 320 by 240 size above.
		assertEquals(-16.8f, frame.getTranslationY(), 0.01f);
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		assertEquals(content, frame.getParent());

		// A second show moves the ad into a new container and takes the first one down.
		host.call("crosspromo_show");
		// The first container is detached rather than reused.
		assertNull(frame.getParent());
		frame = (FrameLayout) webView().getParent();
		assertEquals(content, frame.getParent());

		host.call("crosspromo_remove");
		assertNull(frame.getParent());
		// Remove also releases the WebView, so webView() reads null.
		assertNull(webView());
	}

	@Test
	public void aTapOnALinkThatAnAppOpensStartsItAndReportsAClick() throws Exception {
		load(300, 250, 1.0);
		WebView view = webView();
		// With no app to resolve the market link the tap is still consumed, but no click is
		// reported.
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, request("market://details?id=game")));
		assertEquals(List.of(), host.events());

		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=game"));
		// Registers an activity for exactly this VIEW intent, so the second tap resolves, starts
		// it and reports adClicked.
		shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(link, store);
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, request("market://details?id=game")));
		assertEquals(List.of(" | adClicked"), host.events());
		assertEquals(link.getData(), shadowOf(host.activity).getNextStartedActivity().getData());
	}

	@Test
	public void aLoadWithAMissingArgumentIsLoggedWithoutALoad() throws Exception {
		// Only three of the five arguments: the call is logged, no WebView is made and nothing is
		// reported.
		host.call("crosspromo_load", TEMPLATE, "app7", 300);
		assertNull(webView());
		assertEquals(List.of(), host.events());
	}
}
