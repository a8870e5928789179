/*
 * Serves as the AIR context for the game services extension: it gives AIR the table of native
 * functions, creates the manager on demand, sends status events to ActionScript, and relays the
 * activity wrapper's results and lifecycle states to the service areas. The constructor subscribes
 * to the wrapper and dispose() unsubscribes, so callbacks arrive only between the two. Callbacks
 * are dropped until getManager() has been called and the manager's service was built without
 * error. After that, each callback goes to every area in activityStateListeners(), in that list's
 * order.
 */
package com.elsarix.extension.gameservices;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.functions.auth.AuthUtil_IsSupportedFunction;
import com.elsarix.extension.gameservices.functions.auth.AuthUtil_GetTokenFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementsIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementUnlockFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementRevealFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementStepsIncrementFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementStepsSetFunction;
import com.elsarix.extension.gameservices.functions.achievements.LoadAchievementsFunction;
import com.elsarix.extension.gameservices.functions.achievements.DisplayAchievementsUIFunction;
import com.elsarix.extension.gameservices.functions.achievements.CanResetAchievementsFunction;
import com.elsarix.extension.gameservices.functions.achievements.ResetAchievementsFunction;
import com.elsarix.extension.gameservices.functions.auth.AuthUtil_ClearTokenFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LeaderboardsIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadLeaderboardsFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadTopScoresFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadScoresFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadPlayerCenteredScoresFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadPlayerScoreFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.SubmitScoreFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.DisplayLeaderboardUIFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesLoadSavedGamesFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesDisplaySavedGamesUIFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesCreateGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesOpenGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesSaveGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesDeleteGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesResolveConflictFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerDisplayCreateMatchUIFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerCreateMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerLoadMatchesFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerLoadMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerAcceptInvitationFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerDeclineInvitationFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerDismissInvitationFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchCancelMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchDismissMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchFinishMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the AIR native extension to the game services. It listens to the activity wrapper and
 * hands results and lifecycle changes on to the services once the manager exists.
 */
