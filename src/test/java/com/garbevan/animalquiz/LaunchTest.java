package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchCopiesDatabasesSetsRemindersAndAsksAge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = Launcher.launch(null);

        assertTrue(context.getDatabasePath("common_1_1.jar").exists());
        assertTrue(context.getDatabasePath("common_1_2.jar").exists());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(ActivityStart.class, screen.getClass());
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age.isShowing());
        assertNotNull(age.findViewById(R.id.dialogAgeSeekBar));
    }
}
