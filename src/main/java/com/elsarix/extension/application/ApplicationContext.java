/*
 * The extension context for the application extension. getFunctions exposes the keyboard, keychain
 * and settings calls to ActionScript by name. keyboard() and controller() create their helpers on
 * first use and then return the same instances until dispose drops them. dispatchEvent is how
 * events reach ActionScript, as status events.
 */
package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.application.controller.ApplicationController;
import com.elsarix.extension.application.functions.keyboard.GetHeightFunction;
import com.elsarix.extension.application.functions.keyboard.GetWidthFunction;
import com.elsarix.extension.application.functions.keyboard.GetXFunction;
import com.elsarix.extension.application.functions.keyboard.GetYFunction;
import com.elsarix.extension.application.functions.keyboard.InitFunction;
import com.elsarix.extension.application.functions.keyboard.SetAdjustModeFunction;
import com.elsarix.extension.application.functions.keyboard.ShowFunction;
import com.elsarix.extension.application.functions.keychain.GetFunction;
import com.elsarix.extension.application.functions.keychain.RemoveFunction;
import com.elsarix.extension.application.functions.keychain.SetFunction;
import com.elsarix.extension.application.functions.settings.GetBooleanFunction;
import com.elsarix.extension.application.functions.settings.GetIntFunction;
import com.elsarix.extension.application.functions.settings.GetNumberFunction;
import com.elsarix.extension.application.functions.settings.GetObjectFunction;
import com.elsarix.extension.application.functions.settings.GetStringFunction;
import com.elsarix.extension.application.functions.settings.OpenSettingsScreenFunction;
import com.elsarix.extension.application.functions.settings.SetBooleanFunction;
import com.elsarix.extension.application.functions.settings.SetIntFunction;
import com.elsarix.extension.application.functions.settings.SetNumberFunction;
import com.elsarix.extension.application.functions.settings.SetObjectFunction;
import com.elsarix.extension.application.functions.settings.SetStringFunction;
import com.elsarix.extension.application.keyboard.KeyboardController;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext extends FREContext implements IExtensionContext
{
    /**
     * Gates the keyboard, keychain and settings calls: while false they answer their defaults.
     */
    public boolean v;

    /**
     * Both are built lazily; null means not created yet, or dropped by dispose.
     */
    private KeyboardController _keyboard = null;
    private ApplicationController _controller = null;

    @Override
    public void dispose()
    {
        // Dropping the helpers means a call after dispose creates new ones.
        _keyboard = null;
        _controller = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // Keys are the names ActionScript calls, grouped by prefix. Each call makes a fresh map
        // and fresh function objects.
        functionMap.put( "keyboard_init",               new InitFunction() );
        functionMap.put( "keyboard_show",               new ShowFunction() );
        functionMap.put( "keyboard_getX",               new GetXFunction() );
        functionMap.put( "keyboard_getY",               new GetYFunction() );
        functionMap.put( "keyboard_getWidth",           new GetWidthFunction() );
        functionMap.put( "keyboard_getHeight",          new GetHeightFunction() );
        functionMap.put( "keyboard_setAdjustMode",      new SetAdjustModeFunction() );

        // Both groups have a class named IsSupportedFunction, so each is written with its full
        // package.
        functionMap.put( "keychain_isSupported",        new com.elsarix.extension.application.functions.keychain.IsSupportedFunction() );
        functionMap.put( "keychain_get",                new GetFunction() );
        functionMap.put( "keychain_set",                new SetFunction() );
        functionMap.put( "keychain_remove",             new RemoveFunction() );

        functionMap.put( "settings_isSupported",        new com.elsarix.extension.application.functions.settings.IsSupportedFunction() );
        functionMap.put( "settings_getBoolean",         new GetBooleanFunction() );
        functionMap.put( "settings_setBoolean",         new SetBooleanFunction() );
        functionMap.put( "settings_getInt",             new GetIntFunction() );
        functionMap.put( "settings_setInt",             new SetIntFunction() );
        functionMap.put( "settings_getNumber",          new GetNumberFunction() );
        functionMap.put( "settings_setNumber",          new SetNumberFunction() );
        functionMap.put( "settings_getString",          new GetStringFunction() );
        functionMap.put( "settings_setString",          new SetStringFunction() );
        functionMap.put( "settings_getObject",          new GetObjectFunction() );
        functionMap.put( "settings_setObject",          new SetObjectFunction() );
        functionMap.put( "settings_openSettingsScreen", new OpenSettingsScreenFunction() );

        return functionMap;
    }

    public KeyboardController keyboard()
    {
        if (_keyboard == null)
        {
            // Built on first use and handed this context.
            _keyboard = new KeyboardController( this );
        }
        return _keyboard;
    }

    public ApplicationController controller()
    {
        if (_controller == null)
        {
            // ApplicationController takes getActivity() in its constructor and keeps that activity
            // in its keychain and settings controllers for as long as this instance lives.
            _controller = new ApplicationController( this );
        }
        return _controller;
    }

    @Override
    public void dispatchEvent( String code, String data )
    {
        // Status events are delivered to ActionScript asynchronously, so this returns before any
        // listener runs.
        dispatchStatusEventAsync( code, data );
    }
}
