/*
 * Reports to the runtime whether in-app updates are supported, as decided by the controller.
 */
package com.elsarix.extension.inappbilling.functions.updates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.elsarix.extension.inappbilling.utils.Errors;

public class IsSupportedFunction
implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			InAppBillingContext ctx = (InAppBillingContext) context;
			
			// The controller's support check runs only when its update component exists; otherwise
			// false is returned.
			return FREObject.newObject( 
					ctx.controller() != null && ctx.controller().inAppUpdates() != null ?
							ctx.controller().isInAppUpdatesSupported() : false
				);
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return null;
	}
	
}
