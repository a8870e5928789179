/*
 * Starts a purchase, as an in-app item, of the product id given as the first argument; errors are
 * logged and null is always returned, so the outcome must be reported elsewhere.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingService;

public class PurchaseProduct implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String itemId = args[0].getAsString();
			BillingService.requestPurchase(context.getActivity(), itemId, "inapp");
		} catch (Exception e) {
			Log.w("IAPGooglePlay", e);
		}

		return null;
	}
}
