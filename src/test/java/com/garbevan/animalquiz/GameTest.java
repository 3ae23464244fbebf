/*
 * Robolectric tests that drive the game screen as a player would. They click letter buttons,
 * answer slots and lifeline dialogs, and stroke the scratch cover with touch events. They then
 * check the coins, statistics and answered counts read back through Constant. The main looper is
 * advanced in 10 ms steps with frames paused, so animations, shake timers and click guards run on
 * simulated time. tearDown clears any promo advert a test installs.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Frames follow the clock, so animations take their real time.
        ShadowChoreographer.setPaused(true);
        SQLhelper.Initialize(Constant.DbType.Game);
        SQLhelper.Initialize(Constant.DbType.Achiv);
        Constant.SetSelectedAge(ctx, 20);
        Constant.SetLang(ctx, Constant.Languages.English);
        Constant.GetCoins(ctx);
        // The game's click guards expect an uptime of some seconds, as on a device.
        idle(5000);
    }

    @After
    public void tearDown() {
        Constant.adverts = null;
        Constant.promoId = -1;
    }

    @Test
    public void playQuestionPaysCarrotsAndOpensNext() throws Exception {
        Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        start.findViewById(R.id.start_play).performClick();
        Activity game = Launcher.follow(start);
        idle(100);
        // The first question is the cat.
        assertEquals(R.drawable.cat, drawn(game.findViewById(R.id.picname_quest)));
        assertEquals("1 / 20", text(game.findViewById(R.id.game_current_num)));
        List<Button> buttons = buttons(game);
        // split("") gives one string per letter, so the 16 buttons yield 16 letters. Removing C, A
        // and T leaves the decoys, which must all come from the English letter list.
        List<String> others = new ArrayList<>(Arrays.asList(joined(buttons).split("")));
        assertEquals(16, others.size());
        for (String c : "CAT".split("")) assertTrue(others.remove(c));
        assertTrue(Arrays.asList(Constant.GetLetters(Constant.Languages.English)).containsAll(others));

        List<TextView> slots = slots(game);
        // A button's letter goes to the first slot. Tapping that slot sends the letter back and
        // shows the button again.
        tap(buttons.get(0));
        assertEquals(text(buttons.get(0)), text(slots.get(0)));
        tap(slots.get(0));
        assertEquals("", joined(slots));
        assertEquals(View.VISIBLE, buttons.get(0).getVisibility());

        // Fills all three slots with wrong letters. A full wrong answer shakes each slot and
        // neither counts nor moves on.
        for (Button b : buttons) if (!"CAT".contains(text(b)) && joined(slots).length() < 3) tap(b);
        for (TextView slot : slots) assertTrue(slot.getAnimation() instanceof TranslateAnimation);
        idle(1000);
        assertEquals(0, answered());
        assertNull(shadowOf(game).peekNextStartedActivity());
        // Each slot is emptied before the correct spelling.
        for (TextView slot : slots) tap(slot);

        spell(game);
        idle(1000);
        // A right answer reveals the whole cover and leaves 30 coins, a coin statistic of 10, one
        // word, and both the rate and advert counters at 1.
        assertEquals(1f, scratch(game).getScratchedRatio(), 0);
        assertEquals(30, coins());
        assertEquals("10", Constant.GetStatCoins(ctx));
        assertEquals("1", Constant.GetStatWordsCount(ctx));
        assertEquals(1, answered());
        assertEquals(1, (int) Constant.GetRateCount(ctx));
        assertEquals(1, (int) Constant.GetAdvertCount(ctx));

        game = Launcher.follow(game);
        idle(100);
        spell(game);
        idle(1000);
        assertEquals(2, answered());
        // The second answer brings the advert counter back to 0.
        assertEquals(0, (int) Constant.GetAdvertCount(ctx));
    }

    @Test
    public void lifelinesAskChargeAndAct() {
        // The boundaries below prove the costs: open 20, remove 35 and skip 50. Each shortfall
        // shows the no-lifeline dialog.
        setCoins(19);
        Activity game = open();
        click(game, R.id.open_btn);
        assertNotNull(getLatestDialog().findViewById(R.id.dialog_nolifeline_watchvideo));
        // From that dialog, the shop button leads to BuyActivity.
        getLatestDialog().findViewById(R.id.dialog_nolifeline_shop).performClick();
        assertEquals(BuyActivity.class, next(game));

        // Exactly the cost is enough; a coin less shows the shop offer instead.
        game = open();
        List<TextView> slots = slots(game);
        setCoins(20);
        // Declining keeps the coins; accepting takes the full 20.
        answer(game, R.id.open_btn, R.id.message_no);
        assertEquals(20, coins());
        answer(game, R.id.open_btn, R.id.message_ok);
        assertEquals(0, coins());
        // Open acts on the slot tapped next, here slot 1, which then shows A.
        tap(slots.get(1));
        assertEquals("A", text(slots.get(1)));

        setCoins(34);
        answer(game, R.id.remove_btn, R.id.dialog_nolifeline_close);
        setCoins(35);
        answer(game, R.id.remove_btn, R.id.message_ok);
        idle(400);
        assertEquals(0, coins());
        // Remove leaves only the three answer letters enabled.
        assertEquals(3, enabled(game).length());
        for (String c : "CAT".split("")) assertTrue(enabled(game).contains(c));

        setCoins(49);
        answer(game, R.id.skip_btn, R.id.dialog_nolifeline_close);
        setCoins(50);
        answer(game, R.id.skip_btn, R.id.message_ok);
        // Skip fills in the answer after its animation but, unlike a spelled answer, adds nothing
        // to the coin statistic.
        idle(1300);
        assertEquals("CAT", joined(slots));
        assertEquals(0, coins());
        assertEquals("0", Constant.GetStatCoins(ctx));
        assertEquals(1, answered());
    }

    @Test
    public void openOneTakesRepeatedLetterFromUnopenedSlot() {
        firstAnswer("Deer");
        // 75 coins pay for one remove and two opens.
        setCoins(75);
        Activity game = open();
        answer(game, R.id.remove_btn, R.id.message_ok);
        idle(400);
        List<TextView> slots = slots(game);
        answer(game, R.id.open_btn, R.id.message_ok);
        tap(slots.get(1));
        // Both E buttons are used: one opened in slot 1, one wrongly in slot 3; slot 2 is opened next.
        for (String c : "DRE".split("")) for (Button b : buttons(game)) if (b.isEnabled() && b.isShown() && text(b).equals(c)) { tap(b); break; }
        assertEquals("DERE", joined(slots));
        // Opening slot 2 and then tapping whatever is still enabled must end with DEER and one
        // answered question.
        answer(game, R.id.open_btn, R.id.message_ok);
        tap(slots.get(2));
        for (Button b : buttons(game)) if (b.isEnabled() && b.isShown()) tap(b);
        idle(1000);
        assertEquals("DEER", joined(slots));
        assertEquals(1, answered());
    }

    @Test
    public void askFriendsSharesByLanguage() {
        // In English the request only shows a toast about the missing app; in Russian an activity
        // is started for a result instead.
        click(open(), R.id.check_btn);
        assertEquals("You don't have facebook application", ShadowToast.getTextOfLatestToast());

        Constant.SetLang(ctx, Constant.Languages.Russian);
        Activity game = open();
        click(game, R.id.check_btn);
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void leftQuestionIsRestored() {
        setCoins(50);
        Activity game = open();
        // A stroke at half height must change the carrot count away from 10.
        scratchAcross(game, 0.5f);
        String cover = cover(game);
        assertFalse(cover.startsWith("10 "));
        answer(game, R.id.remove_btn, R.id.message_ok);
        idle(400);
        // Taps only the first enabled button, so one letter sits in a slot on leaving.
        for (Button b : buttons(game)) if (b.isEnabled() && joined(slots(game)).isEmpty()) tap(b);
        String letters = joined(buttons(game)) + joined(slots(game));
        // Back returns to the start screen; the reopen checks below show that the question was
        // saved.
        game.onBackPressed();
        assertEquals(ActivityStart.class, next(game));

        game = open();
        assertEquals(cover, cover(game));
        assertEquals(letters, joined(buttons(game)) + joined(slots(game)));
        assertEquals(3, enabled(game).length());
        // The reopened game keeps the cover, letter layout and removal, plus the 15 coins left
        // after paying 35 out of 50.
        assertEquals(15, coins());
        assertEquals("1", Constant.GetLifelinesCount(ctx));

        // Saved again, a restored question keeps carrots, scratch and removal, not letters.
        game.findViewById(R.id.coinsCount).performClick();
        // Leaving through the coin counter to the shop saves the question a second time.
        assertEquals(BuyActivity.class, next(game));
        game = open();
        assertEquals(cover, cover(game));
        assertEquals("", joined(slots(game)));
        assertEquals(3, enabled(game).length());
    }

    @Test
    public void outOfQuestionsShowsMessageOnStart() throws Exception {
        // With progress at question 20, following the game's launch shows a dialog with the
        // localized no_questions text.
        progress(20);
        Activity game = open();
        Launcher.follow(game);
        String info = text(getLatestDialog().findViewById(R.id.InfoTextView));
        assertEquals(Constant.GetLocalization(ctx, "no_questions"), info);
    }

    @Test
    public void hintsVideoAndPromoOffers() {
        setCoins(60);
        progress(9);
        promoAndroidClass promo = new promoAndroidClass();
        promo.setname("Other game");
        // Every link points at port 9 on the local host, and the test expects the promo image to
        // still show the progress_big stub.
        promo.setimage("http://127.0.0.1:9/p.png");
        promo.setIconImage("http://127.0.0.1:9/i.png");
        promo.setlink("http://127.0.0.1:9/other");
        Constant.adverts = new ArrayList<>(Collections.singletonList(promo));
        Constant.promoId = 0;
        Robolectric.buildActivity(ActivityStart.class).setup();
        // Of the games opened after the start screen, the first four hide the promo button; the
        // fifth shows it along with a lifeline shop dialog.
        for (int i = 1; i < 5; i++) assertEquals(View.INVISIBLE, open().findViewById(R.id.game_promo_btn).getVisibility());
        // Shake times are measured from just before the fifth game opens.
        long opened = SystemClock.uptimeMillis();
        Activity game = Robolectric.buildActivity(ActivityGame.class).setup().get();
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_promo_btn).getVisibility());
        assertNotNull(getLatestDialog().findViewById(R.id.lifeline_shop));

        click(game, R.id.game_promo_btn);
        Dialog dialog = getLatestDialog();
        assertEquals("Other game", text(dialog.findViewById(R.id.dialog_promo_header)));
        assertEquals(R.drawable.progress_big, drawn(dialog.findViewById(R.id.dialog_promo_image)));
        dialog.findViewById(R.id.dialog_promo_button).performClick();
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:9/other", link.getAction() + " " + link.getDataString());

        // With 60 coins, the skip button starts shaking between 34.9 and 35.1 s after opening.
        assertFalse(shakesAt(game, R.id.skip_btn, opened + 34900));
        assertTrue(shakesAt(game, R.id.skip_btn, opened + 35100));
        setCoins(49);
        long tapped = SystemClock.uptimeMillis();
        // With 49 coins, below the skip cost, a letter tap restarts the wait, and the hint then
        // shakes remove instead of skip.
        buttons(game).get(0).performClick();
        assertTrue(shakesAt(game, R.id.remove_btn, tapped + 35100));
        assertFalse(shakesAt(game, R.id.skip_btn, tapped + 35100));
    }

    @Test
    public void carrotsFollowScratchedShareAndSpaceNeedsNoLetter() throws Exception {
        firstAnswer("Polar bear");
        Activity game = open();
        // Each of the nine letters of Polar bear gets a slot; the space takes none.
        assertEquals(9, slots(game).size());
        // Two close strokes clear about a quarter of the cover, leaving 7 carrots; clearing it all leaves 1, not 0.
        scratchAcross(game, 0.2f, 0.25f);
        assertEquals(7, carrots(game));
        scratchAcross(game, 0f, 0.1f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f);
        assertEquals(1, carrots(game));
        spell(game);
        idle(1000);
        assertEquals(21, coins());
        assertEquals(1, answered());
        // The words statistic reads 2 after this single answer, where CAT gave 1.
        assertEquals("2", Constant.GetStatWordsCount(ctx));
    }

    /** Idles in steps shorter than a frame, so each frame runs at its time. */
    private static void idle(long ms) {
        // Runs what is already due, then advances the clock in 10 ms steps; for example, 25 ms
        // runs steps of 10, 10 and 5.
        shadowOf(getMainLooper()).idle();
        for (long t = 0; t < ms; t += 10) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
    }

    private static Activity open() {
        Activity game = Robolectric.buildActivity(ActivityGame.class).setup().get();
        // Every helper idles after acting, so screens and taps have settled before the asserts.
        idle(400);
        return game;
    }

    private static void tap(View view) {
        view.performClick();
        idle(400);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static void answer(Activity activity, int lifeline, int button) {
        click(activity, lifeline);
        Dialog dialog = getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean shakesAt(Activity activity, int id, long uptime) {
        // Jumps straight to 200 ms before the target time, then steps through the last 200 ms
        // frame by frame, so the shake starts if it is due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(uptime - 200 - SystemClock.uptimeMillis()));
        idle(200);
        return activity.findViewById(id).getAnimation() instanceof TranslateAnimation;
    }

    private static Class<?> next(Activity activity) { return Launcher.classOf(shadowOf(activity).getNextStartedActivity()); }

    private int answered() { return Constant.AnsweredCount(ctx); }

    private int coins() { return Constant.GetCoins(ctx); }

    /**
     * Adds the difference, which is negative when lowering the balance.
     */
    private void setCoins(int coins) { Constant.AddCoins(ctx, coins - coins()); }

    /** Sets the English answer of the first question. */
    private void firstAnswer(String english) {
        // Edits the game database file on the test device, where the first question has id 1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("common_1_1.jar").getPath(), null, 0);
        db.execSQL("UPDATE quest SET answer_en = ? WHERE _id = 1", new Object[]{english});
        db.close();
    }

    private void progress(int questionId) {
        DbAdapter achiv = new DbAdapter(ctx).open(Constant.DbType.Achiv);
        achiv.UpdateAchiv(Constant.Categories.Animals, questionId);
        achiv.close(Constant.DbType.Achiv);
    }

    /** Carrots shown and share scratched. */
    private String cover(Activity activity) { return carrots(activity) + " " + scratch(activity).getScratchedRatio(); }

    private int carrots(Activity activity) {
        // Reads the carrot count from the add button's drawable: the text of its entry name after
        // the first six characters, parsed as a number.
        return Integer.parseInt(ctx.getResources().getResourceEntryName(drawn(activity.findViewById(R.id.add_btn))).substring(6));
    }

    private static int drawn(View image) { return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId(); }

    private static WScratchView scratch(Activity activity) { return views(activity.findViewById(R.id.main_frame), WScratchView.class).get(0); }

    /** A stroke across the whole width at each given share of the height. */
    private static void scratchAcross(Activity activity, float... heights) {
        WScratchView view = scratch(activity);
        for (float share : heights) {
            float y = view.getHeight() * share;
            // One straight stroke from the left edge to the right edge at height y, followed by a
            // lift.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        }
    }

    private static void spell(Activity activity) {
        List<Button> buttons = buttons(activity);
        for (TextView slot : slots(activity))
            for (Button b : buttons)
                if (b.getVisibility() == View.VISIBLE && text(b).equals(slot.getTag(R.id.tag_id))) {
                    tap(b);
                    break;
                }
    }

    private static String enabled(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (Button b : buttons(activity)) if (b.isEnabled()) out.append(b.getText());
        return out.toString();
    }

    private static String text(View view) { return ((TextView) view).getText().toString(); }

    private static String joined(List<? extends TextView> views) {
        StringBuilder out = new StringBuilder();
        for (TextView v : views) out.append(v.getText());
        return out.toString();
    }

    private static List<TextView> slots(Activity activity) {
        List<TextView> out = views(activity, TextView.class);
        // Slots are the tagged TextViews that are not buttons. Button extends TextView, so buttons
        // must be excluded.
        out.removeIf(v -> v instanceof Button || v.getTag(R.id.tag_id) == null);
        return out;
    }

    private static List<Button> buttons(Activity activity) { return views(activity, Button.class); }

    /**
     * Only views under the letters frame are searched.
     */
    private static <T> List<T> views(Activity activity, Class<T> type) { return views(activity.findViewById(R.id.game_frame_letters), type); }

    private static <T> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Searches depth-first in child order, with the root included.
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return out;
    }
}
