/*
 * Passes the key string from the first argument to the billing controller's static setter; a
 * missing or unreadable argument is logged, and the setter is not called.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingController;

public class SetPublicKey implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String key = args[0].getAsString();
			BillingController.setPublicKey(key);
		} catch (Exception e) {
			Log.w("IAPGooglePlay", e);
		}
		
		return null;
	}
}
