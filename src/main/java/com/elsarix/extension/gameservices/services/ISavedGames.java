/*
 * Saved game operations a service offers, each taking a SavedGame or its name. Only
 * displaySavedGamesUI and isSupported answer a value, and resolveConflict takes the conflict id
 * that a conflict event carries.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.SavedGame;

public interface ISavedGames
{
    void loadSavedGames( boolean forceReload );

    boolean displaySavedGamesUI( String title, boolean allowAddButton, boolean allowDelete, int maxGames );

    void createGame( String uniqueName );

    void openGame( SavedGame savedGame );

    void saveGame( SavedGame savedGame );

    void deleteGame( SavedGame savedGame );

    void resolveConflict( String conflictId, SavedGame savedGame );

    boolean isSupported();
}
