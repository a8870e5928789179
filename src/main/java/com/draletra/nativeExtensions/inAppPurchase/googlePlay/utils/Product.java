/*
 * One product read from a getSkuDetails answer by querySkuDetails.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils;

public class Product {
	public String id;
	public String title;
	public String desc;
	public String formattedPrice;
}
