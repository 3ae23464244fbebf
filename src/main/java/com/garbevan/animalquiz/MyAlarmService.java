/*
 * Turns an alarm delivery into a notification. onStartCommand takes the text extra that Init puts
 * on its reminder intents and posts it under the fixed id myNotificationId, so a newer reminder
 * replaces an older one. Tapping the notification relaunches Init with bonus set to true.
 */
package com.garbevan.animalquiz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class MyAlarmService extends Service {

    private static final int myNotificationId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent, which a sticky service can receive when the system restarts it, or an
        // intent without extras posts nothing.
        if (intent != null) {
            Bundle pushinfo = intent.getExtras();
            if (pushinfo != null) {
                String text = pushinfo.getString("text");
                displayNotification(text);
                // The return value tells the system how to restart the service if its process is
                // killed.
                return START_STICKY_COMPATIBILITY;
            }
        }
        return START_STICKY;
    }

    private void displayNotification(String message) {
        Notification notification = createBasicNotification(message);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 a notification on a channel that does not exist yet is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.default_notification_channel_id), "Push information", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(myNotificationId, notification);
    }

    private Notification createBasicNotification(String message) {

        // Opening Init with bonus set to true sends the user to BonusActivity once the databases
        // are ready.
        Intent action = new Intent(getApplicationContext(), Init.class);
        action.putExtra("bonus", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_ACTIVITY_CLEAR_TASK needs API 11, so older devices only start a new task
            // without clearing the existing one.
            action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String channelId = getString(R.string.default_notification_channel_id);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications
        // and updates its extras.
        PendingIntent click = PendingIntent.getActivity(getApplicationContext(), 0, action, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setContentIntent(click);

        // From Lollipop a white-tinted status icon is used; earlier versions fall back to the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_stat_push_icon);
            builder.setColor(getResources().getColor(R.color.white));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
