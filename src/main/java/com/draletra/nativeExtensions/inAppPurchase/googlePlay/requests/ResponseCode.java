/*
 * Response codes whose declaration order matters, because a numeric code is read as an ordinal: 0
 * is RESULT_OK and 4 is RESULT_ITEM_UNAVAILABLE.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.requests;

public enum ResponseCode {
	
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	public static boolean isResponseOk(int responseCode) {
		return ResponseCode.RESULT_OK.ordinal() == responseCode;
	}

	/**
	 * Codes outside the range, such as -1 or 7, map to RESULT_ERROR instead of throwing.
	 */
	public static ResponseCode valueOf(int index) {
		ResponseCode[] values = ResponseCode.values();
		if (index < 0 || index >= values.length) {
			return RESULT_ERROR;
		}
		return values[index];
	}
}
