package com.draletra.nativeExtensions.crosspromo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.ads.CrossPromoHelper;

public class CrossPromoLoad implements FREFunction {
	/**
	 * Static, so only the first context to call load is given to the helper.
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

			// Expects five arguments in order: action URL, image URL, width, height, alpha.
			// Missing or mistyped ones are logged.
			String actionUrl = args[0].getAsString();
			String imageUrl = args[1].getAsString();
			int width = args[2].getAsInt();
			int height = args[3].getAsInt();
			float alpha = (float) args[4].getAsDouble();
			CrossPromoHelper.loadCrossPromoAd(actionUrl, imageUrl, width, height, alpha);
		} catch (Exception e) {
			Log.w("CrossPromo", e);
		}

		return null;
	}

}
