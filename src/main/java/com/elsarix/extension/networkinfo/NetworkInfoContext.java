/*
 * Acts as the native side of the NetworkInfo extension. getFunctions tells the runtime which Java
 * function object handles each ActionScript call name, and each of those functions casts the
 * context back to this class to reach one lazily created NetworkInfoController. dispose tears that
 * controller down, and dispatchEvent lets other code send status events back through the runtime.
 */
package com.elsarix.extension.networkinfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.networkinfo.controller.NetworkInfoController;
import com.elsarix.extension.networkinfo.functions.GetInterfacesFunction;
import com.elsarix.extension.networkinfo.functions.ImplementationFunction;
import com.elsarix.extension.networkinfo.functions.IsReachableFunction;
import com.elsarix.extension.networkinfo.functions.IsSupportedFunction;
import com.elsarix.extension.networkinfo.functions.IsWWANFunction;
import com.elsarix.extension.networkinfo.functions.VersionFunction;
import com.elsarix.extension.networkinfo.functions.telephony.GetNetworkOperatorNameFunction;
import com.elsarix.extension.networkinfo.functions.telephony.GetPhoneTypeFunction;

import java.util.HashMap;
import java.util.Map;

public class NetworkInfoContext extends FREContext implements IExtensionContext {
    public static String IMPLEMENTATION = "Android";
    public static String VERSION = "1.0";
    /**
     * When false, the shown functions skip the controller and return a default: null, false or an
     * empty string.
     */
    public boolean enabled = true;
    private NetworkInfoController _controller = null;

    @Override
    public void dispose() {
        // Guarding on null makes a second dispose harmless, and clearing the field lets
        // controller() build a fresh instance on its next call.
        if (_controller != null) {
            _controller.dispose();
            _controller = null;
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("isSupported", new IsSupportedFunction());
        functionMap.put("version", new VersionFunction());
        functionMap.put("implementation", new ImplementationFunction());
        functionMap.put("getInterfaces", new GetInterfacesFunction());
        functionMap.put("isReachable", new IsReachableFunction());
        functionMap.put("isWWAN", new IsWWANFunction());
        // Fully qualified because the telephony IsSupportedFunction shares its simple name with
        // the imported top-level one.
        functionMap.put("telephony_isSupported", new com.elsarix.extension.networkinfo.functions.telephony.IsSupportedFunction());
        functionMap.put("telephony_getPhoneType", new GetPhoneTypeFunction());
        functionMap.put("telephony_getNetworkOperatorName", new GetNetworkOperatorNameFunction());
        return functionMap;
    }

    public NetworkInfoController controller() {
        if (_controller == null) {
            _controller = new NetworkInfoController(this);
        }
        return _controller;
    }

    @Override
    public void dispatchEvent(String code, String level) {
        dispatchStatusEventAsync(code, level);
    }

}
