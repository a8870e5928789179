/*
 * Groups the keychain and settings controllers of one context. Both are built once, in the
 * constructor, from the context's activity at that moment, and the accessors always return those
 * same instances.
 */
package com.elsarix.extension.application.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.application.keychain.KeychainController;
import com.elsarix.extension.application.settings.SettingsController;

public class ApplicationController
{
    private final KeychainController _keychain;
    private final SettingsController _settings;

    public ApplicationController( IExtensionContext context )
    {
        _keychain = new KeychainController( context.getActivity() );
        _settings = new SettingsController( context.getActivity() );
    }

    public KeychainController keychain()
    {
        return _keychain;
    }

    public SettingsController settings()
    {
        return _settings;
    }
}
