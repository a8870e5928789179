/*
 * Starts an in-app update through the controller, immediate or not per the first argument, and
 * returns whether it started.
 */
package com.elsarix.extension.inappbilling.functions.updates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.elsarix.extension.inappbilling.utils.Errors;

public class StartAppUpdateFunction
implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            InAppBillingContext ctx = (InAppBillingContext) context;
            // Remains false, and is returned, when the controller or its update component is
            // missing.
            boolean success = false;

            if (ctx.controller() != null && ctx.controller().inAppUpdates() != null)
            {
                
                // With no arguments this throws, so the catch runs and null is returned.
                boolean immediate = args[0].getAsBool();
                
				success = ctx.controller().inAppUpdates().startAppUpdate(immediate);
            }

            return FREObject.newObject( success );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }
}
