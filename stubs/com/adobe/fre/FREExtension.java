// Stand-in for the AIR runtime's FREExtension (com.adobe.fre): the class the runtime instantiates to start an extension.
package com.adobe.fre;

public interface FREExtension
{
    void initialize();

    FREContext createContext( String contextType );

    void dispose();
}
