/*
 * Plain data for one achievement as passed to events; strings start empty and counts at zero.
 */
package com.elsarix.extension.gameservices.objects;

public class Achievement
{
    public String id = "";
    public String name = "";
    /**
     * "unlocked", "revealed" or "hidden".
     */
    public String state = "";
    public int currentSteps = 0;
    /**
     * 0 for an achievement without steps.
     */
    public int totalSteps = 0;
}
