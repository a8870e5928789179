/*
 * Serves as the entry point of a native extension. Each createContext call builds a new
 * InAppBillingContext and keeps it in a static field, and dispose releases that context and clears
 * the field.
 */
package com.elsarix.extension.inappbilling;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class InAppBillingExtension implements FREExtension {
    static public String ID = "com.elsarix.InAppBilling";

    static public InAppBillingContext context;


    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String type) {
        context = new InAppBillingContext();
        return context;
    }

    @Override
    public void dispose() {
        if (context != null) {
            context.dispose();
        }
        context = null;
    }

}
