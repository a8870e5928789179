/*
 * Drives the CrossPromo extension through AirHost on a landscape 800 by 480 mdpi screen. For each
 * of two ad settings it loads the ad, fails that page through the WebView client, then loads again
 * and finishes the page. It then shows the ad, taps a market link and removes the ad. Along the
 * way it prints the URL, the frame's size and offset, the started activity and the events.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.draletra.nativeExtensions.crosspromo.CrossPromoExtension;
import com.draletra.nativeExtensions.crosspromo.CrossPromoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts CrossPromo: `mvn -q test -Dtest=CrossPromoExample`. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CrossPromoExample {
	@Test
	public void run() throws Exception {
		AirHost host = new AirHost(new CrossPromoExtension());

		// A store app on the device opens market links.
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		// The store activity is registered for exactly the market URI that the tap inside the loop
		// sends, so that tap has an activity to resolve to.
		shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=game")), store);

		// Each row holds, in order, a URL template, an app id, a width, a height and a double
		// (0.5, then 1.0). The second template names APP_ID, AD_WIDTH, AD_HEIGHT and DEVICE_ID, so
		// the loading line shows what each placeholder became.
		Object[][] ads = {{CrossPromoTest.TEMPLATE, "app7", 1024, 768, 0.5}, {"https://ads.test/{APP_ID}/{AD_WIDTH}x{AD_HEIGHT}?d={DEVICE_ID}", "app9", 320, 480, 1.0}};
		for (Object[] ad : ads) {
			host.print("crosspromo_load", ad);
			// The browser engine fails the page once, then finishes it on a second load.
			WebView view = CrossPromoTest.webView();
			String url = shadowOf(view).getLastLoadedUrl();
			System.out.println("  loading " + url);
			view.getWebViewClient().onReceivedError(view, CrossPromoTest.request(url), CrossPromoTest.error());
			host.printEvents();
			host.print("crosspromo_load", ad);
			// The view is fetched again after the second load rather than kept from the failed
			// one.
			view = CrossPromoTest.webView();
			view.getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
			host.printEvents();

			host.print("crosspromo_show");
			// The WebView's parent is the frame that gets sized and moved; translationY is negated
			// so an upward move prints as a positive number.
			View frame = (View) view.getParent();
			System.out.println("  shown " + frame.getLayoutParams().width + " x " + frame.getLayoutParams().height
					+ ", moved up " + -frame.getTranslationY());
			view.getWebViewClient().shouldOverrideUrlLoading(view, CrossPromoTest.request("market://details?id=game"));
			System.out.println("  the tap started " + shadowOf(host.activity).getNextStartedActivity());
			host.printEvents();
			host.print("crosspromo_remove");
			// The frame is kept from before the remove, so its parent shows whether it was taken
			// off the view tree.
			System.out.println("  attached after remove: " + (frame.getParent() != null));
		}

		// A load with a missing argument is logged and loads nothing.
		host.print("crosspromo_load", CrossPromoTest.TEMPLATE, "app7");
		System.out.println("  a WebView loaded: " + (CrossPromoTest.webView() != null));
	}
}
