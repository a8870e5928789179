/*
 * Plain data describing one leaderboard, with empty-string defaults.
 */
package com.elsarix.extension.gameservices.objects;

public class Leaderboard
{
    public String id = "";
    public String displayName = "";
    public String scoreOrder = "";
}
