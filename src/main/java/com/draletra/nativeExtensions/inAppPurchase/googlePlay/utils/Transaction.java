/*
 * Parses one purchase's JSON into the fields the extension keeps. InAppBillingHandler.addPurchase
 * calls fromPurchaseData after the signature is checked.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it.
 */
public class Transaction {
	public enum PurchaseState {
		// The order gives each state's number in the purchase data: 0, 1 and 2; any other number is null.
		PURCHASED, CANCELLED, REFUNDED
	}

	public String productId;
	public String purchaseToken;
	public PurchaseState purchaseState;
	public long purchaseTime;

	public static Transaction fromPurchaseData(String purchaseData) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		Transaction transaction = new Transaction();
		// productId and purchaseToken are required and throw JSONException when missing; the other
		// two fields fall back to 0.
		transaction.productId = json.getString("productId");
		transaction.purchaseToken = json.getString("purchaseToken");
		int state = json.optInt("purchaseState", 0);
		// For example, 2 gives REFUNDED, while 7 or -1 gives null.
		transaction.purchaseState = state >= 0 && state < PurchaseState.values().length ? PurchaseState.values()[state] : null;
		transaction.purchaseTime = json.optLong("purchaseTime", 0);
		return transaction;
	}
}
