/*
 * Builds a channel group from an ActionScript object's id and name. Both are required, and a
 * failure to read either propagates out of fromFREObject.
 */
package com.elsarix.extension.notifications.channels;

import com.adobe.fre.FREObject;

public class ChannelGroup
{
    public String id = "";
    public String name = "";

    public static ChannelGroup fromFREObject( FREObject object ) throws Exception
    {
        ChannelGroup group = new ChannelGroup();
        group.id = object.getProperty( "id" ).getAsString();
        group.name = object.getProperty( "name" ).getAsString();
        return group;
    }
}
