/*
 * Returns the network operator name from the controller's telephony object as an ActionScript
 * String, or an empty string without touching the controller when the context is disabled; on an
 * exception, FREUtils.handleException receives it and null is returned.
 */
package com.elsarix.extension.networkinfo.functions.telephony;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;

public class GetNetworkOperatorNameFunction implements FREFunction {

    public FREObject call(FREContext extContext, FREObject[] argv) {
        FREObject result = null;
        try {
            final NetworkInfoContext context = (NetworkInfoContext) extContext;
            result = FREObject.newObject(context.enabled
                    ? context.controller().telephony().getNetworkOperatorName() : "");
        } catch (Exception e) {
            FREUtils.handleException(extContext, e);
        }
        return result;
    }

}
