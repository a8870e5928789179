/*
 * Stores a secret under a key, with an optional group, in the controller's keychain and returns
 * whether set succeeded. Arguments are read only when v is true, and exceptions reach
 * Errors.handleException together with the context.
 */
package com.elsarix.extension.application.functions.keychain;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            boolean success = false;
            if (aContext.v)
            {
                String key   = args[0].getAsString();
                // The secret is read without a null check, so among the three arguments only the
                // group at index 2 may be null.
                String secret = args[1].getAsString();
                // With fewer than three arguments this index throws, and the reply is null.
                String group = args[2] == null ? null : args[2].getAsString();
                success = aContext.controller().keychain().set( key, secret, group );
            }
            // false here covers both a false v and a failed set.
            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
