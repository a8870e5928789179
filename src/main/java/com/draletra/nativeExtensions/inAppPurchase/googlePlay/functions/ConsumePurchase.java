/*
 * Takes a product id from the first argument and asks the billing service to consume that
 * purchase; any error, including a missing argument, is logged and the call always returns null.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingService;

public class ConsumePurchase implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String itemId = args[0].getAsString();
			BillingService.consumePurchase(context.getActivity(), itemId);

		} catch (Exception e) {
			Log.w("IAPGooglePlay", e);
		}
		
		return null;
	}
}
