/*
 * Runs billing requests against Play's in-app billing service and binds to it on demand. A request
 * made while the service is bound runs at once. Otherwise it joins a queue, a bind starts if none
 * is under way, and onServiceConnected drains the queue in order when the binder arrives. Each
 * queued request also gets a main-thread timeout that runs it with no service if it is still
 * waiting. All state is static and shared by every caller through the single connection object.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.BillingRequest;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.CheckBillingSupported;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.ConsumePurchase;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.ProductInformation;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.RequestPurchase;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.RestoreTransactions;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Binds to Play's billing service and runs the requests on it, keeping them until it is bound.
 */
public class BillingService implements ServiceConnection {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BILLING_PACKAGE = "com.android.vending";
	private static final int TIMEOUT = 10000;

	private static final BillingService connection = new BillingService();
	private static final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	private static IInAppBillingService mService = null;
	private static Context mContext = null;
	private static boolean binding = false;

	public static void checkBillingSupported(Context context) {
		runRequest(context, new CheckBillingSupported(context.getPackageName(), TIMEOUT));
	}

	public static void consumePurchase(Context context, String itemId) {
		runRequest(context, new ConsumePurchase(context.getPackageName(), TIMEOUT, itemId));
	}

	public static void getProductInformation(Context context, String type, ArrayList<String> skus) {
		runRequest(context, new ProductInformation(context.getPackageName(), TIMEOUT, skus, type));
	}

	public static void requestPurchase(Context context, String itemId, String type) {
		runRequest(context, new RequestPurchase(context.getPackageName(), TIMEOUT, itemId, type));
	}

	public static void restoreTransations(Context context, long nonce) {
		runRequest(context, new RestoreTransactions(context.getPackageName(), TIMEOUT));
	}

	/**
	 * The bound billing service, or null.
	 */
	public static IInAppBillingService getService() {
		return mService;
	}

	private static void runRequest(Context context, final BillingRequest request) {
		// Kept for queued requests, which later run with the context of the most recent call.
		mContext = context;
		if (mService != null) {
			request.run(context, mService);
			return;
		}
		pendingRequests.add(request);
		// A request still waiting when its time is up fails as unavailable.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// remove answers false once the queue has already run this request, so a request
				// never runs twice.
				if (pendingRequests.remove(request)) {
					request.run(mContext, null);
				}
			}
		}, request.getTimeout());
		// Only one bind is started at a time; later requests just wait in the queue for it.
		if (!binding) {
			Intent intent = new Intent(BIND_ACTION).setPackage(BILLING_PACKAGE);
			binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (!binding) {
				Log.w("In App Billing", "The billing service cannot be bound");
				// When bindService returns false no connection will arrive, so every queued
				// request runs now with a null service and fails as RESULT_SERVICE_UNAVAILABLE.
				runPendingRequests();
			}
		}
	}

	private static void runPendingRequests() {
		while (!pendingRequests.isEmpty()) {
			pendingRequests.removeFirst().run(mContext, mService);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		mService = IInAppBillingService.Stub.asInterface(binder);
		// Clearing the flag lets a later request start a new bind if the service disconnects.
		binding = false;
		runPendingRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Requests made after this are queued again until a new connection arrives.
		mService = null;
	}
}
