/*
 * Turns what the billing code learns into status events for ActionScript. Each on... method picks
 * an event code and a level, and dispatch logs the pair and sends it through the context
 * IAPGooglePlayExtension last created. Purchase data itself is never sent: events name only a
 * product or a type, and ActionScript then reads the stored products and transactions through the
 * extension's functions.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import android.app.PendingIntent;
import android.util.Log;

import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.ResponseCode;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Transaction;

/**
 * What the billing requests learn, told to ActionScript as status events: the code names the
 * event, the level carries its data.
 */
public class BillingController {
	public static final String BILLING_SUPPORTED = "billingSupported";
	public static final String PUBLIC_KEY_SET = "publicKeySet";
	public static final String PRODUCT_INFORMATION = "productInformation";
	public static final String PRODUCT_INFORMATION_FAILED = "productInformationFailed";
	public static final String PURCHASE_RESPONSE = "purchaseResponse";
	public static final String PURCHASE_FAILED = "purchaseFailed";
	public static final String PURCHASE_CANCELLED = "purchaseCancelled";
	public static final String TRANSACTION = "transaction";
	public static final String RESTORE_COMPLETED = "restoreCompleted";
	public static final String RESTORE_FAILED = "restoreFailed";
	public static final String CONSUMED = "consumed";
	public static final String CONSUME_FAILED = "consumeFailed";

	/**
	 * Always logs. Sends only while an extension context exists, so an event raised before
	 * createContext or after dispose is dropped.
	 */
	private static void dispatch(String code, String level) {
		Log.i("IAPGooglePlay", code + " " + level);
		if (IAPGooglePlayExtension.context != null) {
			IAPGooglePlayExtension.context.dispatchStatusEventAsync(code, level);
		}
	}

	/**
	 * The base64 RSA public key that purchases must be signed for.
	 */
	public static void setPublicKey(String key) {
		// Stored before the event so that purchases added afterwards verify against this key;
		// until it is set, every signature check fails.
		InAppBillingHandler.publicKey = key;
		dispatch(PUBLIC_KEY_SET, "");
	}

	public static void onBillingChecked(boolean supported) {
		dispatch(BILLING_SUPPORTED, String.valueOf(supported));
	}

	/**
	 * The products of this type are stored; getStoredProductInformation answers them.
	 */
	public static void onProductInformation(String type) {
		dispatch(PRODUCT_INFORMATION, type);
	}

	public static void onProductInformationFailed(ResponseCode responseCode) {
		dispatch(PRODUCT_INFORMATION_FAILED, responseCode.name());
	}

	public static void onRequestPurchaseResponse(String itemId, ResponseCode responseCode) {
		// The level joins the id and the code's name with a space, for example "gold RESULT_OK".
		dispatch(PURCHASE_RESPONSE, itemId + " " + responseCode.name());
	}

	public static void onRequestPurchaseFailed(String itemId) {
		dispatch(PURCHASE_FAILED, itemId);
	}

	public static void onRequestPurchaseFailed() {
		// Used when no product id is known; the event's level is then empty.
		onRequestPurchaseFailed("");
	}

	public static void startPurchaseIntent(PendingIntent purchaseIntent) {
		// A null intent is ignored and no event follows.
		if (purchaseIntent == null) {
			return;
		}
		try {
			purchaseIntent.send();
		} catch (PendingIntent.CanceledException e) {
			// A cancelled intent is only logged; no failure event is sent.
			Log.w("IAPGooglePlay", e);
		}
	}

	/**
	 * What the purchase screen answered: a verified purchase is stored and told as a transaction.
	 */
	public static void onPurchaseResult(String itemId, int responseCode, String purchaseData, String signature) {
		// Cancellation is matched by the enum's ordinal against the numeric code the purchase
		// screen returned.
		if (responseCode == ResponseCode.RESULT_USER_CANCELED.ordinal()) {
			dispatch(PURCHASE_CANCELLED, itemId);
		} else if (!ResponseCode.isResponseOk(responseCode) || InAppBillingHandler.addPurchase(purchaseData, signature) == null) {
			onRequestPurchaseFailed(itemId);
		}
	}

	/**
	 * A verified purchase is stored; getStoredTransaction answers it.
	 */
	public static void onTransaction(Transaction transaction) {
		dispatch(TRANSACTION, transaction.productId);
	}

	public static void onTransactionsRestored() {
		dispatch(RESTORE_COMPLETED, "");
	}

	public static void onRestoreTransactionsFailed() {
		dispatch(RESTORE_FAILED, "");
	}

	public static void onConsumePurchase(boolean success, String itemId) {
		// Either outcome carries the product id as its level.
		dispatch(success ? CONSUMED : CONSUME_FAILED, itemId);
	}
}
