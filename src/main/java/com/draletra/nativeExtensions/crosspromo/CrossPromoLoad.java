/*
 * Handles the load call: on first use it casts the context and registers it with CrossPromoHelper,
 * then forwards five ActionScript arguments to start loading an ad.
 */
package com.draletra.nativeExtensions.crosspromo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.ads.CrossPromoHelper;

public class CrossPromoLoad implements FREFunction {
	/**
	 * Static, so registration happens once per process; it is set only after init returns, so a
	 * throwing init is retried next call.
	 */
	private static boolean initialised = false;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			if (!initialised) {
				CrossPromoExtensionContext crossPromoContext = (CrossPromoExtensionContext) context;
				CrossPromoHelper.getInstance().init(crossPromoContext);
				initialised = true;
			}

			// Expects five arguments in order: base URL, app id, width, height, scale factor.
			// Missing or mistyped ones are logged.
			String baseUrl = args[0].getAsString();
			String appId = args[1].getAsString();
			int width = args[2].getAsInt();
			int height = args[3].getAsInt();
			float scaleFactor = (float) args[4].getAsDouble();
			CrossPromoHelper.loadCrossPromoAd(baseUrl, appId, width, height, scaleFactor);
		} catch (Exception e) {
			Log.w("CrossPromo", e);
		}

		return null;
	}

}
