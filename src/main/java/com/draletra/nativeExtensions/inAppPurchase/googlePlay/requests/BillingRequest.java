/*
 * Base class for each kind of billing call. run builds a Bundle that describes the request, checks
 * that the service supports billing, and lets the subclass do its work in process. It then reports
 * the outcome through onResponseCode and one of the two response hooks, with RESPONSE_CODE set.
 * Subclasses override only the hooks they need, since the defaults do nothing.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils.Security;

/**
 * One call to the billing service. Running it asks the service whether billing is supported for
 * the app, and its answer is the request's response code: RESULT_OK goes on to process and
 * processOkResponse, any other code to processFailedResponse.
 */
public abstract class BillingRequest {
	public static final int API_VERSION = 3;
	public static final String ITEM_TYPE_INAPP = "inapp";

	private final String packageName;
	private final int timeout;
	/**
	 * Set only after process returns without throwing, and never reset.
	 */
	private boolean success = false;

	public BillingRequest(String packageName, int timeout) {
		this.packageName = packageName;
		this.timeout = timeout;
	}

	public abstract String getRequestType();

	public abstract void process(Context context, IInAppBillingService mService);

	/**
	 * Milliseconds to wait for the service before the request fails as unavailable.
	 */
	public int getTimeout() {
		return timeout;
	}

	protected void addParams(Bundle params) {
	}

	public boolean hasNonce() {
		return false;
	}

	public void onResponseCode(ResponseCode responseCode) {
		Log.i("In App Billing", getRequestType() + " - " + responseCode);
	}

	protected void processOkResponse(Bundle b) {
	}

	protected void processFailedResponse(Bundle b) {
	}

	/**
	 * Whether the service answered RESULT_OK and the request's work finished without an error.
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Runs the request against the service, or fails it as RESULT_SERVICE_UNAVAILABLE when there
	 * is none.
	 */
	public ResponseCode run(Context context, IInAppBillingService service) {
		// This bundle is never sent to the service; it only carries the request's fields and
		// RESPONSE_CODE to the hooks.
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", getRequestType());
		request.putInt("API_VERSION", API_VERSION);
		request.putString("PACKAGE_NAME", packageName);
		if (hasNonce()) {
			request.putLong("NONCE", Security.generateNonce());
		}
		addParams(request);

		// This stays the answer when there is no service.
		ResponseCode responseCode = ResponseCode.RESULT_SERVICE_UNAVAILABLE;
		if (service != null) {
			try {
				responseCode = ResponseCode.valueOf(service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP));
				if (responseCode == ResponseCode.RESULT_OK) {
					process(context, service);
					success = true;
				}
			} catch (RemoteException e) {
				// A failed remote call counts as the service being unavailable.
				responseCode = ResponseCode.RESULT_SERVICE_UNAVAILABLE;
			} catch (RuntimeException e) {
				// An error from process is logged but keeps the code the service answered, so a
				// request can report RESULT_OK while isSuccess is false.
				Log.w("In App Billing", getRequestType() + " - Error: " + e);
			}
		}
		// The code goes into the bundle as its ordinal.
		request.putInt("RESPONSE_CODE", responseCode.ordinal());
		onResponseCode(responseCode);
		if (responseCode == ResponseCode.RESULT_OK) {
			processOkResponse(request);
		} else {
			processFailedResponse(request);
		}
		return responseCode;
	}
}
