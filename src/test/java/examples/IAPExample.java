/*
 * Drives the Google Play in-app purchase extension. It installs the store, sets a public key made
 * from fresh keys, and asks for three products. It then buys no_ads through the
 * InAppBillingActivity the extension starts, with the store's screen answering cancelled. After
 * that it restores, consumes coins_100 and ends on a purchase without its product id.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.android.vending.billing.PlayBillingStandIn;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.IAPGooglePlayExtension;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.IAPGooglePlayTest;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the in-app purchase extension for Google Play: `mvn -q test -Dtest=IAPExample`. */
@RunWith(RobolectricTestRunner.class)
public class IAPExample {
	@Test
	public void run() throws Exception {
		AirHost host = new AirHost(new IAPGooglePlayExtension());
		IAPGooglePlayTest.installStore(host.activity);
		host.print("setPublicKey", IAPGooglePlayTest.publicKey(IAPGooglePlayTest.newKeys()));
		host.print("canMakePayments");

		host.print("getProductInformation", FREArray.of(FREObject.newObject("coins_100"), FREObject.newObject("no_ads"),
				FREObject.newObject("gems_5")));
		// The half-second wait gives the product answer time to arrive before its events are
		// printed.
		Thread.sleep(500);
		host.printEvents();
		host.print("getStoredProductInformation", "inapp");

		host.print("purchaseProduct", "no_ads");
		Intent started = shadowOf(host.activity).getNextStartedActivity();
		// Robolectric only records a started intent, so the intent is built into a real
		// InAppBillingActivity here to run the purchase.
		Activity purchase = Robolectric.buildActivity(InAppBillingActivity.class, started).setup().get();
		Intent screen = shadowOf(purchase).getNextStartedActivityForResult().intent;
		System.out.println("  the store's purchase screen: " + screen + ", which answers unpaid");
		// receiveResult delivers the cancel to that activity's onActivityResult together with the
		// store's result data.
		shadowOf(purchase).receiveResult(screen, Activity.RESULT_CANCELED, PlayBillingStandIn.purchaseScreenResult());
		host.printEvents();
		host.print("getStoredTransaction", "no_ads");

		host.print("restoreTransactions");
		host.print("consumePurchase", "coins_100");

		// A mistake: the product id is missing.
		host.print("purchaseProduct");
	}
}
