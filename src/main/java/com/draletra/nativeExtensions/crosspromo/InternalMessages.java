/*
 * Event names sent to ActionScript by CrossPromoExtensionContext's ad callbacks.
 */
package com.draletra.nativeExtensions.crosspromo;

public class InternalMessages {
	static String adClicked = "adClicked";
	static String adFailed = "adFailed";
	static String adLoaded = "adLoaded";
}
