/*
 * Achievements for the signed-in player, through the Play Games AchievementsClient. Each call
 * builds a client from the last signed-in account, starts a Task and, when it completes, sends an
 * event whose name gives the operation and its outcome. With no account the call ends with no
 * event. Unlock, reveal, increment and set-steps all go through dispatchUpdate. Loading converts
 * the buffer with GooglePlayGameServiceUtils. The achievements screen is started for a result, and
 * its close is reported when onActivityResult receives RC_DISPLAY_ACHIEVEMENTS_UI.
 */
package com.elsarix.extension.gameservices.services.googleplay.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Google Play Games achievements. Every call returns at once and reports through events on the
 * extension context. Without a signed-in account a call returns with no event.
 */
public class GooglePlayAchievements
        extends ActivityStateListener
        implements IAchievements
{
    public static final String TAG = "GooglePlayAchievements";

    /**
     * Request code for the achievements screen, so onActivityResult can tell its result apart from
     * other activities' results.
     */
    public static final int RC_DISPLAY_ACHIEVEMENTS_UI = 98560021;

    private IExtensionContext _extContext = null;

    public GooglePlayAchievements( IExtensionContext context )
    {
        _extContext = context;
    }

    /**
     * A client for the last signed-in account, or null when nobody is signed in.
     */
    private AchievementsClient client()
    {
        // The account is looked up on every call, so a sign-in or sign-out between calls takes
        // effect without any cached client.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        return account == null ? null : Games.getAchievementsClient( _extContext.getActivity(), account );
    }

    /**
     * Runs an update for the signed-in player and tells ActionScript how it ended.
     */
    private void dispatchUpdate( String update, Function<AchievementsClient, Task<?>> call )
    {
        AchievementsClient client = client();
        if (client == null) return;
        // For example, update "unlock" sends "achievement:unlock:success" with empty data, or
        // "achievement:unlock:error" with the JSON from formatErrorForEvent.
        call.apply( client ).addOnCompleteListener( t -> _extContext.dispatchEvent(
                "achievement:" + update + ":" + (t.isSuccessful() ? "success" : "error"),
                t.isSuccessful() ? "" : GooglePlayGameServiceUtils.formatErrorForEvent( t.getException() ) ) );
    }

    @Override
    public void achievementUnlock( String achievementId )
    {
        Logger.d( TAG, "achievementUnlock( %s )", achievementId );
        dispatchUpdate( "unlock", client -> client.unlockImmediate( achievementId ) );
    }

    @Override
    public void achievementReveal( String achievementId )
    {
        Logger.d( TAG, "achievementReveal( %s )", achievementId );
        dispatchUpdate( "reveal", client -> client.revealImmediate( achievementId ) );
    }

    @Override
    public void achievementStepsIncrement( String achievementId, int steps )
    {
        Logger.d( TAG, "achievementStepsIncrement( %s, %d )", achievementId, steps );
        // steps is passed on unchecked; the client decides what a zero or negative count does.
        dispatchUpdate( "increment", client -> client.incrementImmediate( achievementId, steps ) );
    }

    @Override
    public void achievementStepsSet( String achievementId, int steps )
    {
        Logger.d( TAG, "achievementStepsSet( %s, %d )", achievementId, steps );
        dispatchUpdate( "setsteps", client -> client.setStepsImmediate( achievementId, steps ) );
    }

    @Override
    public void loadAchievements( Boolean forceReload )
    {
        // forceReload must not be null, since it is unboxed here and again for load.
        Logger.d( TAG, "loadAchievements( %s )", forceReload ? "true" : "false" );
        AchievementsClient client = client();
        if (client == null) return;
        client.load( forceReload ).addOnCompleteListener( task -> {
            if (task.isSuccessful())
            {
                ArrayList<Achievement> achievements = new ArrayList<>();
                // The task's result wraps the buffer; get() unwraps it.
                AchievementBuffer buffer = task.getResult().get();
                for (com.google.android.gms.games.achievement.Achievement achievement : buffer)
                {
                    achievements.add( GooglePlayGameServiceUtils.fromAchievement( achievement ) );
                }
                // The buffer is released only after every entry has been converted, so no buffer
                // entry is read after release.
                buffer.release();
                // The whole list goes out in one event. A failure sends "achievements:error"
                // instead.
                _extContext.dispatchEvent( "achievements:loaded", AchievementEvent.formatAchievementsForEvent( achievements ) );
            }
            else
            {
                _extContext.dispatchEvent( "achievements:error", GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
            }
        } );
    }

    @Override
    public void displayAchievementsUI()
    {
        Logger.d( TAG, "displayAchievementsUI()" );
        AchievementsClient client = client();
        if (client == null) return;
        // Only success is listened for, so if the intent request fails no event is sent.
        client.getAchievementsIntent().addOnSuccessListener( intent -> {
            try
            {
                _extContext.getActivity().startActivityForResult( intent, RC_DISPLAY_ACHIEVEMENTS_UI );
            }
            catch (Exception e)
            {
                // Closed at once, so a listener waiting for it is not left hanging.
                Errors.handleException( e );
                _extContext.dispatchEvent( "achievements:ui:closed", "" );
            }
        } );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Other request codes are ignored. The result code is not read, so every way of closing
        // the screen sends the same event.
        if (requestCode == RC_DISPLAY_ACHIEVEMENTS_UI)
        {
            _extContext.dispatchEvent( "achievements:ui:closed", "" );
        }
    }

    /**
     * Play's achievements client cannot reset achievements.
     */
    @Override
    public boolean canResetAchievements()
    {
        return false;
    }

    @Override
    public void resetAchievements()
    {
        // Only logs. No event is sent, so callers should check canResetAchievements first.
        Logger.d( TAG, "resetAchievements(): not available on Google Play" );
    }

    @Override
    public boolean isSupported()
    {
        // Always true, whether or not a player is signed in.
        return true;
    }
}
