/*
 * Builds an ActionScript array of product objects from the items the billing handler has stored
 * for a given type. The id, title, description and formatted price of each stored product are
 * copied into a new object of the ActionScript product class, in list order. Null is returned when
 * no list is stored for the type or when any step throws.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingHandler;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Product;

import java.util.ArrayList;

public class GetStoredProductInformation implements FREFunction {
	private static String ASItem = "com.draletra.nativeExtensions.inAppPurchase.IAPProduct";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREArray results = null;
		try {
			String type = args[0].getAsString();
			ArrayList<Product> list = InAppBillingHandler.getItems(type);
			Log.w("In App Billing", "CODE: " + type);
			// A null list returns null, but an empty list yields an empty array because the loop
			// below never runs.
			if (list == null) {
				return null;
			}
			// Counts array slots, since the for-each loop has no index of its own.
			long index = 0;
			results = FREArray.newArray(list.size());
			for (Product product : list) {
				FREObject asItem = FREObject.newObject(ASItem, null);
				asItem.setProperty("id", FREObject.newObject(product.id));
				asItem.setProperty("title", FREObject.newObject(product.title));
				asItem.setProperty("desc", FREObject.newObject(product.desc));
				asItem.setProperty("formattedPrice",
						FREObject.newObject(product.formattedPrice));
				results.setObjectAt(index, asItem);
				index += 1;
			}
		} catch (Exception e) {
			Log.w("In App Billing", "GetStoredProductInformation - Error: " + e);
			return null;
		}
		return results;
	}
}
