/*
 * The achievement operations a game service offers. Apart from the two boolean queries, calls
 * return nothing, so their results do not come back through these methods.
 */
package com.elsarix.extension.gameservices.services;

public interface IAchievements
{
    boolean isSupported();

    void achievementUnlock( String achievementId );

    void achievementReveal( String achievementId );

    void achievementStepsIncrement( String achievementId, int steps );

    void achievementStepsSet( String achievementId, int steps );

    void loadAchievements( Boolean forceReload );

    void displayAchievementsUI();

    boolean canResetAchievements();

    void resetAchievements();
}
