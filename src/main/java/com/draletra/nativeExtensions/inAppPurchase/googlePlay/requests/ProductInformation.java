package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingHandler;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Request for the details of a list of SKUs of one type, sent with a nonce. The SKU list and type
 * go into the request parameters. Processing queries the billing handler on a new background
 * thread, so process returns before the details are fetched, and any JSON or remote failure is
 * only logged on that thread.
 */
public class ProductInformation extends BillingRequest {
	private static final String KEY_SKU_TYPE = "SKU_TYPE";
	private static final String KEY_SKU_LIST = "SKU_LIST";
	
	private ArrayList<String> skuList;
	private String skuType;
	
	public ProductInformation(String packageName, int timeout,
			ArrayList<String> skuList, String skuType) {
		super(packageName, timeout);
		this.skuList = skuList;
		this.skuType = skuType;
	}
	
	@Override
	protected void addParams(Bundle params) {
		params.putStringArrayList(KEY_SKU_LIST, skuList);
		params.putString(KEY_SKU_TYPE, skuType);
	}
	
	@Override
	public String getRequestType() {
		return "GET_PRODUCT_INFORMATION";
	}
	
	
	@Override
	public boolean hasNonce() {
		return true;
	}
	
	@Override
	public void process(final Context context, final IInAppBillingService mService) {
		// A new thread is started on each call. It reads the skuType and skuList fields while it
		// runs, so changing them or the list afterwards would affect a query still in progress.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InAppBillingHandler.querySkuDetails(mService, context.getPackageName(), skuType, skuList);
				} catch (JSONException | RemoteException e) {
					Log.w("In App Billing", "GET_PRODUCT_INFORMATION - Error: " + e);
				}
				
			}
		}).start();
		
	}

	@Override
	public void processFailedResponse(Bundle b) {
		super.processFailedResponse(b);
	}

}
