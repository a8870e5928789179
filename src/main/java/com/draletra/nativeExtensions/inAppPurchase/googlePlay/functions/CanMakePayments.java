/*
 * Asks the billing service, through the host activity, whether billing is supported; any failure
 * is logged and the call always returns null, so the answer has to arrive by another path.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingService;

public class CanMakePayments implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			BillingService.checkBillingSupported(context.getActivity());
		} catch (Exception e) {
			Log.w("IAPGooglePlay", e);
		}
		
		return null;
	}
}
