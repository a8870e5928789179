/*
 * Entry point the runtime loads for this extension; every context request gets a fresh
 * CrossPromoExtensionContext.
 */
package com.draletra.nativeExtensions.crosspromo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CrossPromoExtension implements FREExtension {
	public void initialize() {
	}

	public FREContext createContext(String extId) {
		return new CrossPromoExtensionContext();
	}

	public void dispose() {
	}
}
