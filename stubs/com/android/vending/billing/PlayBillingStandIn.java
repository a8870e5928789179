// Stand-in for Play's billing service, which the store app runs on a device: it knows the products
// the host's part lists, and answers unpaid: a purchase ends cancelled, and there are no purchases
// to restore, unless a test's own call records a purchase, signed with a key the test made.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
	public static final String ACTION_PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

	private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

	private final Context context;
	private final Map<String, JSONObject> products = new LinkedHashMap<>();
	/** Recorded purchases by token: {purchase data, signature}. */
	private final Map<String, String[]> purchases = new LinkedHashMap<>();

	public PlayBillingStandIn(Context context) {
		this.context = context;
	}

	/** For the host's part: a product of the store's catalogue. */
	public void listProduct(String sku, String title, String description, String price) throws JSONException {
		products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
				.put("description", description).put("price", price));
	}

	/** For a test's own call only: a purchase (state 0 purchased, 1 cancelled, 2 refunded), signed with the test's key. */
	public void recordPurchase(String packageName, String sku, String token, int state, PrivateKey key)
			throws JSONException, GeneralSecurityException {
		String data = new JSONObject().put("packageName", packageName).put("productId", sku).put("purchaseToken", token)
				.put("purchaseState", state).put("purchaseTime", System.currentTimeMillis()).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(data.getBytes());
		purchases.put(token, new String[]{data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)});
	}

	/** What the store's purchase screen answers: the purchase is not paid. */
	public static Intent purchaseScreenResult() {
		return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Only the type "inapp" is supported here, so "subs" gives BILLING_UNAVAILABLE, while
		// Play's v3 service also answers OK for "subs" where subscriptions are available.
		return "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku).toString());
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", products.containsKey(sku) ? OK : ITEM_UNAVAILABLE);
		if (products.containsKey(sku)) {
			Intent screen = new Intent(ACTION_PURCHASE_SCREEN).putExtra("sku", sku);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// Every recorded purchase is listed, whatever its state, package or the type asked, and
		// the continuation token is ignored; Play's service lists only owned purchases and also
		// answers an INAPP_PURCHASE_ITEM_LIST of product ids.
		ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
		for (String[] purchase : purchases.values()) {
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", OK);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return purchaseToken != null && purchases.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}
}
