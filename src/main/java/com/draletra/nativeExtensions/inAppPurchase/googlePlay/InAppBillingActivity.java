/*
 * Runs one purchase in its own activity so that Play's purchase screen can return a result to it,
 * and closes itself on every path. BillingService must already be bound when the activity starts.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests.BillingRequest;

/**
 * Asks the billing service for the buy intent of PURCHASE_ID, starts it for a result, hands that
 * result to BillingController and finishes.
 */
public class InAppBillingActivity extends Activity {
	/**
	 * Request code that ties the result back to the buy intent started in onCreate.
	 */
	public static final int RC_BUY = 98560071;

	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemId = getIntent().getStringExtra("PURCHASE_ID");
		String type = getIntent().getStringExtra("PURCHASE_TYPE");
		try {
			IInAppBillingService service = BillingService.getService();
			Bundle buy = service.getBuyIntent(BillingRequest.API_VERSION, getPackageName(), itemId, type, "");
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			startIntentSenderForResult(buyIntent.getIntentSender(), RC_BUY, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			BillingController.onRequestPurchaseFailed(itemId);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_BUY) {
			// With no result data the signature is null, so the purchase is reported failed unless
			// code 0 is the cancellation code.
			BillingController.onPurchaseResult(itemId,
					data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0),
					data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA"),
					data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE"));
		}
		finish();
	}
}
