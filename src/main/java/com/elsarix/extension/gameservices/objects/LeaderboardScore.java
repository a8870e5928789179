/*
 * Plain data for one score entry; fields default to zero or an empty string.
 */
package com.elsarix.extension.gameservices.objects;

public class LeaderboardScore
{
    public long rank = 0;
    public long value = 0;
    public String displayValue = "";
    public String playerName = "";
    public long timestamp = 0;
    public String tag = "";
}
