/*
 * Makes random nonces and checks that purchase data was signed with the app's RSA key.
 */
package com.draletra.nativeExtensions.inAppPurchase.googlePlay.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Security {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static long generateNonce() {
		return RANDOM.nextLong();
	}

	/**
	 * Whether the signature of the purchase data verifies with the app's base64 RSA public key.
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Any missing input counts as not verified rather than as an error.
		if (base64PublicKey == null || signedData == null || signature == null) {
			return false;
		}
		try {
			// The key is the base64 of an X.509-encoded public key. A malformed key or signature
			// throws, and the catch below turns that into false.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// String.getBytes uses the platform's default charset.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.w("IAPGooglePlay", "Signature verification failed: " + e);
			return false;
		}
	}
}
