/*
 * Prepares both SQLite databases in the background, then decides which screen comes next. onCreate
 * loads the sounds, reads the bonus extra and starts AppInitializerTask. On success the task
 * schedules three return reminders through AlarmManager and replaces this activity with
 * BonusActivity or ActivityStart. On failure it shows a dialog whose button closes the activity.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.Calendar;

public class Init extends Activity {

    /**
     * Set from the bonus extra, which MyAlarmService sets to true on the intent its notification
     * opens.
     */
    private Boolean bonus = false;
    private Boolean completed = false;
    PendingIntent pendingIntent;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sounds are loaded here so the static pool is ready before any later screen plays them.
        CustomSoundPool.InitSound(this);
        setContentView(R.layout.activity_init);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            bonus = extras.getBoolean("bonus");
        }

        new AppInitializerTask().execute();
    }


    /**
     * Schedules one reminder a day ahead, adding 24*60*60*1000 = 86,400,000 ms to the current
     * wall-clock time. Cancelling the matching PendingIntent first means each launch moves the
     * reminder to one day from now instead of stacking alarms.
     */
    private void displayNotification() {
        Intent intent = new Intent(this, MyAlarmService.class);
        intent.putExtra("text", Constant.GetLocalization(this, "ComeBack"));
        // Request code 100500 differs from the other two reminders, so the three PendingIntents
        // stay distinct and cancelling one leaves the others scheduled. FLAG_UPDATE_CURRENT
        // refreshes the text extra.
        pendingIntent = PendingIntent.getService(this, 100500, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        long frequency= 24 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        long startTime = calendar.getTimeInMillis();
        // RTC fires on wall-clock time without waking the device, so a sleeping device delivers
        // the reminder once it wakes.
        alarmManager.set(AlarmManager.RTC, startTime + frequency, pendingIntent);
    }

    private void displayNotification2() {
        Intent intent = new Intent(this, MyAlarmService.class);
        intent.putExtra("text", Constant.GetLocalization(this, "ComeBack"));
        pendingIntent = PendingIntent.getService(this, 100505, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Three days is 259,200,000 ms. The product is computed in int before widening to long,
        // and it stays within int range.
        long frequency= 3 * 24 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        long startTime = calendar.getTimeInMillis();
        alarmManager.set(AlarmManager.RTC, startTime + frequency, pendingIntent);
    }

    private void displayNotification3() {
        Intent intent = new Intent(this, MyAlarmService.class);
        intent.putExtra("text", Constant.GetLocalization(this, "ComeBack"));
        pendingIntent = PendingIntent.getService(this, 100510, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Six days is 518,400,000 ms, still below Integer.MAX_VALUE of 2,147,483,647, so the int
        // multiplication does not overflow.
        long frequency= 6 * 24 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        long startTime = calendar.getTimeInMillis();
        alarmManager.set(AlarmManager.RTC, startTime + frequency, pendingIntent);
    }

    private ProgressDialog showInitProgressDialog() {
        ProgressDialog pDialog = new ProgressDialog(this);
        try {
            pDialog.show();
        }
        catch (WindowManager.BadTokenException e) {

        }

        pDialog.setCancelable(false);
        pDialog.setContentView(R.layout.progressdialog);
        return pDialog;
    }

    private void showInitErrorDialog(String errorMessage) {
        String dialogTitle = "error =(";

        new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(errorMessage)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                }).create().show();
    }

    /**
     * Finishing before starting keeps this activity off the back stack;
     * overridePendingTransition(0, 0) suppresses the switch animation.
     */
    private void startMainActivity() {
        finish();
        startActivity(new Intent(this, ActivityStart.class));
        overridePendingTransition(0, 0);
    }

    /**
     * fb reaches BonusActivity as its bonus extra. It is false when Constant.ShowBonus, rather
     * than the notification, chose the bonus screen.
     */
    private void startBonusActivity(Boolean fb) {
        finish();
        Intent intent = new Intent(this, BonusActivity.class);
        intent.putExtra("bonus", fb);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private class AppInitializerTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                SQLhelper.Initialize(Constant.DbType.Game);
                SQLhelper.Initialize(Constant.DbType.Achiv);
            }
            catch(SQLiteException ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // Reminders are rescheduled on every successful start, so they count from the most
            // recent launch.
            if (success) {
                displayNotification();
                displayNotification2();
                displayNotification3();

                completed = true;
                // A bonus extra always leads to the bonus screen; otherwise Constant.ShowBonus
                // chooses between that screen and ActivityStart.
                if (bonus) {
                    startBonusActivity(bonus);
                } else {
                    if (Constant.ShowBonus(Init.this)) {
                        startBonusActivity(bonus);
                    } else {
                        startMainActivity();
                    }
                }
            } else {
                showInitErrorDialog("Initialization error");
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
