package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingController;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingHandler;

import org.json.JSONException;

/**
 * Request for purchase information that carries notification ids as a string-array parameter and
 * is sent with a nonce. Processing queries the app's in-app purchases through the billing handler,
 * and a JSON or remote failure there is only logged. A failed response tells the billing
 * controller that a purchase request failed.
 */
public class GetPurchaseInformation extends BillingRequest {
	private static final String KEY_NOTIFY_IDS = "NOTIFY_IDS";
	
	private String[] notifyIds;

	public GetPurchaseInformation(String packageName, int timeout,
			String[] notifyIds) {
		super(packageName, timeout);
		this.notifyIds = notifyIds;
	}
	
	@Override
	protected void addParams(Bundle params) {
		params.putStringArray(KEY_NOTIFY_IDS, notifyIds);
	}
	
	@Override
	public String getRequestType() {
		return "GET_PURCHASE_INFORMATION";
	}
	
	@Override
	public boolean hasNonce() {
		return true;
	}
	
	@Override
	public void process(Context context, IInAppBillingService mService) {
		try {
			InAppBillingHandler.queryPurchases(context, mService, "inapp");
		} catch (JSONException | RemoteException e) {
			Log.w("In App Billing", "GET_PRODUCT_INFORMATION - Error: " + e);
		}
	}
	
	@Override
	public void processFailedResponse(Bundle b) {
		super.processFailedResponse(b);
		// Called without an item id, unlike the failure path of the purchase request.
		BillingController.onRequestPurchaseFailed();
	}
}
