/*
 * Copies the product ids from an array argument into a list and asks the billing service for their
 * details as in-app items; nothing is returned here, and errors are only logged.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingService;

import java.util.ArrayList;

public class GetProductInformation implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			FREArray freArray = (FREArray) args[0];
			ArrayList<String> skus = new ArrayList<String>();
			// If any element cannot be read as a string, the exception skips the request below, so
			// a partial list is never sent.
			for (long i = 0, max = freArray.getLength(); i < max; ++i) {
				skus.add(freArray.getObjectAt(i).getAsString());
			}
			BillingService.getProductInformation(context.getActivity(),
					"inapp", skus);
		} catch (Exception e) {
			Log.w("In App Billing", "getProductInformation - Error: " + e);
		}

		return null;
	}
}
