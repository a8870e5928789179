/*
 * Returns the controller's isWWAN result as an ActionScript Boolean, or false without touching the
 * controller when the context is disabled; if anything throws, FREUtils.handleException gets the
 * error and null is returned.
 */
package com.elsarix.extension.networkinfo.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;

public class IsWWANFunction implements FREFunction {

    public FREObject call(FREContext extContext, FREObject[] argv) {
        FREObject result = null;
        try {
            final NetworkInfoContext context = (NetworkInfoContext) extContext;
            result = FREObject.newObject(context.enabled ? context.controller().isWWAN() : false);
        } catch (Exception e) {
            FREUtils.handleException(extContext, e);
        }
        return result;
    }

}
