/*
 * Handles Firebase data messages. It stores any coin gift a message carries and, only while the
 * app is not in the foreground, posts a come-back notification that opens Init. Priority 2
 * messages always notify, while other messages are limited to one per 24 hours using the last push
 * time kept through Constant. The notification is built on the calling thread and posted from the
 * main looper.
 */
package com.garbevan.animalquiz;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Both pushPriority and coinsCount must be present and numeric, because Integer.valueOf
        // throws NumberFormatException on a missing or malformed value and that ends handling of
        // the message.
        Map<String, String> data = remoteMessage.getData();
        int pushPriority = Integer.valueOf(data.get("pushPriority"));
        int coinsCount = Integer.valueOf(data.get("coinsCount"));
        // Zero or negative coin counts leave the stored gift size unchanged.
        if (coinsCount > 0) {
            Constant.SetGiftSize(getApplicationContext(), coinsCount);
        }

        if (!isAppOnForeground(getApplicationContext())) {
            if (pushPriority == 2) {
                sendNotification(remoteMessage.getData().get("pushInfo"));
                // Recording the time also restarts the 24-hour window for later messages of other
                // priorities.
                Constant.SetPushTime(getApplicationContext(), System.currentTimeMillis());
            } else {
                long lastPushTime = Constant.GetPushTime(getApplicationContext());
                // 86,400,000 ms is 24 hours. With the last push stored at time T, a message at T
                // plus 23 hours is dropped, while one at T plus 25 hours is shown and becomes the
                // new T.
                if ((System.currentTimeMillis() - lastPushTime) > 86400000) { //24 h
                    sendNotification(remoteMessage.getData().get("pushInfo"));
                    Constant.SetPushTime(getApplicationContext(), System.currentTimeMillis());
                }
            }
        }
    }

    private void scheduleJob() {
    }


    /**
     * Returns true only when a running process named after this package has foreground importance;
     * a null process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void sendIntent(RemoteMessage remoteMessage) {
        Intent intent = new Intent("ArtDuelData");
        String intentValue = remoteMessage.getData().get("updateInfo");
        intent.putExtra("updateInfo", intentValue);
        broadcaster.sendBroadcast(intent);

        if (intentValue.contains("удалил")) {
            Intent intentForDeleted = new Intent("ArtDuelData2");
            intentForDeleted.putExtra("updateInfo", intentValue);
            broadcaster.sendBroadcast(intentForDeleted);
        }
    }


    /**
     * Builds a notification that reopens Init and clears any activities above Init if it is
     * already in the task. FLAG_ONE_SHOT lets the PendingIntent fire only once.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, Init.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        final String channelId = getString(R.string.default_notification_channel_id);
        // The content text is the localized ComeBack string, the same text the scheduled reminders
        // carry.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle("Animal Quiz")
                .setContentText(Constant.GetLocalization(getApplicationContext(), "ComeBack"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Lollipop and later use the tinted status icon; older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_push_icon);
            notificationBuilder.setColor(getResources().getColor(R.color.white));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(defaultSoundUri);

        // Posting goes through the main looper, so channel creation and notify run on the main
        // thread whichever thread delivered the message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, "Push information", NotificationManager.IMPORTANCE_DEFAULT);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                }

                if (notificationManager != null) {
                    // Id 0 differs from id 1 used by MyAlarmService, so a push and a scheduled
                    // reminder can show at once, while each new push replaces the previous push.
                    notificationManager.notify(0, notificationBuilder.build());
                }
            }
        });
    }
}
