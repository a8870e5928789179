/*
 * The extension context ActionScript talks to. getFunctions maps each name ActionScript calls to
 * its function object, and getTransaction gives those functions the verified purchases that
 * InAppBillingHandler keeps. Events travel the other way through BillingController, which
 * dispatches on the instance IAPGooglePlayExtension stored.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.CanMakePayments;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.ConsumePurchase;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.GetProductInformation;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.GetStoredProductInformation;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.GetStoredTransaction;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.PurchaseProduct;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.RestoreTransactions;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions.SetPublicKey;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Transaction;

import java.util.HashMap;
import java.util.Map;

public class IAPGooglePlayExtensionContext extends FREContext {

	/**
	 * Holds no resources of its own. The stored products and transactions are static and outlive
	 * it.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call makes a new map and new function objects; the keys are the exact names
		// ActionScript passes.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("setPublicKey", new SetPublicKey());
		functionMap.put("canMakePayments", new CanMakePayments());
		functionMap.put("getProductInformation", new GetProductInformation());
		functionMap.put("getStoredProductInformation", new GetStoredProductInformation());
		functionMap.put("purchaseProduct", new PurchaseProduct());
		functionMap.put("getStoredTransaction", new GetStoredTransaction());
		functionMap.put("consumePurchase", new ConsumePurchase());
		functionMap.put("restoreTransactions", new RestoreTransactions());
		return functionMap;
	}

	/**
	 * The stored, verified purchase of this product, or null.
	 */
	public Transaction getTransaction(String itemId) {
		// Reads the static map that every context shares, so a transaction stored under one
		// context is still visible to the next.
		return InAppBillingHandler.getTransaction(itemId);
	}
}
