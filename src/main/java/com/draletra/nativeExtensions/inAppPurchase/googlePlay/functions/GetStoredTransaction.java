/*
 * Looks up a stored transaction by product id in the extension context and turns it into an
 * ActionScript transaction object. The purchase token becomes the id, the quantity is fixed at
 * one, the purchase state becomes a numeric code and the purchase time becomes an ActionScript
 * Date. Null is returned when no transaction is stored or when any conversion fails.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.functions;

import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.IAPGooglePlayExtensionContext;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Transaction;

public class GetStoredTransaction implements FREFunction {
	private static String ASTransaction = "com.draletra.nativeExtensions.inAppPurchase.IAPTransaction";

	/**
	 * Calls the ActionScript Date constructor with one number, which is read as milliseconds since
	 * the epoch; for example, 0 gives the start of the epoch.
	 */
	private FREObject getAsDate(long time) throws FREWrongThreadException,
			FRENoSuchNameException, FREASErrorException,
			FREInvalidObjectException, FRETypeMismatchException {
		return FREObject.newObject("Date",
				new FREObject[] { FREObject.newObject(time) });
	}

	/**
	 * Maps states to numeric codes: purchased gives 1, refunded 4 and cancelled 5. Any other
	 * state, including null, falls through to 2.
	 */
	private int getAsPurchaseState(Transaction.PurchaseState purchaseState) {
		if (purchaseState == Transaction.PurchaseState.PURCHASED) {
			return 1;
		} else if (purchaseState == Transaction.PurchaseState.REFUNDED) {
			return 4;
		} else if (purchaseState == Transaction.PurchaseState.CANCELLED) {
			return 5;
		} else {
			return 2;
		}
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// If the context is not this extension's context, the cast throws; the catch below
			// logs it and null is returned.
			IAPGooglePlayExtensionContext ctx = (IAPGooglePlayExtensionContext) context;
			String itemId = args[0].getAsString();

			Transaction transaction = ctx.getTransaction(itemId);
			if (transaction == null) {
				return null;
			}

			FREObject result = FREObject.newObject(ASTransaction, null);
			result.setProperty("productId",
					FREObject.newObject(transaction.productId));
			result.setProperty("id",
					FREObject.newObject(transaction.purchaseToken));
			result.setProperty("productQuantity", FREObject.newObject(1));
			result.setProperty("state",
					FREObject.newObject(getAsPurchaseState(transaction.purchaseState)));
			result.setProperty("date", getAsDate(transaction.purchaseTime));

			return result;

		} catch (Exception e) {
			Log.w("IAPGooglePlay", e);
		}

		return null;
	}
}
