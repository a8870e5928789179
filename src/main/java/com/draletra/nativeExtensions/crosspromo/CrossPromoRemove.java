/*
 * Asks CrossPromoHelper to remove the current cross-promo ad; any exception is logged rather than
 * propagated to ActionScript.
 */
package com.draletra.nativeExtensions.crosspromo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.ads.CrossPromoHelper;

public class CrossPromoRemove implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			CrossPromoHelper.removeCrossPromoAd();
		} catch (Exception e) {
			Log.w("CrossPromo", e);
		}

		// Nothing is returned to the caller.
		return null;
	}

}
