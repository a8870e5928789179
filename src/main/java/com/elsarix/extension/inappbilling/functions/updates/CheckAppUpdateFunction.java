/*
 * Passes a runtime call to the controller's in-app update check and returns its boolean result to
 * the caller.
 */
package com.elsarix.extension.inappbilling.functions.updates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.elsarix.extension.inappbilling.utils.Errors;

public class CheckAppUpdateFunction
implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			InAppBillingContext ctx = (InAppBillingContext) context;
			
			// Yields false without running the check when the controller or its update component
			// is null.
			return FREObject.newObject( 
					ctx.controller() != null && ctx.controller().inAppUpdates() != null ?
							ctx.controller().inAppUpdates().checkAppUpdate() : false
				);
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return null;
	}
	
}
