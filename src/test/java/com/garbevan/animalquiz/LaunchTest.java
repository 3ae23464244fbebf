/*
 * Drives the app's entry points end to end under Robolectric and checks what they leave behind:
 * copied database files, scheduled reminder alarms, the screen chosen at launch, and the
 * notifications and gift stored by the reminder and push services. Most tests start Init through
 * Launcher.launch, which follows it to the next screen, and then inspect the shadow alarm,
 * notification and activity managers. Later steps in a test see the state written by its earlier
 * ones, so the order of launches and pushes inside a test matters.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchCopiesDatabasesSetsRemindersAndAsksAge() throws Exception {
        Activity screen = Launcher.launch(null);

        assertTrue(context.getDatabasePath("common_1_1.jar").exists());
        assertTrue(context.getDatabasePath("common_1_2.jar").exists());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A first launch schedules exactly three reminders, and the relaunch below must replace
        // them rather than add three more.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        // now is read after the launch, so each trigger lies at most its offset ahead, and the
        // one-minute margin covers the time the launch took: an alarm set 200 ms earlier gives
        // ahead = day - 200, inside the range. Offsets of one, three and six days are checked in
        // the order the shadow reports the alarms.
        long now = System.currentTimeMillis(), day = 86400000L;
        long[] expected = {day, 3 * day, 6 * day};
        for (int i = 0; i < 3; i++) {
            long ahead = shadowOf(alarms).getScheduledAlarms().get(i).getTriggerAtMs() - now;
            assertTrue(ahead > expected[i] - 60000 && ahead <= expected[i]);
        }
        // With no stored age, the start screen opens with the age dialog over it.
        assertEquals(ActivityStart.class, screen.getClass());
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age.isShowing());
        assertNotNull(age.findViewById(R.id.dialogAgeSeekBar));

        // Relaunched in another language, the same three reminders carry the new text.
        Constant.SetLang(context, Constant.Languages.Deutch);
        Launcher.launch(null);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        // Each reminder's pending intent holds its message in the "text" extra, which is read here
        // through the shadow's saved intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            assertEquals(Constant.GetLocalization(context, "ComeBack"), shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
    }

    @Test
    public void databaseOfAnotherVersionIsCopiedAgain() throws Exception {
        Launcher.launch(null);
        String path = context.getDatabasePath("common_1_1.jar").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Marking the copied file with another version makes the next launch treat it as out of
        // date.
        db.setVersion(11);
        db.close();

        Launcher.launch(null);

        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // The relaunch replaced the file, so it carries the version the app copies, 12, and not
        // the 11 written above.
        assertEquals(12, db.getVersion());
        db.close();
    }

    @Test
    public void bonusScreenOpensOneDayAfterLastVisit() throws Exception {
        // Days are counted as whole days since the epoch, matching the number stored under
        // "last_day".
        long today = System.currentTimeMillis() / 86400000L;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_day", today - 1).commit();
        assertEquals(BonusActivity.class, Launcher.launch(null).getClass());
        // The visit above stored today, so the next launch the same day opens the start screen.
        assertEquals(ActivityStart.class, Launcher.launch(null).getClass());
    }

    @Test
    public void reminderNotificationOpensInitWithBonus() throws Exception {
        Intent start = new Intent(context, MyAlarmService.class).putExtra("text", "Come back");
        // The service is started directly with the extra an alarm would deliver, without waiting
        // for an alarm.
        Robolectric.buildService(MyAlarmService.class, start).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted on the app's default channel, which the service has to create
        // first.
        assertNotNull(nm.getNotificationChannel(context.getString(R.string.default_notification_channel_id)));
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Come back", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Init.class.getName(), tap.getComponent().getClassName());
        // Launching with the notification's intent carries its extras into Init, which then opens
        // the bonus screen instead of the start screen.
        assertEquals(BonusActivity.class, Launcher.launch(tap).getClass());
    }

    /**
     * Starts the push service with the extras a push message carries, all as strings, then runs
     * the main looper so that work it posted finishes before the caller asserts.
     */
    private void push(String priority, String coins) {
        Intent intent = new Intent(context, MyFirebaseMessagingService.class)
                .putExtra("pushPriority", priority).putExtra("coinsCount", coins).putExtra("pushInfo", "info");
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pushStoresGiftAndNotifiesByPriority() throws Exception {
        SQLhelper.Initialize(Constant.DbType.Game);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Listing the app's own process as foreground makes the service see the app as open.
        ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
        foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(foreground));

        // In the foreground, a priority "2" push stores its coins as the gift but posts no
        // notification.
        push("2", "30");
        assertEquals(30, Constant.GetGiftSize(context));
        assertEquals(0, shadowOf(nm).size());

        shadowOf(am).setProcesses(Collections.emptyList());
        // In the background, a priority "1" push with "0" coins keeps the stored gift of 30 and
        // posts one notification.
        push("1", "0");
        assertEquals(30, Constant.GetGiftSize(context));
        assertEquals(1, shadowOf(nm).size());
        nm.cancelAll();
        // A priority "1" push that carries coins replaces the gift with 5 and posts nothing.
        push("1", "5");
        assertEquals(5, Constant.GetGiftSize(context));
        assertEquals(0, shadowOf(nm).size());
        // A priority "2" push with the same coins does post one notification.
        push("2", "5");
        assertEquals(1, shadowOf(nm).size());
    }
}
