/*
 * Checks the start screen: the age dialog and the ad settings it sets, content ratings by age,
 * language choice, the settings dialog, the exit and rate prompts, leaderboard sign-in and the
 * promo list. Most tests store an age and then build ActivityStart directly, so no age dialog
 * appears, and drive it with clicks that also run the main looper. Dialogs are found as the latest
 * one Robolectric recorded. Both databases are prepared before each test because the screens read
 * them at start.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.garbevan.animalquiz.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SQLhelper.Initialize(Constant.DbType.Game);
        SQLhelper.Initialize(Constant.DbType.Achiv);
    }

    /** A start screen for a player who already gave the age. */
    private ActivityStart start(int age) {
        // Storing the age first keeps the age dialog from opening.
        Constant.SetSelectedAge(context, age);
        return Robolectric.buildActivity(ActivityStart.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click lets dialogs, toasts and activity starts posted by the handler
        // appear before the caller checks them.
        shadowOf(getMainLooper()).idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void chooseAge(int age) {
        Dialog dialog = dialog();
        ((HorisontalSeekBar) dialog.findViewById(R.id.dialogAgeSeekBar)).setProgress(age);
        // The dialog reads the seek bar's progress when confirm is pressed.
        click(dialog.findViewById(R.id.dialogAgeConfirm));
    }

    @Test
    public void firstStartAsksAgeSetsAdsByAgeAndCreditsGiftOnce() throws Exception {
        // A pending gift of 15 coins is stored before the first start.
        Constant.SetGiftSize(context, 15);
        Activity screen = Launcher.launch(null);

        // The gift comes before the starting grant of 20.
        assertEquals(35, (int) Constant.GetCoins(context));
        // The gift is announced with a toast that names its size.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("15"));
        Dialog age = dialog();
        chooseAge(0);
        // An age of 0 is refused, and the dialog stays open.
        assertTrue(age.isShowing());
        assertEquals(0, Constant.GetSelectedAge(context));
        chooseAge(15);
        assertFalse(age.isShowing());
        assertEquals(15, Constant.GetSelectedAge(context));
        // At 15 the rating button stays disabled, tracking consent is off and isAppodeal stays
        // false.
        assertFalse(screen.findViewById(R.id.start_rating).isEnabled());
        assertFalse(Constant.GetConsentAccept(context));
        assertFalse(Constant.isAppodeal);

        Robolectric.buildActivity(ActivityStart.class).setup();
        // A second start neither pays the gift again nor shows another toast.
        assertEquals(35, (int) Constant.GetCoins(context));
        assertEquals(1, ShadowToast.shownToastCount());

        // A fresh install answering 16.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        screen = Robolectric.buildActivity(ActivityStart.class).setup().get();
        chooseAge(16);
        // At 16 the rating button is enabled and both consent and isAppodeal turn on, unlike at
        // 15.
        assertTrue(screen.findViewById(R.id.start_rating).isEnabled());
        assertTrue(Constant.GetConsentAccept(context));
        assertTrue(Constant.isAppodeal);
    }

    @Test
    public void contentRatingFollowsAgeBands() {
        String[] expected = {RequestConfiguration.MAX_AD_CONTENT_RATING_G, RequestConfiguration.MAX_AD_CONTENT_RATING_PG,
                RequestConfiguration.MAX_AD_CONTENT_RATING_T, RequestConfiguration.MAX_AD_CONTENT_RATING_MA};
        // 6 gives G, 7 PG, 12 T and 16 MA; only these ages are checked.
        int[] ages = {6, 7, 12, 16};
        for (int i = 0; i < ages.length; i++) {
            Constant.SetSelectedAge(context, ages[i]);
            assertEquals("age " + ages[i], expected[i], Constant.GetContentRating(context));
        }
    }

    @Test
    public void flagChangesLanguageOfStartAndLaterScreens() {
        Constant.SetLang(context, Constant.Languages.English);
        ActivityStart screen = start(20);
        String englishPlay = text(screen, R.id.start_play);
        View panel = screen.findViewById(R.id.language_linear);

        // The flag button opens the language panel.
        click(screen.findViewById(R.id.lang_button));
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(screen.findViewById(R.id.lang_de));

        assertEquals(Constant.Languages.Deutch, Constant.GetLang(context));
        // Picking a language hides the panel as INVISIBLE, not GONE, and relabels the screen at
        // once.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(Constant.GetLocalization(context, "play"), text(screen, R.id.start_play));
        assertNotEquals(englishPlay, text(screen, R.id.start_play));
        assertEquals(Constant.GetLocalization(context, "settings"), text(screen, R.id.start_settings));
        // A screen built later reads the stored language too.
        Activity statistic = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        assertEquals(Constant.GetLocalization(context, "statistic"), text(statistic, R.id.statistic_headtext));
    }

    @Test
    public void deviceLocaleDecidesWithoutChoice() {
        Locale saved = Locale.getDefault();
        try {
            String[][] cases = {{"fr", "FR", "France"}, {"pt", "BR", "Portugal"}, {"uk", "UA", "Russian"}, {"ja", "JP", "English"}};
            for (String[] c : cases) {
                // No language is stored, so the default locale decides: French and Brazilian
                // Portuguese map to their own languages, Ukrainian to Russian, and Japanese falls
                // back to English.
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[0], Constant.Languages.valueOf(c[2]), Constant.GetLang(context));
            }
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void settingsToggleSoundResetProgressOpenPolicyAndConsent() {
        Constant.SetLang(context, Constant.Languages.English);
        // The first read takes the starting grant of 20, so adding 50 makes the 70 checked before
        // the reset.
        Constant.GetCoins(context);
        Constant.AddCoins(context, 50);
        Constant.SetStatCoins(context, 50);
        DbAdapter db = new DbAdapter(context);
        db.open(Constant.DbType.Achiv);
        // An achievement entry makes AnsweredCount nonzero, so the reset has something to clear.
        db.UpdateAchiv(Constant.Categories.Animals, 3);
        db.close(Constant.DbType.Achiv);
        assertTrue(Constant.AnsweredCount(context) > 0);
        ActivityStart screen = start(20);
        ShadowActivity shadow = shadowOf(screen);

        click(screen.findViewById(R.id.start_settings));
        Dialog settings = dialog();
        assertTrue(Constant.GetSounded(context));
        // Each click on the sound button flips the stored flag.
        click(settings.findViewById(R.id.dialog_settings_sound));
        assertFalse(Constant.GetSounded(context));
        click(settings.findViewById(R.id.dialog_settings_sound));
        assertTrue(Constant.GetSounded(context));

        click(settings.findViewById(R.id.dialog_settings_reset));
        Dialog ask = dialog();
        // Pressing reset only asks; the coins are unchanged until the confirm button.
        assertEquals(70, (int) Constant.GetCoins(context));
        click(ask.findViewById(R.id.dialogButtonCustom));
        // Confirming zeroes the coins, the coin statistics and the answered count.
        assertEquals(0, (int) Constant.GetCoins(context));
        assertEquals("0", Constant.GetStatCoins(context));
        assertEquals(0, (int) Constant.AnsweredCount(context));

        click(settings.findViewById(R.id.dialog_settings_police));
        Intent english = shadow.getNextStartedActivity();
        // The language changes while the settings dialog stays open, and the policy link is chosen
        // again on each click, so the two intents differ.
        Constant.SetLang(context, Constant.Languages.Russian);
        click(settings.findViewById(R.id.dialog_settings_police));
        Intent russian = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, english.getAction());
        assertEquals(Intent.ACTION_VIEW, russian.getAction());
        assertNotEquals(english.getData(), russian.getData());

        click(settings.findViewById(R.id.dialog_settings_ad_tracking));
        // Accept and not-accept set the tracking consent on and off.
        click(dialog().findViewById(R.id.dialog_tracking_accept));
        assertTrue(Constant.GetConsentAccept(context));
        click(settings.findViewById(R.id.dialog_settings_ad_tracking));
        click(dialog().findViewById(R.id.dialog_tracking_notaccept));
        assertFalse(Constant.GetConsentAccept(context));
        // At 12, the same button opens the under-age dialog instead.
        Constant.SetSelectedAge(context, 12);
        click(settings.findViewById(R.id.dialog_settings_ad_tracking));
        assertNotNull(dialog().findViewById(R.id.dialog_underageaccept));
    }

    @Test
    public void backAsksBeforeExit() {
        ActivityStart screen = start(20);
        screen.onBackPressed();
        Dialog ask = dialog();
        // Cancel closes the exit prompt and keeps the screen.
        click(ask.findViewById(R.id.dialogButtonCancelCustom));
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // Dismissing the prompt by cancelling, not by a button, still finishes the screen.
        dialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        screen = start(20);
        screen.onBackPressed();
        // Confirming exit finishes the screen.
        click(dialog().findViewById(R.id.dialogButtonCustom));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratePromptAfter25Solved() {
        // At 24 solved, no prompt appears.
        Constant.AddRateCount(context, 24);
        start(20);
        assertNull(ShadowDialog.getLatestDialog());

        Constant.AddRateCount(context, 1);
        start(20);
        // Later resets the count to 0, so the prompt waits for 25 more.
        click(dialog().findViewById(R.id.dialogButtonLater));
        assertEquals(0, (int) Constant.GetRateCount(context));

        Constant.AddRateCount(context, 25);
        ActivityStart screen = start(20);
        click(dialog().findViewById(R.id.dialogButtonRate));
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the app's store page by package name.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

        // After Rate, the prompt stays away until the "isAsked" preference is removed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("isAsked").commit();
        start(20);
        Dialog rate = dialog();
        click(rate.findViewById(R.id.dialogButtonCancelRate));
        start(20);
        // After a cancel, the next start creates no new dialog, so the latest dialog is still the
        // one cancelled.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leaderboardStartsSignInAndDropsFailedResult() {
        ActivityStart screen = start(20);
        ShadowActivity shadow = shadowOf(screen);
        click(screen.findViewById(R.id.start_rating));
        // The first started activity is dropped, so the next check reads the sign-in request.
        shadow.getNextStartedActivity();
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        // Sign-in is started for a result with request code 9001.
        assertEquals(9001, signIn.requestCode);

        shadow.receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        // A cancelled sign-in result starts nothing further.
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void promoListLoadedOncePerProcess() throws InterruptedException {
        // Clearing the cached list forces a load on this start.
        Constant.adverts = null;
        start(20);
        // The list arrives from a background thread, so the test polls for up to two seconds of
        // real time.
        for (int i = 0; i < 200 && Constant.adverts == null; i++) Thread.sleep(10);
        ArrayList<promoAndroidClass> adverts = Constant.adverts;
        assertNotNull(adverts);
        start(20);
        // A second start in the same process keeps the same list object; the short wait gives a
        // reload time to show itself.
        for (int i = 0; i < 10 && Constant.adverts == adverts; i++) Thread.sleep(10);
        assertSame(adverts, Constant.adverts);
    }
}
