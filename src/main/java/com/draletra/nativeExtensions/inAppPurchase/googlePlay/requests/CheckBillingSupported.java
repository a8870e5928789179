/*
 * Request that checks whether billing is supported and reports the answer to the billing
 * controller. Processing hands the context's package name to the billing handler. A failed
 * response reports false, and an ok response reports the request's own success flag.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.BillingController;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.InAppBillingHandler;

public class CheckBillingSupported extends BillingRequest {
	public CheckBillingSupported(String packageName, int timeout) {
		super(packageName, timeout);
	}

	@Override
	public String getRequestType() {
		return "CHECK_BILLING_SUPPORTED";
	}

	@Override
	public void process(Context context, IInAppBillingService mService) {
		InAppBillingHandler.checkBillingSupported(mService, context.getPackageName());
	}
	
	@Override
	protected void processFailedResponse(Bundle b) {
		super.processFailedResponse(b);
		BillingController.onBillingChecked(false);
	}
	
	@Override
	protected void processOkResponse(Bundle b) {
		super.processOkResponse(b);
		BillingController.onBillingChecked(isSuccess());
	}
}
