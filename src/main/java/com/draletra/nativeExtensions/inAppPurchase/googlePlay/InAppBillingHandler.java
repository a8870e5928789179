/*
 * Holds the calls this extension makes on the billing service and the two static caches they fill.
 * querySkuDetails replaces the product list of a type and raises PRODUCT_INFORMATION.
 * queryPurchases and the purchase screen both pass purchases through addPurchase, which checks the
 * signature against publicKey before storing and announcing them. consumePurchase takes a stored
 * purchase's token to the service and then drops it. The caches last for the process and are
 * shared by every context.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.BillingRequest;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.ResponseCode;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Product;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Security;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The calls to the billing service, and what they answered: the products by type and the
 * verified purchases by product.
 */
public class InAppBillingHandler {
	/**
	 * The key given to setPublicKey; a purchase signed for another key is refused.
	 */
	static String publicKey = null;

	/**
	 * Keyed by product type; each successful query replaces the whole list for its type.
	 */
	private static final Map<String, ArrayList<Product>> items = new HashMap<String, ArrayList<Product>>();
	/**
	 * Keyed by product id, so a newer purchase of the same product replaces the older one.
	 */
	private static final Map<String, Transaction> transactions = new HashMap<String, Transaction>();

	/**
	 * Throws when the service does not support billing, so that the request reports unsupported.
	 */
	public static void checkBillingSupported(IInAppBillingService mService, String packageName) {
		int response;
		try {
			// The RemoteException is wrapped as an unchecked exception, so both kinds of failure
			// leave this method by exception and need no throws clause.
			response = mService.isBillingSupported(BillingRequest.API_VERSION, packageName, BillingRequest.ITEM_TYPE_INAPP);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
		if (!ResponseCode.isResponseOk(response)) {
			throw new IllegalStateException("Billing not supported: " + ResponseCode.valueOf(response));
		}
	}

	public static void querySkuDetails(IInAppBillingService mService, String packageName, String type, ArrayList<String> skuList)
			throws JSONException, RemoteException {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skuList);
		Bundle answer = mService.getSkuDetails(BillingRequest.API_VERSION, packageName, type, query);
		int response = answer.getInt("RESPONSE_CODE");
		// A refusal is announced and leaves the stored list for this type unchanged.
		if (!ResponseCode.isResponseOk(response)) {
			BillingController.onProductInformationFailed(ResponseCode.valueOf(response));
			return;
		}
		ArrayList<Product> products = new ArrayList<Product>();
		// Each entry is a JSON string. A missing field throws JSONException before items is
		// touched, so a partly read answer stores nothing.
		for (String details : answer.getStringArrayList("DETAILS_LIST")) {
			JSONObject json = new JSONObject(details);
			Product product = new Product();
			product.id = json.getString("productId");
			product.title = json.getString("title");
			product.desc = json.getString("description");
			product.formattedPrice = json.getString("price");
			products.add(product);
		}
		// Stored before the event so that ActionScript, reading on PRODUCT_INFORMATION, finds the
		// list.
		items.put(type, products);
		BillingController.onProductInformation(type);
	}

	/**
	 * The products getSkuDetails last answered for this type, or null before any answer.
	 */
	public static ArrayList<Product> getItems(String type) {
		return items.get(type);
	}

	public static void queryPurchases(Context context, IInAppBillingService mService, String type)
			throws JSONException, RemoteException {
		Bundle answer = mService.getPurchases(BillingRequest.API_VERSION, context.getPackageName(), type, null);
		// A refusal is thrown as a RemoteException, so the caller sees it the same way as a failed
		// remote call.
		if (!ResponseCode.isResponseOk(answer.getInt("RESPONSE_CODE"))) {
			throw new RemoteException("getPurchases: " + ResponseCode.valueOf(answer.getInt("RESPONSE_CODE")));
		}
		ArrayList<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// The two lists are parallel: signature i belongs to purchase i. Each purchase is verified
		// on its own, so a refused one is skipped while the rest are still stored and announced.
		for (int i = 0; i < data.size(); i++) {
			addPurchase(data.get(i), signatures.get(i));
		}
	}

	/**
	 * Stores the purchase as a transaction when its signature verifies with the public key, and
	 * answers it; null when refused.
	 */
	public static Transaction addPurchase(String purchaseData, String signature) {
		// A null key, data or signature also fails here, so nothing is stored before setPublicKey.
		if (!Security.verifyPurchase(publicKey, purchaseData, signature)) {
			Log.w("In App Billing", "Purchase refused, its signature does not verify: " + purchaseData);
			return null;
		}
		try {
			Transaction transaction = Transaction.fromPurchaseData(purchaseData);
			// Stored before the event, so getTransaction called on TRANSACTION finds it.
			transactions.put(transaction.productId, transaction);
			BillingController.onTransaction(transaction);
			return transaction;
		} catch (JSONException e) {
			Log.w("In App Billing", "Unreadable purchase: " + e);
			return null;
		}
	}

	public static Transaction getTransaction(String itemId) {
		return transactions.get(itemId);
	}

	/**
	 * Consumes the stored purchase of this product; throws when the service refuses, so that the
	 * request reports a failure.
	 */
	public static void consumePurchase(IInAppBillingService mService, String itemId, String packageName) {
		// Without a stored transaction no token is sent, and the service's answer decides the
		// outcome.
		Transaction transaction = transactions.get(itemId);
		int response;
		try {
			response = mService.consumePurchase(BillingRequest.API_VERSION, packageName,
					transaction == null ? null : transaction.purchaseToken);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
		if (!ResponseCode.isResponseOk(response)) {
			throw new IllegalStateException("Consume of " + itemId + " refused: " + response);
		}
		// Dropped only after the service confirms, so a refused consume leaves the purchase stored
		// for another try.
		transactions.remove(itemId);
	}
}
