/*
 * Request that consumes one purchased item, identified by the item id given at construction. The
 * id goes into the request parameters, and processing passes it to the billing handler with the
 * app's package name. Failed and ok responses both report back to the billing controller with the
 * same id.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingController;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingHandler;

public class ConsumePurchase extends BillingRequest {
	private static final String KEY_ITEM_ID = "ITEM_ID";
	
	private String itemId;
	
	public ConsumePurchase(String packageName, int timeout, String itemId) {
		super(packageName, timeout);
		this.itemId = itemId;
	}
	
	@Override
	protected void addParams(Bundle params) {
		params.putString(KEY_ITEM_ID, itemId);
	}
	
	@Override
	public String getRequestType() {
		return "CONSUME_PURCHASE";
	}
	
	@Override
	public void process(Context context, IInAppBillingService mService) {
		InAppBillingHandler.consumePurchase(mService, itemId, context.getPackageName());
	}
	
	@Override
	public void processFailedResponse(Bundle b) {
		super.processFailedResponse(b);
		BillingController.onConsumePurchase(false, itemId);
	}
	
	@Override
	protected void processOkResponse(Bundle b) {
		super.processOkResponse(b);
		// An ok response passes the request's success flag, so it can still report false.
		BillingController.onConsumePurchase(isSuccess(), itemId);
	}
}
