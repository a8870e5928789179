/*
 * Request that restores past transactions and is sent with a nonce. Processing queries the app's
 * in-app purchases through the billing handler, logging JSON failures as errors and remote
 * failures as warnings. A RESULT_OK response code tells the billing controller that transactions
 * were restored, while any other code, or a failed response, reports that restoring failed.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingController;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingHandler;

import org.json.JSONException;

public class RestoreTransactions extends BillingRequest {

	public RestoreTransactions(String packageName, int timeout) {
		super(packageName, timeout);
	}

	@Override
	public String getRequestType() {
		return "RESTORE_TRANSACTIONS";
	}

	@Override
	public boolean hasNonce() {
		return true;
	}

	/**
	 * Runs the base handling first, then chooses the controller callback by code; for example,
	 * RESULT_USER_CANCELED reports a failed restore.
	 */
	@Override
	public void onResponseCode(ResponseCode responseCode) {
		super.onResponseCode(responseCode);
		if (responseCode == ResponseCode.RESULT_OK) {
			BillingController.onTransactionsRestored();
		} else {
			BillingController.onRestoreTransactionsFailed();
		}
	}

	@Override
	public void process(Context context, IInAppBillingService mService) {
		try {
			InAppBillingHandler.queryPurchases(context, mService, "inapp");
		} catch (JSONException e) {
			Log.e("In App Billing", "GET_PRODUCT_INFORMATION - Error: " + e);
		} catch (RemoteException e) {
			Log.w("In App Billing", "GET_PRODUCT_INFORMATION - Error: " + e);
		}
	}
	
	@Override
	public void processFailedResponse(Bundle b) {
		super.processFailedResponse(b);
		BillingController.onRestoreTransactionsFailed();
	}
}
