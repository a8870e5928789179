/*
 * Entry point that the AIR runtime loads. It creates the extension context and publishes it in a
 * static field, so BillingController can send events without holding a reference.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class IAPGooglePlayExtension implements FREExtension {
	/**
	 * The context whose status events carry what BillingController learns; the last one created.
	 */
	public static IAPGooglePlayExtensionContext context = null;

	public void initialize() {
	}

	public FREContext createContext(String extId) {
		context = new IAPGooglePlayExtensionContext();
		return context;
	}

	public void dispose() {
		context = null;
	}
}
