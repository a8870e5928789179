package com.elsarix.extension.inappbilling.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.inappbilling.InAppBillingExtension;

/**
 * Simple utility to manage logging for the extension.
 * Allows a simple wrapping of logging calls.
 */
public class Logger 
{

    /**
     * Every message goes to LogUtil under the extension ID, which keeps this extension's output
     * separate from others.
     */
    public static void d( String tag, String message, Object... parameters )
    {
    	LogUtil.d( InAppBillingExtension.ID, tag, message, parameters );
    }

    
    public static void i( String tag, String message, Object... parameters )
    {
    	LogUtil.i( InAppBillingExtension.ID, tag, message, parameters );
    }
}
