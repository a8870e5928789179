/*
 * Asks the billing service to restore past transactions and passes a freshly generated nonce.
 * Returns true once the request has been handed over, or null if anything throws; true does not
 * mean that restoring succeeded.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Security;

public class RestoreTransactions implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;

		try {
			BillingService.restoreTransations(context.getActivity(), Security.generateNonce());
			result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.w("IAPGooglePlay", e);
		}

		return result;
	}
}
