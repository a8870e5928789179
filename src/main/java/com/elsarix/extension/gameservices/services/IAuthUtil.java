/*
 * Token operations a service offers, each answering a boolean.
 */
package com.elsarix.extension.gameservices.services;

public interface IAuthUtil
{
    boolean getToken( String type );

    boolean clearToken( String token );

    boolean isSupported();
}
