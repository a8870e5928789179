/*
 * Returns NetworkInfoContext.IMPLEMENTATION to ActionScript as an FRE object. If creating that
 * object throws, the exception goes to FREUtils.handleException and the call returns null.
 */
package com.elsarix.extension.networkinfo.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;

public class ImplementationFunction implements FREFunction {

    public FREObject call(FREContext extContext, FREObject[] argv) {
        FREObject result = null;
        try {
            result = FREObject.newObject(NetworkInfoContext.IMPLEMENTATION);
        } catch (Exception e) {
            FREUtils.handleException(extContext, e);
        }
        return result;
    }

}
