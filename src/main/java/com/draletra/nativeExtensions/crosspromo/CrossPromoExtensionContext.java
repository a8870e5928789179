/*
 * Exposes the three cross-promo native functions to ActionScript and forwards ad outcomes back as
 * asynchronous status events. CrossPromoLoad passes this context to CrossPromoHelper.init, giving
 * the helper a reference on which the onAd methods can be called.
 */
package com.draletra.nativeExtensions.crosspromo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class CrossPromoExtensionContext extends FREContext {

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys are the names ActionScript must call; a fresh map is built each time.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("crosspromo_load", new CrossPromoLoad());
		functionMap.put("crosspromo_show", new CrossPromoShow());
		functionMap.put("crosspromo_remove", new CrossPromoRemove());

		return functionMap;
	}

	public void onAdClicked() {
		Log.i("CrossPromoExtensionContext", "Ad clicked");
		this.dispatchStatusEventAsync("", InternalMessages.adClicked);
	}

	public void onAdFailed() {
		Log.i("CrossPromoExtensionContext", "Ad failed");
		this.dispatchStatusEventAsync("", InternalMessages.adFailed);
	}

	public void onAdLoaded() {
		Log.i("CrossPromoExtensionContext", "Ad loaded");
		this.dispatchStatusEventAsync("", InternalMessages.adLoaded);
	}
}
