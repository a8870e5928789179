/*
 * Groups the Google Play implementations of the five game service areas. The constructor builds
 * all five with the same extension context, and the accessors return them typed by their
 * interfaces, so callers depend only on IAchievements and its siblings. activityStateListeners()
 * gives GameServicesContext the areas to which it relays activity results and lifecycle changes.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.googleplay.achievements.GooglePlayAchievements;
import com.elsarix.extension.gameservices.services.googleplay.auth.GooglePlayAuthUtil;
import com.elsarix.extension.gameservices.services.googleplay.leaderboards.GooglePlayLeaderboards;
import com.elsarix.extension.gameservices.services.googleplay.savedgames.GooglePlaySavedGames;
import com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer.GooglePlayTurnBasedMultiplayer;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Arrays;
import java.util.List;

/**
 * The Google Play game service: one object for each area.
 */
public class GooglePlayGameService
{
    private final GooglePlayAchievements _achievements;
    private final GooglePlayAuthUtil _authUtil;
    private final GooglePlayLeaderboards _leaderboards;
    private final GooglePlaySavedGames _savedGames;
    private final GooglePlayTurnBasedMultiplayer _turnBasedMultiplayer;

    /**
     * Construction is all or nothing: if any area's constructor throws, the exception leaves this
     * constructor and GameServicesManager records the service as not initialised.
     */
    public GooglePlayGameService( IExtensionContext context )
    {
        _achievements = new GooglePlayAchievements( context );
        // Auth is the only area given sign-in options, here the default games sign-in
        // configuration.
        _authUtil = new GooglePlayAuthUtil( context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );
        _leaderboards = new GooglePlayLeaderboards( context );
        _savedGames = new GooglePlaySavedGames( context );
        _turnBasedMultiplayer = new GooglePlayTurnBasedMultiplayer( context );
    }

    public IAchievements achievements()
    {
        return _achievements;
    }

    public IAuthUtil authUtil()
    {
        return _authUtil;
    }

    public ILeaderboards leaderboards()
    {
        return _leaderboards;
    }

    public ISavedGames savedGames()
    {
        return _savedGames;
    }

    public ITurnBasedMultiplayer turnBasedMultiplayer()
    {
        return _turnBasedMultiplayer;
    }

    /**
     * The areas that follow the activity's lifecycle and results.
     */
    public List<ActivityStateListener> activityStateListeners()
    {
        // Auth util is not in this list, so it gets no activity results or lifecycle calls.
        // Arrays.asList gives a fixed-size list, built anew on each call, whose order is the order
        // in which lifecycle calls are delivered.
        return Arrays.asList( _achievements, _leaderboards, _savedGames, _turnBasedMultiplayer );
    }
}