public class GameServicesContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    /**
     * Gates some calls: while false they answer their defaults.
     */
    public boolean v;

    /**
     * Wrapper held for the context's lifetime; set to null in dispose() so a second dispose does
     * not unsubscribe again.
     */
    private AndroidActivityWrapper _aaw;

    /**
     * Stays null until getManager() runs; both activity callbacks read it and ignore events while
     * it is null.
     */
    private GameServicesManager _manager = null;

    public GameServicesContext()
    {
        // Registering in the constructor means results and state changes start arriving as soon as
        // the context exists, before any manager is built; the callbacks' guards cover that gap.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }

    @Override
    public void dispose()
    {
        // The null check makes dispose() safe to call more than once: only the first call removes
        // the listeners.
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }
        // Dropping the manager means a later getManager() builds a new one, while the wrapper
        // listeners stay removed, so that manager's areas would get no activity callbacks.
        _manager = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map with fresh function objects is built on each call; each key is the name
        // ActionScript passes to call the function, grouped by area prefix: achievements,
        // authUtil, leaderboards, savedGames and turnBasedMultiplayer.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "achievements_isSupported", new AchievementsIsSupportedFunction() );
        functionMap.put( "achievements_unlock", new AchievementUnlockFunction() );
        functionMap.put( "achievements_reveal", new AchievementRevealFunction() );
        functionMap.put( "achievements_stepsIncrement", new AchievementStepsIncrementFunction() );
        functionMap.put( "achievements_stepsSet", new AchievementStepsSetFunction() );
        functionMap.put( "achievements_loadAchievements", new LoadAchievementsFunction() );
        functionMap.put( "achievements_displayAchievementsUI", new DisplayAchievementsUIFunction() );
        functionMap.put( "achievements_canResetAchievements", new CanResetAchievementsFunction() );
        functionMap.put( "achievements_resetAchievements", new ResetAchievementsFunction() );

        functionMap.put( "authUtil_isSupported", new AuthUtil_IsSupportedFunction() );
        functionMap.put( "authUtil_getToken", new AuthUtil_GetTokenFunction() );
        functionMap.put( "authUtil_clearToken", new AuthUtil_ClearTokenFunction() );

        functionMap.put( "leaderboards_isSupported", new LeaderboardsIsSupportedFunction() );
        functionMap.put( "leaderboards_loadLeaderboards", new LoadLeaderboardsFunction() );
        functionMap.put( "leaderboards_loadTopScores", new LoadTopScoresFunction() );
        functionMap.put( "leaderboards_loadScores", new LoadScoresFunction() );
        functionMap.put( "leaderboards_loadPlayerCenteredScores", new LoadPlayerCenteredScoresFunction() );
        functionMap.put( "leaderboards_loadPlayerScore", new LoadPlayerScoreFunction() );
        functionMap.put( "leaderboards_submitScore", new SubmitScoreFunction() );
        functionMap.put( "leaderboards_displayLeaderboardUI", new DisplayLeaderboardUIFunction() );

        functionMap.put( "savedGames_isSupported", new SavedGamesIsSupportedFunction() );
        functionMap.put( "savedGames_loadSavedGames", new SavedGamesLoadSavedGamesFunction() );
        functionMap.put( "savedGames_displaySavedGamesUI", new SavedGamesDisplaySavedGamesUIFunction() );
        functionMap.put( "savedGames_createGame", new SavedGamesCreateGameFunction() );
        functionMap.put( "savedGames_openGame", new SavedGamesOpenGameFunction() );
        functionMap.put( "savedGames_saveGame", new SavedGamesSaveGameFunction() );
        functionMap.put( "savedGames_deleteGame", new SavedGamesDeleteGameFunction() );
        functionMap.put( "savedGames_resolveConflict", new SavedGamesResolveConflictFunction() );

        functionMap.put( "turnBasedMultiplayer_isSupported", new TurnBasedMultiplayerIsSupportedFunction() );
        functionMap.put( "turnBasedMultiplayer_displayCreateMatchUI", new TurnBasedMultiplayerDisplayCreateMatchUIFunction() );
        functionMap.put( "turnBasedMultiplayer_createMatch", new TurnBasedMultiplayerCreateMatchFunction() );
        functionMap.put( "turnBasedMultiplayer_loadMatches", new TurnBasedMultiplayerLoadMatchesFunction() );
        functionMap.put( "turnBasedMultiplayer_loadMatch", new TurnBasedMultiplayerLoadMatchFunction() );
        functionMap.put( "turnBasedMultiplayer_acceptInvitation", new TurnBasedMultiplayerAcceptInvitationFunction() );
        functionMap.put( "turnBasedMultiplayer_declineInvitation", new TurnBasedMultiplayerDeclineInvitationFunction() );
        functionMap.put( "turnBasedMultiplayer_dismissInvitation", new TurnBasedMultiplayerDismissInvitationFunction() );
        // Key and class names differ for the match calls: "turnBasedMultiplayer_cancelMatch" maps
        // to TurnBasedMultiplayerMatchCancelMatchFunction, so renaming a class does not change the
        // name ActionScript uses.
        functionMap.put( "turnBasedMultiplayer_cancelMatch", new TurnBasedMultiplayerMatchCancelMatchFunction() );
        functionMap.put( "turnBasedMultiplayer_dismissMatch", new TurnBasedMultiplayerMatchDismissMatchFunction() );
        functionMap.put( "turnBasedMultiplayer_finishMatch", new TurnBasedMultiplayerMatchFinishMatchFunction() );
        functionMap.put( "turnBasedMultiplayer_leaveMatchDuringTurn", new TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction() );

        return functionMap;
    }

    /**
     * Made with this context on first use.
     */
    public GameServicesManager getManager()
    {
        // The manager is kept even if its service failed to build; isInitialised() then stays
        // false and the same manager is returned on every later call, so setup is never retried
        // for this context.
        if (_manager == null)
        {
            _manager = new GameServicesManager( this );
        }
        return _manager;
    }

    @Override
    public void dispatchEvent( String code, String data )
    {
        // Queues a status event for ActionScript with code as its code and data in its level
        // field, rather than calling into ActionScript directly.
        dispatchStatusEventAsync( code, data );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Both checks are needed: a null manager means getManager() was never called, and an
        // uninitialised one has a null service, which the loop below would dereference.
        if (_manager != null && _manager.isInitialised())
        {
            // Every listening area gets every result whatever its request code; each area has to
            // pick out its own codes and ignore the rest.
            for (ActivityStateListener listener : _manager.service.activityStateListeners())
            {
                listener.onActivityResult( requestCode, resultCode, data );
            }
        }
    }

    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        if (_manager != null && _manager.isInitialised())
        {
            for (ActivityStateListener listener : _manager.service.activityStateListeners())
            {
                // Example: RESUMED calls onResume() on achievements, then leaderboards, then saved
                // games, then turn-based multiplayer; a state with no case here makes no call.
                switch (state)
                {
                    case STARTED:   listener.onStart();   break;
                    case RESTARTED: listener.onRestart(); break;
                    case RESUMED:   listener.onResume();  break;
                    case PAUSED:    listener.onPause();   break;
                    case STOPPED:   listener.onStop();    break;
                    case DESTROYED: listener.onDestroy(); break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged( Configuration config )
    {
    }
}
