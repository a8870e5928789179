// Stand-in for androidx.core's NotificationManagerCompat (androidx.core is not served): the called
// member only, handing on to the platform's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat
{
    private final NotificationManager _manager;

    private NotificationManagerCompat( Context context )
    {
        _manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
    }

    public static NotificationManagerCompat from( Context context )
    {
        return new NotificationManagerCompat( context );
    }

    public boolean areNotificationsEnabled()
    {
        return _manager.areNotificationsEnabled();
    }
}
