/*
 * Wraps a Context to register one notification channel and to build notifications posted on it.
 * The constructor creates the channel right away. getManager fetches the system
 * NotificationManager once and caches it. getChannelNotification returns a builder bound to the
 * same channel id, which the caller builds and posts through getManager.
 */
package prog412.quraan;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper   extends ContextWrapper {
    private static final String notify_channel_id = "prog412.quraan.notify_id";
    private  static final String  notify_channel_name = "الأعمال والمناسبات" ;

    private NotificationManager manager;

    public NotificationHelper(Context context) {
        super(context);

        createChannels();
    }
    /**
     * Uses API 26 classes, and the constructor calls it with no version check, so constructing the
     * helper requires Android O or later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannels() {
        NotificationChannel notificationChannel = new NotificationChannel(notify_channel_id,notify_channel_name,NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(notificationChannel);
    }

    public NotificationManager getManager() {
        if (manager == null)
            manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        return manager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(PendingIntent intent, String title , String Text) {

        // The short line has its newlines turned into spaces and is wrapped in parentheses, so
        // "a\nb" becomes "( a b )". The expanded BigTextStyle keeps the original multi-line text,
        // and auto-cancel removes the notification once it is tapped.
        String txtT="( "+Text.replace("\n"," ")+" )" ;


        return new Notification.Builder(getApplicationContext(),notify_channel_id)
                .setContentIntent(intent)
                .setContentTitle(title)
                .setContentText(txtT)
                .setSmallIcon(R.drawable.icon)
                .setStyle(new Notification.BigTextStyle().bigText(Text))
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
    }
}
