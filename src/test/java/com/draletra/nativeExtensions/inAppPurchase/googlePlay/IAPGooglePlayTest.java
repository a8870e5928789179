/*
 * Runs the Google Play billing extension against PlayBillingStandIn, which Robolectric binds as
 * the billing service, and checks the events and stored data each call leaves. setUp clears the
 * billing classes' static state, installs the store with two products, makes an RSA key pair and
 * hands its public key to setPublicKey. Purchases recorded with that private key verify; those
 * signed with any other key do not. A purchase goes through purchaseProduct, then
 * InAppBillingActivity, then the purchase screen's result, which the tests feed by hand. Product
 * queries answer on another thread, so their events are collected by polling.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.android.vending.billing.PlayBillingStandIn;

import examples.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IAPGooglePlayTest {
	AirHost host;
	PlayBillingStandIn store;
	KeyPair keys;

	/** A new app run: the billing classes keep their state for the app's life. */
	public static void resetBilling() throws Exception {
		set(BillingService.class, "mService", null);
		set(BillingService.class, "binding", false);
		set(InAppBillingHandler.class, "publicKey", null);
		// The item and transaction maps are emptied in place, so products and purchases from an
		// earlier test cannot answer a later one.
		for (String name : new String[]{"items", "transactions"}) {
			Field field = InAppBillingHandler.class.getDeclaredField(name);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The store app on the device, with two products, serving the billing service. */
	public static PlayBillingStandIn installStore(Activity activity) throws Exception {
		PlayBillingStandIn store = new PlayBillingStandIn(activity);
		store.listProduct("coins_100", "100 coins", "A bag of coins", "€0.99");
		store.listProduct("no_ads", "No ads", "Removes the ads", "€2.99");
		// Any bindService to the billing package's BillingService component now connects to store.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(BillingService.BILLING_PACKAGE, "BillingService"), store);
		return store;
	}

	public static KeyPair newKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	public static String publicKey(KeyPair keys) {
		// The X.509 encoding of the public key, as Base64 on one line, is the form setPublicKey is
		// given.
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	@Before
	public void setUp() throws Exception {
		resetBilling();
		host = new AirHost(new IAPGooglePlayExtension());
		store = installStore(host.activity);
		keys = newKeys();
		host.call("setPublicKey", publicKey(keys));
		// This assertion also drains setPublicKey's event, so each test starts with none.
		assertEquals(List.of("publicKeySet | "), host.events());
	}

	/** The events, once those of a request on another thread have come. */
	List<String> events(int count) throws Exception {
		List<String> events = new ArrayList<>();
		// Runs the main looper and gathers events every 20 ms, stopping once count have come or
		// after 100 rounds (about two seconds), so it can answer fewer than count.
		for (int i = 0; i < 100 && events.size() < count; i++) {
			ShadowLooper.idleMainLooper();
			events.addAll(host.events());
			Thread.sleep(20);
		}
		return events;
	}

	@Test
	public void canMakePaymentsAsksTheBillingService() throws Exception {
		host.call("canMakePayments");
		// billingSupported comes at once, with no polling.
		assertEquals(List.of("billingSupported | true"), host.events());
	}

	@Test
	public void withTheServiceUnreachableRequestsFail() throws Exception {
		// Clears the kept connection first, since the service bound in setUp would still answer; a
		// null binding then makes the bind fail.
		resetBilling();
		shadowOf(host.activity.getApplication()).setComponentNameAndServiceForBindService(null, null);
		host.call("canMakePayments");
		host.call("consumePurchase", "coins_100");
		// Both requests report failure in call order.
		assertEquals(List.of("billingSupported | false", "consumeFailed | coins_100"), host.events());
	}

	@Test
	public void productInformationIsStoredForItsType() throws Exception {
		// Nothing is stored for a type before its products are fetched.
		assertNull(host.call("getStoredProductInformation", "inapp"));
		host.call("getProductInformation", FREArray.of(FREObject.newObject("coins_100"), FREObject.newObject("no_ads"),
				FREObject.newObject("unknown")));
		// The unknown id is dropped: two products are stored, in the order asked.
		assertEquals(List.of("productInformation | inapp"), events(1));
		FREArray products = (FREArray) host.call("getStoredProductInformation", "inapp");
		assertEquals(2, products.getLength());
		FREObject coins = products.getObjectAt(0);
		assertEquals("coins_100 100 coins A bag of coins €0.99", coins.getProperty("id").getAsString() + " "
				+ coins.getProperty("title").getAsString() + " " + coins.getProperty("desc").getAsString() + " "
				+ coins.getProperty("formattedPrice").getAsString());
	}

	@Test
	public void aPurchaseGoesThroughThePurchaseScreenAndEndsUnpaid() throws Exception {
		host.call("purchaseProduct", "no_ads");
		// The response event comes before any screen shows; purchaseProduct starts
		// InAppBillingActivity with the product id and type as extras.
		assertEquals(List.of("purchaseResponse | no_ads RESULT_OK"), host.events());
		Intent started = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("no_ads inapp", started.getStringExtra("PURCHASE_ID") + " " + started.getStringExtra("PURCHASE_TYPE"));

		// setup() takes the activity through its start, which launches the purchase screen for a
		// result.
		Activity purchase = Robolectric.buildActivity(InAppBillingActivity.class, started).setup().get();
		Intent screen = shadowOf(purchase).getNextStartedActivityForResult().intent;
		assertEquals(PlayBillingStandIn.ACTION_PURCHASE_SCREEN, screen.getAction());
		// A cancelled result reports purchaseCancelled, finishes the activity and stores nothing.
		shadowOf(purchase).receiveResult(screen, Activity.RESULT_CANCELED, PlayBillingStandIn.purchaseScreenResult());
		assertEquals(List.of("purchaseCancelled | no_ads"), host.events());
		assertEquals(true, purchase.isFinishing());
		assertNull(host.call("getStoredTransaction", "no_ads"));
	}

	/** Buys the product through its purchase screen, which answers with this store purchase. */
	void buy(String sku, Bundle owned, int purchase) throws Exception {
		// The owned bundle's data and signature lists are in the order the purchases were
		// recorded, so purchase picks one signed pair, which the result returns with response code
		// 0.
		host.call("purchaseProduct", sku);
		Activity activity = Robolectric.buildActivity(InAppBillingActivity.class,
				shadowOf(host.activity).getNextStartedActivity()).setup().get();
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(sku, screen.getStringExtra("sku"));
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(purchase))
				.putExtra("INAPP_DATA_SIGNATURE", owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(purchase)));
	}

	@Test
	public void aPaidPurchaseIsStoredOnlyWhenItsSignatureVerifies() throws Exception {
		// coins_100 is signed with a new key that setPublicKey never saw, so its signature fails;
		// no_ads uses the matching key.
		store.recordPurchase(host.activity.getPackageName(), "coins_100", "token-1", 0, newKeys().getPrivate());
		store.recordPurchase(host.activity.getPackageName(), "no_ads", "token-2", 0, keys.getPrivate());
		Bundle owned = store.getPurchases(3, host.activity.getPackageName(), "inapp", null);
		buy("coins_100", owned, 0);
		buy("no_ads", owned, 1);
		// An unknown product reaches no purchase screen and fails once its activity is set up.
		host.call("purchaseProduct", "unknown");
		Robolectric.buildActivity(InAppBillingActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup();
		assertEquals(List.of("purchaseResponse | coins_100 RESULT_OK", "purchaseFailed | coins_100",
				"purchaseResponse | no_ads RESULT_OK", "transaction | no_ads",
				"purchaseResponse | unknown RESULT_OK", "purchaseFailed | unknown"), host.events());
		assertNull(host.call("getStoredTransaction", "coins_100"));
		FREObject noAds = host.call("getStoredTransaction", "no_ads");
		// Properties print as quoted text; the stored id is the purchase token, and the recorded
		// state 0 is stored as 1.
		assertEquals("\"token-2\" 1", noAds.getProperty("id") + " " + noAds.getProperty("state"));
	}

	@Test
	public void restoreStoresTheVerifiedPurchasesWithTheirState() throws Exception {
		store.recordPurchase(host.activity.getPackageName(), "gems", "token-0", 7, keys.getPrivate());
		store.recordPurchase(host.activity.getPackageName(), "no_ads", "token-1", 0, keys.getPrivate());
		store.recordPurchase(host.activity.getPackageName(), "coins_100", "token-2", 2, keys.getPrivate());
		// restoreTransactions answers true and its events come synchronously: one transaction per
		// verified purchase in recorded order, then restoreCompleted.
		assertEquals("true", String.valueOf(host.call("restoreTransactions")));
		assertEquals(List.of("transaction | gems", "transaction | no_ads", "transaction | coins_100", "restoreCompleted | "),
				host.events());
		// Recorded states 7, 0 and 2 are stored as 2, 1 and 4.
		assertEquals(2, host.call("getStoredTransaction", "gems").getProperty("state").getAsInt());
		FREObject noAds = host.call("getStoredTransaction", "no_ads");
		assertEquals("\"no_ads\" \"token-1\" 1 1", noAds.getProperty("productId") + " " + noAds.getProperty("id") + " "
				+ noAds.getProperty("productQuantity") + " " + noAds.getProperty("state"));
		assertEquals(4, host.call("getStoredTransaction", "coins_100").getProperty("state").getAsInt());
	}

	@Test
	public void aPurchaseWithABadSignatureIsRefused() throws Exception {
		store.recordPurchase(host.activity.getPackageName(), "no_ads", "token-1", 0, newKeys().getPrivate());
		host.call("restoreTransactions");
		// The badly signed purchase yields no transaction event, only the completion.
		assertEquals(List.of("restoreCompleted | "), host.events());
		assertNull(host.call("getStoredTransaction", "no_ads"));
	}

	@Test
	public void consumeUsesUpAPurchaseAndRefusesAProductNeverBought() throws Exception {
		store.recordPurchase(host.activity.getPackageName(), "coins_100", "token-2", 0, keys.getPrivate());
		host.call("restoreTransactions");
		// Drains the restore's events so the next assertion sees only the consumes.
		host.events();
		host.call("consumePurchase", "coins_100");
		host.call("consumePurchase", "coins_100");
		host.call("consumePurchase", "no_ads");
		// The first consume removes the stored purchase, so a second one fails just like one for a
		// product never bought.
		assertEquals(List.of("consumed | coins_100", "consumeFailed | coins_100", "consumeFailed | no_ads"), host.events());
		assertNull(host.call("getStoredTransaction", "coins_100"));
	}
}
