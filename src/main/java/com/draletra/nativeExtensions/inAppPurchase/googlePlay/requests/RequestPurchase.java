/*
 * Request that buys one item. The item id and type are stored at construction and added to the
 * request parameters, and processing launches the billing activity with the type and id as extras.
 * Each response code is forwarded to the billing controller with the item id. An ok response also
 * hands the purchase intent from the response bundle to the controller, and a failed response
 * reports the failure for this item.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingController;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingActivity;

public class RequestPurchase extends BillingRequest {
	private static final String KEY_ITEM_ID = "ITEM_ID";
	private static final String KEY_ITEM_TYPE = "ITEM_TYPE";
	private static final String KEY_PURCHASE_INTENT = "PURCHASE_INTENT";
	
	private String itemId;
	private String type;
	
	public RequestPurchase(String packageName, int timeout, String itemId, String itemType) {
		super(packageName, timeout);
		this.itemId = itemId;
		this.type = itemType;
	}
	
	@Override
	protected void addParams(Bundle params) {
		params.putString(KEY_ITEM_ID, itemId);
		params.putString(KEY_ITEM_TYPE, type);
	}
	
	@Override
	public String getRequestType() {
		return "REQUEST_PURCHASE";
	}
	
	@Override
	public void onResponseCode(ResponseCode responseCode) {
		super.onResponseCode(responseCode);
		
		BillingController.onRequestPurchaseResponse(itemId, responseCode);
	}
	
	@Override
	public void process(Context context, IInAppBillingService mService) {
		Intent intent = new Intent(context, InAppBillingActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // Android requires the new-task flag when startActivity is called from a context that is
        // not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PURCHASE_TYPE", type);
        intent.putExtra("PURCHASE_ID", itemId);
        context.startActivity(intent);
	}
	
	@Override
	protected void processOkResponse(Bundle b) {
		super.processOkResponse(b);
		BillingController.startPurchaseIntent(b.getParcelable(KEY_PURCHASE_INTENT));
	}
	
	@Override
	public void processFailedResponse(Bundle b) {
		super.processFailedResponse(b);
		BillingController.onRequestPurchaseFailed(itemId);
	}
}
