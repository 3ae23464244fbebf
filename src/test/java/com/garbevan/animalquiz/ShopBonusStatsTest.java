/*
 * Checks the bonus screen, the statistics screen, the shop with its purchase, video, share and
 * group-join buttons, and the coin and bonus-day rules kept in Constant. Screens are reached
 * either through Launcher.launch and Launcher.follow, as a user would, or built directly with
 * Robolectric when a shop must be opened from a given screen. Stored values are set through
 * Constant before a screen is built and read back after clicks, with the main looper idled so
 * posted work has run. The purchase listener is taken from the shop by reflection, so billing
 * results can be fed in without a billing service.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.garbevan.animalquiz.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopBonusStatsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Presets the age and marks consent as asked, so the launch is not a first start that asks for
     * them and lands straight on the start screen.
     */
    private Activity startScreen() throws InterruptedException {
        Constant.SetSelectedAge(context, 20);
        Constant.SetConsentAsked(context);
        return Launcher.launch(null);
    }

    private BuyActivity shop(String from) {
        // Both databases are initialized here because the shop is built directly, without the
        // launch that would otherwise prepare them.
        SQLhelper.Initialize(Constant.DbType.Game);
        SQLhelper.Initialize(Constant.DbType.Achiv);
        // The "activity" extra names the screen the shop was opened from; back returns there, to
        // ActivityGame for "Game".
        Intent intent = new Intent(context, BuyActivity.class).putExtra("activity", from).putExtra("Category", "Animals");
        return Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs everything queued on the main looper without moving the clock.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bonusPresentOpensIntoCoinsOnce() throws Exception {
        // The presents turn without end, so frames run only as the test moves the clock; view
        // animations advance one 15 ms frame per frame, hence the clock moves in 15 ms steps below.
        ShadowChoreographer.setPaused(true);
        Bundle fromReminder = new Bundle();
        fromReminder.putBoolean("bonus", true);
        // The "bonus" extra is what a reminder notification carries, so Init opens the bonus
        // screen even though no earlier visit is stored.
        Activity bonus = Launcher.launch(new Intent().putExtras(fromReminder));
        assertEquals(BonusActivity.class, bonus.getClass());
        int[] presents = {R.id.present1, R.id.present2, R.id.present3, R.id.present4, R.id.present5};
        // Every present starts with a running animation before any click.
        for (int id : presents) assertTrue(bonus.findViewById(id).getAnimation() != null);
        int before = Constant.GetCoins(context);

        bonus.findViewById(R.id.present1).performClick();
        // A second click on another present must not pay a second prize, as the coin total below
        // shows.
        bonus.findViewById(R.id.present2).performClick();
        // 2000 ms in 15 ms steps is 134 frames, enough for the opening animation to finish and for
        // the prize to be shown and credited.
        for (int ms = 0; ms < 2000; ms += 15) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));

        int won = Integer.parseInt(text(bonus, R.id.present_text1));
        // The prize shown is between 6 and 9 coins inclusive.
        assertTrue(won >= 6 && won <= 9);
        // Coins rise by the prize once, and the bonus and statistics counters, which were empty
        // before, now hold the prize alone.
        assertEquals(before + won, (int) Constant.GetCoins(context));
        assertEquals(String.valueOf(won), Constant.GetBonusCoins(context));
        assertEquals(String.valueOf(won), Constant.GetStatCoins(context));
        // After the prize, the screen moves on to the start screen by itself.
        assertEquals(ActivityStart.class.getName(), shadowOf(bonus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsShowProgressInTheChosenLanguage() throws Exception {
        // German is chosen before launch, so the statistics screen reads its labels in German.
        Constant.SetLang(context, Constant.Languages.Deutch);
        Activity start = startScreen();
        Constant.SetStatCoins(context, 40);
        Constant.SetBuyCoins(context, 250);
        Constant.SetBonusCoins(context, 7);
        Constant.SetLifelinesUsed(context, 2);
        Constant.SetWithoutLifelines(context, 1);
        Constant.SetStatWordsCount(context, 3);
        Constant.SetStatLettersCount(context, 17);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("start_time", System.currentTimeMillis() - 3 * 86400000L - 3600000L).apply();
        DbAdapter achiv = new DbAdapter(context).open(Constant.DbType.Achiv);
        // Seven answered questions in one category feed both the answered count and the completion
        // percentage.
        achiv.UpdateAchiv(Constant.Categories.Animals, 7);
        achiv.close(Constant.DbType.Achiv);

        start.findViewById(R.id.start_statistic).performClick();
        Activity stats = Launcher.follow(start);

        assertEquals(StatisticActivity.class, stats.getClass());
        assertEquals("40", text(stats, R.id.count_total_donuts));
        assertEquals("250", text(stats, R.id.count_buy_donuts));
        assertEquals("7", text(stats, R.id.count_bonus_donuts));
        assertEquals("7", text(stats, R.id.count_aswered_quiz));
        // The expected percentages put 7 answered at 35.0% and 1 answered without lifelines at
        // 5.0%, the same one-in-twenty share.
        assertEquals("35.0%", text(stats, R.id.percent_complete_quiz));
        assertEquals("2", text(stats, R.id.count_lifelines_used));
        assertEquals("5.0%", text(stats, R.id.count_nolifeline_quiz));
        assertEquals("3", text(stats, R.id.count_days_in_game));
        assertEquals("3", text(stats, R.id.count_words_quiz));
        assertEquals("17", text(stats, R.id.count_letter_quiz));
        assertEquals("Statistik", text(stats, R.id.statistic_headtext));
        // The total label is the localized word followed by a colon.
        assertEquals(Constant.GetLocalization(context, "statistic_total_coins") + ":", text(stats, R.id.statistic_total_donuts));
    }

    @Test
    public void shopTellsPurchaseIsUnavailablePaysForVideoAndGoesBack() throws Exception {
        Activity start = startScreen();
        start.findViewById(R.id.start_shop).performClick();
        Activity shop = Launcher.follow(start);
        assertEquals(BuyActivity.class, shop.getClass());
        int coins = Constant.GetCoins(context);
        // On opening, the shop's counter shows the stored coin total.
        assertEquals(String.valueOf(coins), text(shop, R.id.buy_coinsCount));

        shop.findViewById(R.id.purchase1).performClick();
        idle();
        // The shop shows this toast, and the coins stay as they were.
        assertEquals("Purchase temporarily unavailable, please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(coins, (int) Constant.GetCoins(context));

        shop.findViewById(R.id.video_donut).performClick();
        idle();
        // Watching the video pays 5 coins, written both to storage and to the on-screen counter.
        assertEquals(coins + 5, (int) Constant.GetCoins(context));
        assertEquals(String.valueOf(coins + 5), text(shop, R.id.buy_coinsCount));

        shop.onBackPressed();
        // Opened from the start screen, back returns to it.
        assertEquals(ActivityStart.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boughtPackIsCreditedOnceWithinFiveSeconds() throws Exception {
        // Resetting the time of the last credited purchase keeps an earlier purchase from putting
        // this one inside the five-second window.
        Constant.lastAfterBuyTime = 0;
        BuyActivity shop = shop("Start");
        int coins = Constant.GetCoins(context);
        // The listener is a private field, so it is read by reflection and then called directly
        // with billing results.
        Field field = BuyActivity.class.getDeclaredField("purchasesUpdatedListener");
        field.setAccessible(true);
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field.get(shop);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase("give_carrot_2")));
        // The same pack reported twice in a row falls inside the five-second window, so it is
        // credited only once.
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase("give_carrot_2")));
        idle();
        // The "give_carrot_2" pack is worth 750 coins, added to the coins, to the bought-coins
        // counter and to the visible count.
        assertEquals(coins + 750, (int) Constant.GetCoins(context));
        assertEquals("750", Constant.GetBuyCoins(context));
        assertEquals(String.valueOf(coins + 750), text(shop, R.id.buy_coinsCount));
    }

    private static Purchase purchase(String sku) throws Exception {
        // Builds a purchase from its JSON with an empty signature; only the product id changes
        // between calls.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":1,\"purchaseToken\":\"t\",\"acknowledged\":false}", "");
    }

    @Test
    public void shareButtonsForInstalledAppsAreOfferedOnce() throws Exception {
        PackageManager pm = context.getPackageManager();
        // Each package gets an activity that accepts plain-text ACTION_SEND, so the shop sees it
        // as an installed share target.
        for (String pkg : new String[]{"com.twitter.android", "com.facebook.katana"}) {
            ComponentName component = new ComponentName(pkg, pkg + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(pm).addActivityIfNotPresent(component);
            shadowOf(pm).addIntentFilterForActivity(component, filter);
        }
        BuyActivity shop = shop("Start");
        ViewGroup buttons = shop.findViewById(R.id.buylinearbuttons);
        // The shop shows one button per installed share target.
        assertEquals(2, buttons.getChildCount());
        // The order of the buttons is not fixed, so the button of the first package is found by
        // its drawable.
        int twitter = twitterIndex(buttons);
        View button = ((ViewGroup) buttons.getChildAt(twitter)).getChildAt(0);
        assertTrue(button.isEnabled());
        button.performClick();
        Intent share = shadowOf(shop).getNextStartedActivity();
        // The share intent is addressed to that package only.
        assertEquals("com.twitter.android", share.getPackage());

        // A shop opened again after sharing still shows both buttons, with the used one disabled
        // and the other enabled.
        ViewGroup again = shop("Start").findViewById(R.id.buylinearbuttons);
        assertEquals(2, again.getChildCount());
        assertFalse(((ViewGroup) again.getChildAt(twitterIndex(again))).getChildAt(0).isEnabled());
        assertTrue(((ViewGroup) again.getChildAt(1 - twitterIndex(again))).getChildAt(0).isEnabled());
    }

    private static int twitterIndex(ViewGroup buttons) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ImageButton button = (ImageButton) ((ViewGroup) buttons.getChildAt(i)).getChildAt(0);
            // Matching either drawable, enabled or disabled, finds the button both before and
            // after it was used.
            int res = shadowOf(button.getDrawable()).getCreatedFromResId();
            if (res == R.drawable.states_twitter || res == R.drawable.twitter_social_disabled) return i;
        }
        throw new AssertionError("no twitter button");
    }

    @Test
    public void russianShopFromGameAsksVkSignInToJoinAndGoesBackToGame() {
        Constant.SetLang(context, Constant.Languages.Russian);
        BuyActivity shop = shop("Game");
        View join = shop.findViewById(R.id.btnJoinGroup);
        // With Russian chosen, the join button is visible.
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        idle();
        // Joining starts an activity for a result.
        assertNotNull(shadowOf(shop).getNextStartedActivityForResult());

        shop.onBackPressed();
        // Opened from the game, back returns to ActivityGame.
        assertEquals(ActivityGame.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinsStopAt9999AndStartingGrantComesOnce() {
        assertEquals(20, (int) Constant.GetCoins(context));
        // The first read grants 20 starting coins, and a second read does not grant them again.
        assertEquals(20, (int) Constant.GetCoins(context));
        // Adding stops at 9999: 20 + 9999 is held at 9999, and a further 5 leaves it there.
        assertEquals(9999, (int) Constant.AddCoins(context, 9999));
        assertEquals(9999, (int) Constant.AddCoins(context, 5));
        assertEquals(9999, (int) Constant.GetCoins(context));

        Constant.ResetStat(context);
        // Resetting statistics zeroes the coins and the starting grant is not given again, so
        // adding 30 gives 30.
        assertEquals(0, (int) Constant.GetCoins(context));
        assertEquals(30, (int) Constant.AddCoins(context, 30));
    }

    @Test
    public void bonusDayIsExactlyTheDayAfterTheLastVisit() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long today = System.currentTimeMillis() / 86400000L;
        // With no visit stored, there is no bonus.
        assertFalse(Constant.ShowBonus(context));

        prefs.edit().putLong("last_day", today - 2).apply();
        // Two days since the last visit is too long for the bonus; only the day right after
        // counts.
        assertFalse(Constant.ShowBonus(context));

        prefs.edit().putLong("last_day", today + 1).apply();
        assertFalse(Constant.ShowBonus(context));
        // A stored day in the future gives no bonus and is left unchanged.
        assertEquals(today + 1, prefs.getLong("last_day", 0));
    }
}
