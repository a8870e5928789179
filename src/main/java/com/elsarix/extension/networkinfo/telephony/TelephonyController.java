/*
 * Reads phone details from Android's TelephonyManager, fetched on each call from the activity of
 * the extension context given to the constructor. Each lookup catches its own exceptions, prints
 * the stack trace and returns a fallback string instead of throwing; once dispose has cleared the
 * context, calls fail and fall back the same way.
 */
package com.elsarix.extension.networkinfo.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elsarix.core.utils.IExtensionContext;

public class TelephonyController {

    private IExtensionContext _extContext;

    public TelephonyController(IExtensionContext context) {
        _extContext = context;
    }

    public void dispose() {
        _extContext = null;
    }

    public boolean isSupported() {
        return true;
    }

    public String getPhoneType() {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) _extContext.getActivity().getSystemService(Context.TELEPHONY_SERVICE));
            // Example: PHONE_TYPE_CDMA maps to "cdma"; any value outside the four cases leaves the
            // switch and falls through to "unknown".
            switch (telephonyManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    return "none";
                case TelephonyManager.PHONE_TYPE_GSM:
                    return "gsm";
                case TelephonyManager.PHONE_TYPE_CDMA:
                    return "cdma";
                case TelephonyManager.PHONE_TYPE_SIP:
                    return "sip";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public String getNetworkOperatorName() {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) _extContext.getActivity().getSystemService(Context.TELEPHONY_SERVICE));
            // The manager's value is passed on as is; the empty-string fallback below applies only
            // when the lookup throws.
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
