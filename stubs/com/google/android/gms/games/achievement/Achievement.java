// Stand-in for Play Games' Achievement (com.google.android.gms.games.achievement), which is not served.
package com.google.android.gms.games.achievement;

public class Achievement
{
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String _id, _name;
    private final int _state, _currentSteps, _totalSteps;

    public Achievement( String id, String name, int state, int currentSteps, int totalSteps )
    {
        _id = id;
        _name = name;
        _state = state;
        _currentSteps = currentSteps;
        _totalSteps = totalSteps;
    }

    public String getAchievementId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    public int getState()
    {
        return _state;
    }

    public int getType()
    {
        // The type is worked out here from the total steps, so any total above zero gives
        // TYPE_INCREMENTAL; Play Games reports the type the achievement was defined with.
        return _totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
    }

    public int getCurrentSteps()
    {
        return _currentSteps;
    }

    public int getTotalSteps()
    {
        return _totalSteps;
    }
}
