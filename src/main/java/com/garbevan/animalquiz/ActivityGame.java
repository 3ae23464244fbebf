/*
 * Runs one round of the picture quiz: it loads the current question from the database, picks the
 * answer in the app language, and lays out 16 shuffled letter buttons under a row of answer slots
 * while a scratch layer hides the picture. Scratching lowers the carrot reward from 10 to 1. Taps
 * move letters between buttons and slots through AnimateBtn and undoChar, and every finished move
 * calls checkResult, which ends in CorrectAnswer (coins, statistics, achievement, next round) or
 * IncorrectAnswer. Paid lifelines pass through AskLifeline and checkSum. The round's progress is
 * kept in default shared preferences under the answer word, so reopening the same question
 * restores it.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;

import com.appodeal.ads.Appodeal;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.requests.VKRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The activity registers itself as the global rewarded-ad callback, so a finished rewarded video
 * reaches RewardedEarned here and grants coins.
 */
public class ActivityGame extends Activity implements Constant.GlobalRewardedCallback {
	/**
	 * fromGame and withLifeLine are initialised from this field, so all three start false.
	 */
	private Boolean showMessage = false;
	private Boolean fromGame = showMessage;
	/**
	 * Set only by the skip lifeline; when true, AnimateResult awards 0 coins for the solved
	 * question.
	 */
	private Boolean withLifeLine = showMessage;
	AdView adView;
	private QuestClass quest;
	/**
	 * Answer slots in word order, so index i is position i of the answer; each slot's tag
	 * (R.id.tag_id) holds the letter that belongs there.
	 */
	ArrayList<TextView> wordChars = new ArrayList<TextView>();
	/**
	 * Letter buttons in creation order; an index here is the same index in btnStrings and
	 * btnEnabler.
	 */
	ArrayList<Button> buttonsChars = new ArrayList<Button>();
	/**
	 * Letter currently held by each slot: "" when empty, "-" or " " for separator slots that are
	 * filled from the start.
	 */
	private String[] textStrings;
	/**
	 * Whether a tap on a slot may act on it (undo its letter or receive an opened letter).
	 */
	private Boolean[] textEnabler;
	/**
	 * Slots filled by the open-one lifeline; they are never undone and are skipped when buttons
	 * look for an empty slot.
	 */
	private Boolean[] textOpened;
	/**
	 * Counts finished vertical shakes after a correct answer; FinishIt runs when it reaches
	 * charAnimationFinishCount.
	 */
	int charCountAnimated = 0;
	int animateTextView = 0;
	/**
	 * True while a button's letter is still free to be placed; AnimateBtn clears it and undoChar
	 * sets it again.
	 */
	private Boolean[] btnEnabler;
	private String[] btnStrings;
	/**
	 * True between buying the open-one lifeline and tapping a slot; while set, letter buttons,
	 * other lifelines, the buy menu and leaving the screen do nothing.
	 */
	private Boolean openOne = false;
	/**
	 * Cleared by any lifeline; SetStatistic counts a win without lifelines only while it is still
	 * true.
	 */
	private Boolean withoutLifeline = true;
	private WScratchView scratchView;

	/**
	 * Lifeline prices in coins. checkSum compares them with the balance, the *Btn methods deduct
	 * them, and AskLifeline shows them by replacing "0" in the localized price text.
	 */
	Integer checCost = 20;
	Integer openCost = 20;
	Integer skipCost = 50;
	Integer removeCost = 35;

	/**
	 * Lets the result dialog's dismiss listener start the next round only when the OK button has
	 * not already done so.
	 */
	private Boolean DoOnDismiss = false;
	/**
	 * Set by CorrectAnswer; afterwards lifelines, the buy menu and back navigation are ignored so
	 * the finishing animation can load the next round.
	 */
	private Boolean correctAnswer = false;
	/**
	 * Saved as isRemoveUsed so the remove lifeline can be reapplied when the question is reopened.
	 */
	public Boolean removeUsed = false;
	/**
	 * Restored isRemoveUsed flag; makes RemoveUnusedBtn hide buttons again at start without
	 * charging coins or counting a lifeline.
	 */
	private Boolean removeOnStart = false;
	/**
	 * Answer in the current language; it is also the key that decides whether saved state belongs
	 * to this question.
	 */
	private String wordQuest = "";
	/**
	 * Two rows of 8 buttons; it also caps the answer length accepted by GenerateWordLetters.
	 */
	int buttons_count = 16;
	/**
	 * Reward starts at 10 carrots; curCount only goes down as the picture is scratched and is paid
	 * out as coins on a correct answer.
	 */
	int lastCount = 10;
	int curCount = lastCount;
	private boolean videoViewed = false;

	/**
	 * Inactivity timer created by startTimer and cancelled by stopTimer.
	 */
	private CountDownTimer timer;
	private DbAdapter gameAdapterGame;
	private DbAdapter gameAdapterAchiv;
	/**
	 * True when onCreate found saved state for this same answer.
	 */
	private Boolean is_recovered = false;
	/**
	 * Serialized scratch paths from the scratch view, restored on start and written back by
	 * SaveState.
	 */
	private String canvasPaths = "";

	/**
	 * Number of non-space slots whose vertical shake must finish before the next round loads.
	 */
	int charAnimationFinishCount = 0;
	// integer to limit clicks of a single item
	private final long minimumInterval = 500; //0.5 second between each click
	// This holds the last clicked time
	private Map<View, Long> lastClickMap = new WeakHashMap<View, Long>();
	// VK
	private static VKScope[] sMyScope = {VKScope.WALL, VKScope.PHOTOS};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
		Constant.isFromGame = true;
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if(b != null)
    		fromGame = b.getBoolean("fromGame");
		// Registered before the rewarded ad loads, so a reward earned from any dialog on this
		// screen arrives at RewardedEarned.
		Constant.globalRewardedCallback = this;
		Constant.LoadRewarded(this);
		Constant.LoadInterstitial(this);
		PrepareBottomAdvert();

		FrameLayout layout = (FrameLayout) findViewById(R.id.main_frame);
    	// The scratch layer is added on top of the main frame, so it covers the picture; its
    	// scratch callback feeds updatePercentage.
    	scratchView = new WScratchView(this);

    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		scratchView.setLayoutParams(params);

		scratchView.setScratchDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.scratch, null));
		scratchView.setAntiAlias(true);
		scratchView.setScratchable(true);

		layout.addView(scratchView);

		scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {
			@Override
			public void onScratch(float f) {
				updatePercentage(f);
			}

			@Override
			public void onDetach(boolean b) {

			}
		});
    	// The question number comes from the achievements database and the question itself from
    	// the game database; each adapter is opened only for its single call.
    	gameAdapterAchiv = new DbAdapter(this);
	    gameAdapterAchiv.open(Constant.DbType.Achiv);
    	int questNumber = gameAdapterAchiv.getQuestionId();
    	gameAdapterAchiv.close(Constant.DbType.Achiv);
    	gameAdapterGame = new DbAdapter(this);
		gameAdapterGame.open(Constant.DbType.Game);
    	quest = gameAdapterGame.GetQuestion(questNumber, Constant.Categories.Animals);
    	gameAdapterGame.close(Constant.DbType.Game);
		// An id of -1 means GetQuestion returned no question; the start screen opens with its
		// message flag and the rest of the setup is skipped.
		if(quest._id == -1)
		{
			LoadStartOrRatingActivity(true);
			return;
		}
		SetCenterImage();
		// Get shared preferences for later use
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Restore last id
		String last_id = prefs.getString("last_id", "");
		// set correct word from right language
		switch(Constant.GetLang(this)) {
            case Russian:
                wordQuest = quest.answer_rus;
                break;
            case English:
                wordQuest = quest.answer_en;
                break;
            case Deutch:
                wordQuest = quest.answer_de;
                break;
            case France:
                wordQuest = quest.answer_fr;
                break;
            case Spain:
                wordQuest = quest.answer_es;
                break;
            case Portugal:
            	wordQuest = quest.answer_por;
				break;
		}

		String savedButtons = "";
		String savedText = "";
		// Saved progress is used only when the stored last_id equals this answer; otherwise the
		// round starts fresh with 10 carrots and random buttons.
		if (wordQuest.equals(last_id)) {
			is_recovered = true ;
			// restore is removeButton used
			removeOnStart = prefs.getBoolean("isRemoveUsed", false);
			savedButtons = prefs.getString("last_buttons", "");
			savedText = prefs.getString("last_answer", "");
			curCount = prefs.getInt("carrot_have", 10);
			canvasPaths = prefs.getString("canvas_paths", "");
		}
		
		// set letter go down generated
		GenerateWordLetters(wordQuest.toUpperCase(), Constant.GetLang(this), R.id.game_frame_letters, savedButtons);
		//Set previous state 
		if (canvasPaths != "") {
			scratchView.RestoreState(canvasPaths);
		}
		if (curCount != 10) {
			SetCenterCarrots(curCount);
		}
		// Hidden buttons are hidden again before saved letters are replayed, and the restored flag
		// stops a second charge.
		if (removeOnStart) {
			RemoveUnusedBtn();
		}
		// show saved answer from previous game
		if (!savedText.equals("")) {
			// The saved answer has one character per slot, with "*" for an empty one. Each other
			// character is sent from the first still-free button with that letter into slot i; for
			// "C*T", slot 0 gets the first C button, slot 1 stays empty and slot 2 gets a T.
			for (int i = 0; i < savedText.length(); i++) {
				String temp = String.valueOf(savedText.charAt(i));
				if (temp.equals("*"))
					continue;
				for(int j = 0; j < btnStrings.length; j++) {
					if (btnStrings[j].equals(temp) && btnEnabler[j] == true) {
						AnimateBtn(j, i, 0);
						break;
					}
				}
			}
		}

		
		AutoResizeTextView text_view = (AutoResizeTextView) findViewById(R.id.coinsCount);
		Integer coins = Constant.GetCoins(this);
		if (text_view != null) {
			text_view.setTextAutoSize(String.valueOf(coins));
			// Tapping the coin counter opens the buy screen, which saves the round first.
			text_view.setOnClickListener(this::LoadBuyMenu);
		}
		startTimer();
		Integer answered = Constant.AnsweredCount(this);
		Integer total_questions = Constant.GetTotalGamesCount(this);
		// Shows the position as answered + 1 over the total; with 9 answered of 200 the label is
		// "10 / 200".
		int current_number = answered + 1;
		String cur_num_str = current_number + " / " + total_questions;
		TextView cur_num = (TextView) findViewById(R.id.game_current_num);
		if (cur_num != null) {
			cur_num.setText(cur_num_str);
		}

		// On every tenth question (10, 20, ...) the video offer appears, but only if a rewarded ad
		// is already loaded.
		if ((current_number % 10) == 0 && Constant.RewardedIsLoaded()) {
			ShowGetLifeline();
		}

		View v = findViewById(R.id.game_head);
		if (v != null) {
			v.invalidate();
		}

		playSound(R.raw.income);

		// Show promo advert
		if (Constant.isShowPromo(this) && Constant.promoId != -1)
			PromoLoading();
	}

	/**
	 * Sizes the bottom banner frame and fills it with an Appodeal banner or an AdMob view; when
	 * adverts are off it hides Appodeal banners and leaves the frame empty.
	 */
	private void PrepareBottomAdvert() {
		int height;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height  = (int) Math.ceil(displaymetrics.heightPixels / displaymetrics.density);
		float density = displaymetrics.density;
		LinearLayout frame = (LinearLayout) findViewById(R.id.bottomFrameForAdvert);
		if (frame != null) {
			// Frame height is set in dp converted to pixels: 52 dp at density 2.0 gives 104 px,
			// and tablets get 92 dp instead.
			frame.getLayoutParams().height = (int) Math.ceil(52 * density);
			if (isTablet())
				frame.getLayoutParams().height = (int) Math.ceil(92 * density);
		}
		if (!Constant.isShowAdvert(this, false)) {
			Appodeal.hide(this, Appodeal.BANNER);
			Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
			return;
		}
		if (Constant.isAppodeal)
			Appodeal.show(this, Appodeal.BANNER_BOTTOM);
		else {
			// The AdMob view is built on the application context and added to the frame; onPause,
			// onResume and onDestroy pass their lifecycle calls on to it.
			adView = new AdView(this.getApplicationContext());
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			if (frame != null)
				frame.addView(adView);
			Bundle extras = new Bundle();
			// The maximum ad content rating is passed through AdMob network extras.
			extras.putString("max_ad_content_rating", Constant.GetContentRating(this));
			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Treats the device as a tablet when its diagonal is at least 6.5 inches, computed from pixel
	 * size over dpi; 1080x1920 at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.6 inches, so not a tablet.
	 */
	private boolean isTablet(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow((float) dm.heightPixels / dm.densityDpi, 2);
		double y = Math.pow((float) dm.widthPixels / dm.densityDpi, 2);
		double screenInches = Math.sqrt(x + y); // Отображение размера в дюймах
		return screenInches >= 6.5;
	}

	/**
	 * Offers a rewarded video; the reward is granted later through RewardedEarned, not by this
	 * dialog.
	 */
	public void ShowGetLifeline() {
		final Dialog dialog = new Dialog(this, R.style.cust_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.game_video_dialog);
		Window window = dialog.getWindow();
		if (window != null) {
			// The window is kept not focusable while show() runs and made focusable again right
			// after; the other dialogs on this screen follow the same order.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}

		TextView txt = (TextView) dialog.findViewById(R.id.VideoTextView);
		if (txt!= null)
			txt.setText(Constant.GetLocalization(this, "game_see_video"));

		Button dialogButton = (Button) dialog.findViewById(R.id.lifeline_close);
		dialogButton.setText(Constant.GetLocalization(this, "close"));
		dialogButton.setOnClickListener((View v) -> {
				playSound(R.raw.button_click);
				dialog.dismiss();
		});
		Button shopButton = (Button) dialog.findViewById(R.id.lifeline_shop);
		shopButton.setText(Constant.GetLocalization(this, "watch_video"));
		shopButton.setOnClickListener((View v) -> {
					Constant.ShowRewardedAdvert(this);
					dialog.dismiss();
		});

		dialog.show();
		if (window != null)
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Returns the drawing cache of the whole window's root view; the cache stays enabled after the
	 * call.
	 */
	public Bitmap takeScreenShot() {
	    View v1 = findViewById(R.id.game_head).getRootView();
	    v1.setDrawingCacheEnabled(true);
	    return v1.getDrawingCache();
	}
	
	long sendCertClickTime = 0;
	
	// Send screenshot to facebook
	public void SendCertificateGP() {
		// Ignores repeat calls within 3 seconds of the last one, measured on the elapsed-realtime
		// clock.
		if (SystemClock.elapsedRealtime() - sendCertClickTime < 3000){
		    return;
		}
		sendCertClickTime = SystemClock.elapsedRealtime();
		try {
			Bitmap bmp = takeScreenShot();
			SendToFacebook(bmp);
		} catch (Exception e) {
			Toast toast = Toast.makeText(this, "You don't have facebook application", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	ShareDialog shareDialog ;

	/**
	 * Shares the screenshot as a photo post with a fixed hashtag through the Facebook share
	 * dialog.
	 */
	private void SendToFacebook(Bitmap bmp) {
		shareDialog = new ShareDialog(this);
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bmp)
				.build();
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.setShareHashtag(new ShareHashtag.Builder()
						.setHashtag("#AnimalQuizAndroid")
						.build())
				.build();
		shareDialog.show(content);
	}

	/**
	 * Flies the carrot image onto the coin counter and pays the reward when the flight ends. The
	 * reward is curCount, or 0 after a skip; with 7 carrots left the player gets 7 coins. If
	 * either view is missing, a flat 5 coins are paid at once.
	 */
	private void AnimateResult() {
		ImageView view = (ImageView) findViewById(R.id.add_btn);
		final AutoResizeTextView text_view = (AutoResizeTextView) findViewById(R.id.coinsCount);
		if (view == null || text_view == null) {
			changeCoins(5);
			SetStatistic(5);
			return;
		}

		int[] position_start = new int[2];
		view.getLocationInWindow(position_start); 
		int[] position_end = new int[2];
		text_view.getLocationInWindow(position_end);
		
		int coins = curCount;
		if (withLifeLine)
			coins = 0;
		
		final int coins_save = coins;

		AnimationSet animSet = new AnimationSet(false);

		// The move is the window-coordinate gap between carrot and counter, raised by a quarter of
		// the carrot's height so it lands over the number.
		TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, (position_end[0] - position_start[0]), Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 
                (position_end[1] - position_start[1]) - (view.getHeight() / 4));
		tran.setDuration(500);		
		tran.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Coins are added only when the flight ends, so the counter changes together with
				// the carrot vanishing.
				int count = Constant.AddCoins(ActivityGame.this, coins_save);
				text_view.setTextAutoSize(String.valueOf(count));
				view.setVisibility(View.INVISIBLE);
				SetStatistic(coins_save);
			}
		});
		
		animSet.addAnimation(tran);
		
		// Fading starts at 250 ms and lasts 250 ms, so the carrot is gone when the 500 ms flight
		// ends; fill-after keeps it transparent.
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setStartOffset(250);
        alphaAnim.setDuration(250);
		alphaAnim.setFillAfter(true);

		animSet.addAnimation(alphaAnim);
		view.startAnimation(animSet);
	}

	/**
	 * Writes the round to default shared preferences under last_id so onCreate can restore it. A
	 * question with id -1 writes nothing.
	 */
	private void SaveState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		scratchView.SaveState();
		// Save state of the current question
		if (quest != null && quest._id != -1) {
			editor.putString("canvas_paths", scratchView.SaveState());
			editor.putInt("carrot_have", curCount);
			editor.putString("last_id", wordQuest);
			editor.putBoolean("isRemoveUsed", removeUsed);
			String answer = "";
			String buttons = "";
			
			if (is_recovered) {
				editor.putString("last_answer", "");
				editor.putString("last_buttons", "");
				editor.apply();
				return;
			}
			// Each slot adds one character, "*" for an empty one, so position i of the string maps
			// back to slot i on restore.
			for (int i = 0; i < wordChars.size(); i++) {
				String temp = wordChars.get(i).getText().toString();
				if (temp.equals(""))
					temp = "*";
				answer += temp;
			}
			editor.putString("last_answer", answer);
			// All 16 button labels are stored in order, hidden buttons included, because a hidden
			// button keeps its text.
			for (int i = 0; i < buttonsChars.size(); i++) {
				buttons += buttonsChars.get(i).getText().toString();
			}
			editor.putString("last_buttons", buttons);
			editor.apply();
		}
	}
	
	/**
	 * Turns the scratch callback value into the carrot count (100 - f) / 10, truncated and never
	 * below 1; f = 35 gives 6 and f = 95 gives 0, raised to 1. The count only ever goes down, and
	 * each drop plays a sound and updates the picture.
	 */
	private void updatePercentage(float f) {
		int count = (int) ((100 - f)/10);
		if (count == 0)
			count = 1;
		if (count < curCount){
			playSound(R.raw.carrotsound);
			curCount = count;
			SetCenterCarrots(count);
		}
	}

	/**
	 * Chooses the carrot picture for 1 to 9 carrots; any other value, 10 included, shows the full
	 * picture.
	 */
	private void SetCenterCarrots(int i) {
		int id = 0;
		ImageView main_view = (ImageView) findViewById(R.id.add_btn);
		switch (i) {
		case 1:
			id = R.drawable.carrot1;
			break;
		case 2:
			id = R.drawable.carrot2;
			break;
		case 3:
			id = R.drawable.carrot3;
			break;
		case 4:
			id = R.drawable.carrot4;
			break;
		case 5:
			id = R.drawable.carrot5;
			break;
		case 6:
			id = R.drawable.carrot6;
			break;
		case 7:
			id = R.drawable.carrot7;
			break;
		case 8:
			id = R.drawable.carrot8;
			break;
		case 9:
			id = R.drawable.carrot9;
			break;
		default:
			id = R.drawable.carrot10;
			break;
		}
		main_view.setImageResource(id);
	}

	/**
	 * Used only by TryConnectVK to decide between starting a VK login and showing a no-internet
	 * toast.
	 */
	private boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	private void StartShake(View view, long startOffset) {
		//Create the animation
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		shake.setStartOffset(startOffset);
		//Set the animation on the custom view
		view.startAnimation(shake);
	}
	
	// Skip one word use
	public void SkipWord(View v) {
		AskLifeline(Constant.Lifelines.Skip);
	}
	
	/**
	 * Fills the answer for 50 coins. Every slot is emptied first, then for each slot not filled by
	 * open-one the first free button with that slot's letter is clicked. A button click fills the
	 * first empty slot, and AnimateBtn marks the slot taken at once, so each click lands in the
	 * next slot in order.
	 */
	public void SkipWordBtn() {
		changeCoins(skipCost * (-1));
		Constant.SetLifelinesUsed(this, 1);
		withLifeLine = true;
		withoutLifeline = false;
		ArrayList<Integer> openedButtons = new ArrayList<>();
		ResetChars();
		for(int i = 0; i < wordChars.size(); i++) {
			if (!textOpened[i]) {
				for (int j = 0; j < buttonsChars.size(); j++) {
					// openedButtons keeps one button from being used twice when a letter repeats,
					// as the two Os in "ZOO" need two different buttons.
					if (!openedButtons.contains(j) && wordChars.get(i).getTag(R.id.tag_id).toString().equals(btnStrings[j])){
						if (btnEnabler[j] == true) {
							openedButtons.add(j);
							buttonsChars.get(j).performClick();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Empties every filled slot by replaying its click; separator and opened slots ignore the
	 * click and keep their contents.
	 */
	private void ResetChars() {
		for (TextView tw : wordChars) {
			if (tw.getText().equals(""))
				continue;
			tw.performClick();
		}
	}

	// Remove x letters from game
	public void RemoveUnused(View v) {
		AskLifeline(Constant.Lifelines.Remove);
	}
	
	/**
	 * Hides every button whose letter is not needed. For each slot the first not-yet-chosen button
	 * with its letter is kept, so a repeated letter keeps as many buttons as it occurs; for "CAT"
	 * 3 of the 16 buttons stay and 13 shrink away.
	 */
	public void RemoveUnusedBtn() {
		if (!removeOnStart) {
			changeCoins(removeCost * (-1));
			Constant.SetLifelinesUsed(this, 1);
		}
		withoutLifeline = false;
		removeUsed = true;
		ResetChars();

		final ArrayList<Integer> indexes = new ArrayList<Integer>();
		for(TextView t : wordChars) {
			String s = t.getTag(R.id.tag_id).toString();
			for (int i = 0; i < buttonsChars.size(); i++) {
				if (s.equals(buttonsChars.get(i).getText()) && !indexes.contains(i)) {
					indexes.add(i);
					break;
				}
			}
		}
		// Each removed button is disabled at once, while being hidden waits for its shrink
		// animation to end.
		for (int i = 0; i < buttonsChars.size(); i++) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.reducebtn);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
                        InviseBtn(indexes);
					}
				});
			if (!indexes.contains(i)) {
				buttonsChars.get(i).startAnimation(animation);
				buttonsChars.get(i).setEnabled(false);
			}
		}
	}

    Boolean disabled = false;

    /**
     * Every shrink animation ends by calling this; the disabled flag makes only the first call
     * hide the buttons.
     */
    private void InviseBtn(ArrayList<Integer> indexes) {
		if (disabled)
			return;
		disabled = true;
        for (int j = 0; j < buttonsChars.size(); j++) {
            if (!indexes.contains(j)) {
                buttonsChars.get(j).setVisibility(View.INVISIBLE);
            }
        }
    }

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Tears down the AdMob view, unloads the background held by the App object for this
		// screen's head view and lets Constant clean up.
		super.onDestroy();
		try {
			if (!Constant.isAppodeal) {
				if (adView != null)
					adView.destroy();
			}
			App a = (App) getApplication();
			a.unloadBackground(findViewById(R.id.game_head));
			Constant.onDestroy(this);
		} catch (Exception ex) {
			
		}
	}
	
	@Override
	public void onBackPressed() {
		LoadStartOrRatingActivity(false);	
	}
	// Go to main menu or rating activity
	public void GoBack(View v) {
		LoadStartOrRatingActivity(false);
	}
	
	// Loads start or rating activity
	private void LoadStartOrRatingActivity(boolean showMessage) {

		if (showMessage == false) {
			playSound(R.raw.button_click);
			ImageView pic = (ImageView) findViewById(R.id.picname_quest);
			pic.setImageResource(R.drawable.scratch);
		}
		stopTimer();

		if (openOne)
			return;
		if (correctAnswer && !showMessage)
			return;
		SaveState();
		// Go to start activity
		finish();
		Intent intent = new Intent(this, ActivityStart.class);
		if (showMessage)
			intent.putExtra("showMessage", true);
		this.startActivity(intent);
		overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
	}

	/**
	 * Without a scratch view the picture is set at once. With one, it is set in the first pre-draw
	 * pass, after layout, so the scratch layer is already sized; the picture is found by
	 * quest.picname among drawable resources.
	 */
	private void SetCenterImage() {
		if (scratchView == null) {
			ImageView pic = (ImageView) findViewById(R.id.picname_quest);
			int id = getResources().getIdentifier(quest.picname, "drawable", getPackageName());
			pic.setImageResource(id);
			return;
		}
			scratchView.getViewTreeObserver().addOnPreDrawListener(
				new OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The listener removes itself, so it runs for one pass only.
						scratchView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						ImageView pic = (ImageView) findViewById(R.id.picname_quest);
						int id = getResources().getIdentifier(quest.picname, "drawable", getPackageName());
						pic.setImageResource(id);

						scratchView.invalidate();
						ImageButton checkBtn = (ImageButton) findViewById(R.id.check_btn);
						if (checkBtn != null) {
							// The check lifeline shows the VK icon for Russian and the other share
							// icon for other languages, matching CheckButtonLifeline.
							if (Constant.GetLang(ActivityGame.this) == Constant.Languages.Russian)
								checkBtn.setImageResource(R.drawable.states_vk_btn);
							else
								checkBtn.setImageResource(R.drawable.states_googleplus);
						}
						// Returning false cancels this drawing pass, so the next pass draws with
						// the new picture and invalidated scratch layer.
						return false;
					}
				});

	}
	
	/**
	 * Fades in the slots 100 ms apart and then the buttons 50 ms apart, continuing the delay from
	 * where the slots ended; with 5 slots the buttons start at 500 ms and the sixteenth at 1250
	 * ms.
	 */
	private void AnimateTextView() {
		int current = 0;
		for(TextView t : wordChars) {
			AlphaAnimation trans = new AlphaAnimation(0, 1); //to change visibility from invisible to visible
			trans.setDuration(500); //half a second duration for each animation cycle
			trans.setStartOffset(current);
			trans.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					animateTextView++;
				}
			});
			t.startAnimation(trans);
			current += 100;
		}
		for(Button t : buttonsChars) {
			AlphaAnimation trans = new AlphaAnimation(0, 1); //to change visibility from invisible to visible
			trans.setDuration(500); //half a second duration for each animation cycle
			trans.setStartOffset(current);
			t.startAnimation(trans);
			current += 50;
		}
	}

	/**
	 * Saves the round and opens the buy screen, passing the category and the screen to return to
	 * by enum name.
	 */
	public void LoadBuyMenu(View v) {
		playSound(R.raw.button_click);
		stopTimer();
		if (openOne == true)
			return;
		if (correctAnswer)
			return;
		SaveState();
		finish();
		Intent intent = new Intent(this, BuyActivity.class);
		intent.putExtra("Category", Constant.Categories.Animals.name());
		intent.putExtra("activity", Constant.Activities.Game.name());
		startActivity(intent);
		overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
	}

	// Animates click
	private void AnimateBtn(int i, int j, int k) {
		btnEnabler[i] = false;

		if (textOpened[j] == true) {
			textEnabler[j] = false;
		} else
			textEnabler[j] = true;
		Button btn = buttonsChars.get(i);
		final TextView text = wordChars.get(j);
		textStrings[j] = btnStrings[i];
		// Get location of button clicked
		int[] position_start = new int[2];
		btn.getLocationInWindow(position_start); 
		// Get location of current empty place where we need tot set letter
		int[] position_end = new int[2];
		text.getLocationInWindow(position_end);
		AnimationSet animSet = new AnimationSet(false);
		TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, (position_end[0] - position_start[0]), Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 
                (position_end[1] - position_start[1]));
		tran.setDuration(250);		
		tran.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { 
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// Only when the flight ends is the button hidden and its text written into the slot;
			// checkResult reads slot text, so it runs here rather than when the click happened.
			@Override
			public void onAnimationEnd(Animation animation) {
				btn.setVisibility(View.INVISIBLE);
				text.setText(btn.getText());
				TextInAnimation(text);
				checkResult();
			}
		});
		
		animSet.addAnimation(tran);

        // The button fades to 20% during the second half of its 250 ms flight.
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.2f);
        alphaAnim.setStartOffset(150);
        alphaAnim.setDuration(150);

		animSet.addAnimation(alphaAnim);

		btn.startAnimation(animSet);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!Constant.isAppodeal) {
			if (adView != null) {
				adView.resume();
			}
		}
		if (videoViewed) {
			videoViewed = false;
			giveAReward();
		}
	}

	/**
	 * ShowInfoCoins touches views and shows a toast, so it is posted to the UI thread whichever
	 * thread invokes the reward.
	 */
	private void giveAReward() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShowInfoCoins();
			}
		});
	}

	/**
	 * Grants 5 coins, updates the counter, shows a toast and records the coins as bonus and as
	 * statistics.
	 */
	public void ShowInfoCoins(){
		Integer coins_send = 5;
		changeCoins(coins_send);
		Toast toast = Toast.makeText(this, Constant.GetLocalization(this, "taked_coins") + ": " + String.valueOf(coins_send) , Toast.LENGTH_SHORT);
		toast.show();
		Constant.SetBonusCoins(this, coins_send);
		Constant.SetStatCoins(this, coins_send);
	}

	@Override
	protected void onPause() {
		// The AdMob view is paused before the activity's own pause runs.
		if (!Constant.isAppodeal) {
			if (adView != null)
				adView.pause();
		}
		super.onPause();
	}
	
	private void TextInAnimation(TextView tw) {
		//Create the animation
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_textin);
		//Set the animation on the custom view
		tw.startAnimation(animation);
	}
	
	private void TextOutAnimation(TextView tw) {
		//Create the animation
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_textout);
		//Set the animation on the custom view
		tw.startAnimation(animation);
	}
	
	// Show dialog with correct result
	public void ShowResultMessage() {
		final Dialog dialog = new Dialog(this, R.style.cust_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(R.layout.result_message);  
		Window window = dialog.getWindow();
		if (window != null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);  
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
		// Answer generate go here
		LinearLayout l = GenerateAnswer(wordQuest.toUpperCase());
		FrameLayout frame = (FrameLayout) dialog.findViewById(R.id.result_answer);
		frame.addView(l);
		// Continue game button set binds
		DoOnDismiss = true;
		Button dialogButton = (Button) dialog.findViewById(R.id.message_ok_result);
		dialogButton.setText(Constant.GetLocalization(this, "proceed"));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (DoOnDismiss)
					LoadNextGame();
			}
		});
		// The OK button clears DoOnDismiss and loads the next round itself, so the dismiss
		// listener does not load it again.
		dialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				DoOnDismiss = false;
				LoadNextGame();
			}
		});

		dialog.show();
		if (window != null) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	/**
	 * Restarts this activity for the next question. When adverts are on, an interstitial is shown
	 * every second round: a counter of 0 is raised to 1 with no ad, and the next round resets it
	 * to 0 and shows the ad.
	 */
	private void LoadNextGame() {
		finish();
		Intent intent = new Intent(this, ActivityGame.class);
		this.startActivity(intent);
		overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
		if (!Constant.isShowAdvert(this, false)) {
			return;
		}
		if (Constant.GetAdvertCount(this) < 1)
			Constant.AddAdvertCount(this, 1);
		else {
			Constant.ResetAdvertCount(this);
			Constant.ShowAdvert(this);
		}
	}
	
	// Check sum for buy and some more
	private Boolean checkSum(Constant.Lifelines l) {
		int coins = Constant.GetCoins(this);
		switch(l) {
		case Remove:
			coins -= removeCost;
			break;
		case Skip:
			coins -= skipCost;
			break;
		case SendGP:
			coins -= checCost;
			break;
		case OpenOne:
			coins -= openCost;
			break;
		default:
			coins = 0;
			break;
		}
		if (coins < 0) {
			final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_nolifeline);
			Window window = dialog.getWindow();
			if (window != null)
				window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			AutoResizeTextView aut = (AutoResizeTextView) dialog.findViewById(R.id.dialog_nolifeline_header);
			if (aut != null)
				aut.setTextAutoSize(Constant.GetLocalization(this, "need_more_coins"));

			AutoResizeTextView tv = (AutoResizeTextView) dialog.findViewById(R.id.dialog_nolifeline_tip);
			if (tv != null)
				tv.setTextAutoSize(Constant.GetLocalization(this, "game_see_video"));

			Button dialogButton = (Button) dialog.findViewById(R.id.dialog_nolifeline_shop);
			if (dialogButton != null) {
				dialogButton.setText(Constant.GetLocalization(this, "get_buy_coins"));
				dialogButton.setOnClickListener(v -> {
					dialog.cancel();
					LoadBuyMenu(v);
				});
			}

			Button watch = (Button) dialog.findViewById(R.id.dialog_nolifeline_watchvideo);
			if (watch != null) {
				watch.setText(Constant.GetLocalization(this, "watch_video"));
				watch.setOnClickListener(v -> {
					dialog.cancel();
					Constant.ShowRewardedAdvert(this);
				});
			}
			Button close = (Button) dialog.findViewById(R.id.dialog_nolifeline_close);
			if (close != null) {
				close.setText("Ok");
				close.setOnClickListener(v -> {
					playSound(R.raw.button_click);
					dialog.cancel();
				});
			}

			dialog.show();
			if (window != null)
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			return false;
		}
		return true;
	}

	Boolean promoShowed = false;
	int currentPromoId = 0;

	// Action when was promo was clicked
	private void PromoClick() {
		playSound(R.raw.button_click);
		if (Constant.adverts == null)
			return;
		if (currentPromoId <= -1 || currentPromoId >= Constant.adverts.size())
			return;
		Uri uri = Uri.parse(Constant.adverts.get(currentPromoId).getlink());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {

		}
	}

	// Load promo from the list container adverts index promoId
	private void PromoLoading() {
		// Get promo buttons in game, check every time is not null
		final ImageButton promobtn = (ImageButton) findViewById(R.id.game_promo_btn);
		if (promobtn != null) {
			currentPromoId = Constant.promoId;
			promoShowed = true;
			promobtn.setVisibility(View.VISIBLE);
			promobtn.setOnClickListener(v -> {
				playSound(R.raw.button_click);
				ShowPromoDialog();
				HideGamePromo();
			});
			ImageLoader imageLoader=new ImageLoader(getApplicationContext());
			imageLoader.DisplayImage(Constant.adverts.get(currentPromoId).getIconImage(), 0, promobtn);
			Animation a =
					AnimationUtils.loadAnimation(this, R.anim.promo2);
			a.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					HideGamePromo();
				}
			});
			promobtn.startAnimation(a);
			AddPromoId();
		}
	}

	private void HideGamePromo() {
		ImageButton promobtn = (ImageButton) findViewById(R.id.game_promo_btn);
		if (promobtn != null) {
			promobtn.clearAnimation();
			promobtn.setVisibility(View.INVISIBLE);
			promoShowed = false;
		}
	}
	// Moving next promo to position in next prepared
	private void AddPromoId() {
		if (Constant.adverts == null) {
			Constant.promoId = -1;
			return;
		}
		Constant.promoId++;
		if (Constant.promoId >= Constant.adverts.size())
			Constant.promoId = 0;
	}

	// Show dialog for the current promo
	private void ShowPromoDialog() {
		if (Constant.adverts == null)
			return;
		if (currentPromoId <= -1 || currentPromoId >= Constant.adverts.size())
			return;
		final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_promo);
		Window window = dialog.getWindow();
		if (window != null)
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.dialog_promo_closebtn);
		if (close != null) {
			close.setOnClickListener(v -> {
				playSound(R.raw.button_click);
				dialog.cancel();
			});
		}

		AutoResizeTextView aut = (AutoResizeTextView) dialog.findViewById(R.id.dialog_promo_header);
		if (aut != null)
			aut.setTextAutoSize(Constant.adverts.get(currentPromoId).getname());

		ImageButton image = (ImageButton) dialog.findViewById(R.id.dialog_promo_image);
		if (image != null){
			ImageLoader imageLoader=new ImageLoader(getApplicationContext());
			imageLoader.DisplayImage(Constant.adverts.get(currentPromoId).getimage(), R.drawable.progress_big, image);
		}

		Button dialogButton = (Button) dialog.findViewById(R.id.dialog_promo_button);
		if (dialogButton != null) {
			dialogButton.setOnClickListener(v -> PromoClick());
		}
		dialog.show();
		if (window != null)
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	// Ask lifeline method
	public void AskLifeline(final Constant.Lifelines l) {		
		if (openOne)
			return;
		if (correctAnswer)
			return;
		playSound(R.raw.button_click);
		if (!checkSum(l))
			return;

		final Dialog dialog = new Dialog(this, R.style.cust_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lifeline_message);
		Window window = dialog.getWindow();
		if (window != null)
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		Button dialogButton = (Button) dialog.findViewById(R.id.message_ok);
		dialogButton.setText(Constant.GetLocalization(this, "yes"));
		TextView dialogText = (TextView) dialog.findViewById(R.id.message_name);
		TextView dialogInfo = (TextView) dialog.findViewById(R.id.message_info);
		ImageView image = (ImageView) dialog.findViewById(R.id.message_image);

		switch (l) {
		case Remove:
			image.setImageResource(R.drawable.remove);
			dialogText.setText(Constant.GetLocalization(this, "remove_btn_name"));
			dialogInfo.setText(Constant.GetLocalization(this, "remove_btn_info") + " " + 
					Constant.GetLocalization(this, "spend_money").replace("0", String.valueOf(removeCost)));
			break;
		case Skip:
			image.setImageResource(R.drawable.skip);
			dialogText.setText(Constant.GetLocalization(this, "skip_btn_name"));
			dialogInfo.setText(Constant.GetLocalization(this, "skip_btn_info") + " " + 
					Constant.GetLocalization(this, "spend_money").replace("0", String.valueOf(skipCost)));
			break;
		case OpenOne:
			image.setImageResource(R.drawable.openone);
			dialogText.setText(Constant.GetLocalization(this, "open_btn_name"));
			dialogInfo.setText(Constant.GetLocalization(this, "open_btn_info") + " " + 
					Constant.GetLocalization(this, "spend_money").replace("0", String.valueOf(openCost)));
			break;
		}
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (l) {
				case Remove:
					RemoveUnusedBtn();
					break;
				case Skip:
					SkipWordBtn();
					break;
				case SendGP:
					SendCertificateGP();
					break;
				case OpenOne:
					OpenOneLetterBtn();
					break;
				}

			}
		});
		Button dialogNOButton = (Button) dialog.findViewById(R.id.message_no);
		dialogNOButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialogNOButton.setText(Constant.GetLocalization(this, "no"));
		dialog.show();
		if (window != null)
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	// Check result if field filled
	private void checkResult() {

		Boolean filled = true;
		Boolean correct = true;
		for(TextView t : wordChars) {
			String value = t.getText().toString();
			String tag = (String) t.getTag(R.id.tag_id);
			if (value.equals("")) {
				filled = false;
				correct = false;
				break;
			}
			if (!value.equals(tag))
				correct = false;
		}
		if (!filled)
			return;
		if (!correct)
			IncorrectAnswer();
		else {
			CorrectAnswer();
		}
		
	}

	// Change coins counter
	private void changeCoins(Integer value) {
		Integer count = Constant.AddCoins(this, value);
		AutoResizeTextView text_view = (AutoResizeTextView) findViewById(R.id.coinsCount);
		text_view.setTextAutoSize(String.valueOf(count));
	}
	
	// Correct Answer action
	private void CorrectAnswer() {
		if (scratchView != null) {
			scratchView.resetView();
			scratchView.setScratchAll(true);
			scratchView.setEnabled(false);
		}


		playSound(R.raw.correct);
		correctAnswer = true;
		AnimateResult();
		for(Button b : buttonsChars) {
			b.setEnabled(false);
		}
		long current = 0 ;
		charAnimationFinishCount = 0;
		for(int i = 0; i < wordChars.size(); i++) {
			wordChars.get(i).setEnabled(false);
			StartShakeVertical(wordChars.get(i), current);
			current += 50;
			if (!textStrings[i].equals(" "))
				charAnimationFinishCount++;
		}
		// Stores quest._id as answered for Animals in the achievements database, which the next
		// round's onCreate reads for its question number.
		gameAdapterAchiv.open(Constant.DbType.Achiv);
		gameAdapterAchiv.UpdateAchiv(Constant.Categories.Animals, quest._id);
		gameAdapterAchiv.close(Constant.DbType.Achiv);
	}
	
	/**
	 * Updates statistics after a win. The letter count uses the number of slots, separators
	 * included, and the word count splits the answer on single spaces, so "SEA LION" gives 8
	 * letters and 2 words.
	 */
	private void SetStatistic(int value) {
		Constant.SetStatLettersCount(this, wordChars.size());
		Constant.SetStatWordsCount(this, wordQuest.split(" ").length);
		Constant.SetStatCoins(this, value);
		Constant.AddRateCount(this, 1);
		if (withoutLifeline)
			Constant.SetWithoutLifelines(this, 1);
	}

	// Incorrect answer action
	private void IncorrectAnswer() {
		playSound(R.raw.error);
		for(TextView t : wordChars) {
			StartShake(t, 0);
		}
	}

	// Sets text view empty and set to not enabled but visible
	private void undoChar(int char_id)
	{
		for(int i = 0; i < buttonsChars.size(); i++) {
			if (btnStrings[i].equals(textStrings[char_id]) && btnEnabler[i] == false){
				buttonsChars.get(i).setVisibility(View.VISIBLE);
				btnEnabler[i] = true;
				break;
			}
		}
		wordChars.get(char_id).setText("");
		textStrings[char_id] = "";
		textEnabler[char_id] = false;
		TextOutAnimation(wordChars.get(char_id));
	}

	long lastClickForText = 0L;
	
	/**
	 * Creates the slot for answer position iterator. Separators get their text and their
	 * textStrings entry at once and never respond to taps; other slots start empty with the
	 * expected letter in their tag.
	 */
	private TextView GenerateTextView(String s, final int iterator) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		0, 
		ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		params.setMargins(5, 5, 5, 5);

		
		TextView textView = new TextView(this);
		Constant.setBack(this, textView, R.drawable.letter_back);

        // A hyphen is shown on the slot background, while a space gets a transparent background so
        // it reads as a gap.
        if (s.equals("-")) {
			textView.setText(s);
			textStrings[iterator] = "-";
		}
		if (s.equals(" ")) {
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setText(s);
			textStrings[iterator] = " ";
		}
		int textColor = ContextCompat.getColor(this, R.color.text_color);
		textView.setTextColor(textColor);
		textView.setShadowLayer(1.5f, -1, 1, Color.TRANSPARENT);
		textView.setPadding(0, 0, 0, 0);
		textView.setTag(R.id.tag_id, s);
		textView.setLayoutParams(params);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SystemClock.uptimeMillis() -lastClickForText < 500)
					return;
				if(textEnabler[iterator] == false)
					return;
				if (textStrings[iterator].equals("-") || textStrings[iterator].equals(" "))
					return;
				startTimer();
				// Open-one mode: this tap picks the slot to reveal and ends the mode at once.
				if (openOne) {
					openOne = false;
					String find = v.getTag(R.id.tag_id).toString();
					Boolean ch = false;
					// if is opened char in buttons
					for(int i = 0; i < buttonsChars.size(); i++) {
						if (btnEnabler[i] && btnStrings[i].equals(find)) {
							ch = true;
							break;
						}
					}
					// if char is found in other textviews
					if (!ch) {
						// No free button carries the letter, so it is taken back from the first
						// slot that holds it and is not opened. Any wrong letter already in this
						// slot is then undone, so its button returns to the pool.
						for(int i = 0; i < textStrings.length; i++) {
							if (textStrings[i].equals(find) && !textOpened[i]) {
								undoChar(i);
								break;
							}
						}
					}
					// undoChar respective to it
					if (!textStrings[iterator].equals("") && !textOpened[iterator] && textEnabler[iterator])
						undoChar(iterator);
					// Now generate char
					for (int m = 0; m < buttonsChars.size(); m++) {
						if (btnEnabler[m] && btnStrings[m].equals(find)) {
							textOpened[iterator] = true;
							AnimateBtn(m, iterator, 0);
							break;
						}
					}
			        
				}
				// Ordinary tap: a filled, not opened slot gives its letter back to its button.
				if (!textStrings[iterator].equals("") && !textOpened[iterator] && textEnabler[iterator] == true) {
					undoChar(iterator);
				playSound(R.raw.click2);}
			}
		});
		wordChars.add(textView);
		return textView;
	}
	
	// Generate image go to the next line
	private ImageView GenerateImage(int id) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		0, 
		ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		params.setMargins(5, 5, 5, 5);

		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(params);	
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(id);
		Constant.setBack(this, imageView, R.color.trans);
		return imageView;
	}

	// Generate answer text for result dialog
	private TextView GenerateAnswersTextView(String s) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		0, 
		ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		params.setMargins(5, 5, 5, 5);
		
		
		TextView textView = new TextView(this);
		Constant.setBack(this, textView, R.drawable.textview_back);
		
		if (!s.equals("-") && !s.equals(" "))
			textView.setText(s);
		if (s.equals("-"))
			textView.setText(s);
		if (s.equals(" ")) {
			textView.setBackgroundColor(Color.TRANSPARENT);
		}
		textView.setTag(R.id.tag_id, s);
		textView.setLayoutParams(params);

		return textView;
	}
	// Plays sound from res based on sound id
	private void playSound(Integer id) {
		if (!Constant.GetSounded(this))
			return;
		CustomSoundPool.playSound(id);
	}
	
	// TODO OPTIMIZE!
	private String[] GetRandomiseLetters(String qWord, String[] letters) {
		Random random = new Random();
		String[] ret = new String[buttons_count];
		int counter = 0; 
		for(int i = 0; i < qWord.length(); i++) {
			char c = qWord.charAt(i); 
			if (c == ' ' || c == '-' )
			{
				continue;
			}
			else {
				ret[counter] = String.valueOf(c);
				counter++;
			}
		}
		while(counter < buttons_count) {
			int index = random.nextInt(letters.length);
			if (!Arrays.asList(ret).contains(letters[index]))
			{
				ret[counter] = letters[index];
				counter++;
			}
		}
		// shuffle!
		String[] final_array = new String[buttons_count];
		ArrayList<Integer> mas = new ArrayList<Integer>();
		Integer finalCounter = 0;
		while(mas.size() < buttons_count) {
			int val = random.nextInt(ret.length);
			if (!mas.contains(val))
			{
				mas.add(val);
				final_array[finalCounter] = ret[val];
				finalCounter++;
			}
		}
		return final_array;
	}
	
	// Generate letters for field
	private void GenerateWordLetters(String qWord, Constant.Languages lang, int FrameId, String saved) {

		// Answers longer than 16 characters are accepted only as 17 characters with a space at
		// index 8, giving 16 letters; any other longer answer builds nothing.
		if (qWord.length() == buttons_count + 1) {
			if (qWord.indexOf(' ') != buttons_count / 2) {
				return;	
			}
		} else if (qWord.length() > buttons_count)
			return;
		
		// Init all
		btnEnabler = new Boolean[buttons_count];
		btnStrings = new String[buttons_count];
		
		// Every button starts free, every slot starts empty, not tappable and not opened.
		Arrays.fill(btnEnabler, true);
		
		textEnabler = new Boolean[qWord.length()];
		Arrays.fill(textEnabler, false);
		textOpened = new Boolean[qWord.length()];
		Arrays.fill(textOpened, false);
		textStrings = new String[qWord.length()];
		Arrays.fill(textStrings, "");
		
		
		LinearLayout.LayoutParams letters_weight_params = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT, 
				 ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		LinearLayout.LayoutParams btn_line_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				0, 1.0f);
		
		btn_line_params.height = 0;
		
		LinearLayout.LayoutParams answer_line_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				0, 
				0.1f);
		
		btn_line_params.height = 0;
		
		LinearLayout.LayoutParams text_view_params = new LinearLayout.LayoutParams(
				0, 
				 ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		
		text_view_params.setMargins(1, 1, 1, 1);
		text_view_params.width = 0;
		
		// Create all letter btn row
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(letters_weight_params);
		layout.setWeightSum(2.1f);
		layout.setClipChildren(false);
		// Vertical
		layout.setOrientation(LinearLayout.VERTICAL);

		// Create Answer Line
		LinearLayout ansLine = new LinearLayout(this);
		ansLine.setLayoutParams(answer_line_params);
		ansLine.setWeightSum(2.0f);
		ansLine.setGravity(Gravity.CENTER_VERTICAL);
		ansLine.setOrientation(LinearLayout.VERTICAL);
		Constant.setBack(this, ansLine, R.drawable.lines);

		ansLine.setClipChildren(false);
		// Create block holding the answer letters
		LinearLayout answerBlock = new LinearLayout(this);
		answerBlock.setLayoutParams(btn_line_params);
		answerBlock.setWeightSum(2.0f);
		answerBlock.setClipChildren(false);
		answerBlock.setGravity(Gravity.CENTER_VERTICAL);
		answerBlock.setOrientation(LinearLayout.VERTICAL);
		// Create button game line level
		LinearLayout btnLine = new LinearLayout(this);
		btnLine.setLayoutParams(btn_line_params);
		btnLine.setClipChildren(false);
		btnLine.setWeightSum(2.0f);
		btnLine.setOrientation(LinearLayout.VERTICAL);
		// First line buttons
		LinearLayout line1 = new LinearLayout(this);
		line1.setLayoutParams(letters_weight_params);
		line1.setClipChildren(false);
		line1.setWeightSum(buttons_count / 2);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		// Second line buttons
		LinearLayout line2 = new LinearLayout(this);
		line2.setLayoutParams(letters_weight_params);
		line2.setClipChildren(false);
		line2.setWeightSum(buttons_count / 2);
		line2.setOrientation(LinearLayout.HORIZONTAL);	
		btnLine.addView(line1);
		btnLine.addView(line2);
		
		String[] answers = Constant.GetLetters(lang);
		
		String randLetters[] = new String[buttons_count];
		// With no saved string the letters are random; otherwise the saved labels are reused in
		// order, one per character, so the buttons keep their earlier layout.
		if (saved.equals("")) {
			randLetters = GetRandomiseLetters(qWord, answers);
		}
		else {
			for(int i = 0; i < saved.length(); i++) {
            	randLetters[i] = String.valueOf(saved.charAt(i));
            }
		}

		for(int i = 0 ; i < buttons_count; i++) {
			Button button = GenerateLetterBtn(randLetters[i] ,String.valueOf(i), i);
			// Buttons 0 to 7 go in the first row and 8 to 15 in the second.
			if (i < buttons_count / 2)
				line1.addView(button);
			else
				line2.addView(button);
			btnStrings[i] = randLetters[i];
		}
		
		// Fill answer line spaces if needed for every field %))
		char separator = '0';
		
		// A hyphen wins over a space when the answer has both.
		if (qWord.contains(" "))
			separator = ' ';
		if (qWord.contains("-"))
			separator = '-';
		// Set default result for one line	
		Boolean oneLine = false;
		// If separator not 0 maybe line if not spaces ok
		if (separator != '0') {
			// The answer is split onto two rows at its first separator when the part after it has
			// at most 15 characters and the part before at most 8; "SEA LION" splits into "SEA"
			// and "LION".
			int position = qWord.indexOf(separator);
			//check if second part of word less than buttons count
			String str = qWord.substring(position + 1);
			if (str.length() <= buttons_count - 1) {
				str = qWord.substring(0, position);
				// Now check first part if less than buttons_count / 2
				if (str.length() <= buttons_count  / 2)
					oneLine = true;
			}
		}
		// First line in answer
		LinearLayout ansline1 = new LinearLayout(this);
		ansline1.setLayoutParams(btn_line_params);
		ansline1.setClipChildren(false);
		ansline1.setWeightSum(buttons_count / 2 + 1);
		ansline1.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		ansline1.setOrientation(LinearLayout.HORIZONTAL);
		// Second Line in answer
		LinearLayout ansline2 = new LinearLayout(this);
		ansline2.setLayoutParams(btn_line_params);
		ansline2.setClipChildren(false);
		ansline2.setWeightSum(buttons_count / 2 + 1);
		ansline2.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		ansline2.setOrientation(LinearLayout.HORIZONTAL);
		// check stays true while letters go to the first line
		Boolean check = true;
		Boolean firstLine = true;
		int half = (buttons_count / 2 - 1);
		int space_ignore = 0;
		// Slots 0 to 7 fill the first row. Without a split, index 8 starts the second row and,
		// unless it is a space, an arrow closes the first row; "CROCODILES" shows CROCODIL, an
		// arrow, then ES. With a split, a hyphen stays on the first row, the first space is
		// dropped from the layout and later characters go to the second row.
		for(int i = 0; i < qWord.length(); i++) {
			TextView w = GenerateTextView(Character.toString(qWord.charAt(i)), i);
			// Second line
			if (firstLine && i > half) {
				if (qWord.charAt(i) != ' ')
					ansline1.addView(GenerateImage(R.drawable.enter));
				firstLine = false;
				check = false;
			}
				
			if (check) {
				if (qWord.charAt(i) != ' ' && qWord.charAt(i) != '-' && i <= half)
					ansline1.addView(w);
				else if (oneLine) {
					if (qWord.charAt(i) != ' ')
						ansline1.addView(w);
					else
						if (space_ignore > 0) {
							Constant.setBack(this, w, R.color.trans);
							ansline1.addView(w); }
						else 
							space_ignore++;
					firstLine = false;
					check = false;
				}
				else
					ansline1.addView(w);
			}
			else if (qWord.charAt(i) != ' ')
				ansline2.addView(w);
			else if (i != buttons_count / 2) {
				Constant.setBack(this, w, R.color.trans);
				ansline2.addView(w);
			}
		}

		answerBlock.addView(ansline1);
		// The second row is added only for answers longer than 8 characters or a split answer.
		if (qWord.length() > buttons_count / 2 || oneLine) {
			answerBlock.addView(ansline2);
		}

		layout.addView(answerBlock);
		layout.addView(ansLine);
		layout.addView(btnLine);
		// Get frame and addLayout to frame
		FrameLayout fl = (FrameLayout) findViewById(FrameId);
		if (fl != null)
			fl.addView(layout);

		// Runs after the views are built, so every slot and button has its fade-in.
		AnimateTextView();
	}
	
	// Shakes an affordable lifeline button after a period without actions
	private void startTimer() {
		// Safely kill timer
		stopTimer();
		if (timer != null) {
			timer.cancel();
		}

	    	// After 35 s without a restart, plays a sound and shakes the first lifeline the
	    	// balance can pay for, in the order skip, remove, open, check; with 40 coins the skip
	    	// (50) is passed over and remove (35) shakes. Letter and slot taps restart it.
	    	timer = new CountDownTimer(35000, 1000) {
	    		public void onTick(long task_pass) {}
		 	    public void onFinish() {
		 	    	playSound(R.raw.use_lifeline);
					int value = Constant.GetCoins(ActivityGame.this);

					ImageButton skip = (ImageButton) findViewById(R.id.skip_btn);
					ImageButton remove = (ImageButton) findViewById(R.id.remove_btn);
					ImageButton open = (ImageButton) findViewById(R.id.open_btn);
					ImageButton check = (ImageButton) findViewById(R.id.check_btn);
					if (value >= skipCost && skip != null) {
						StartShake(skip, 0);
						return;
					}
					if (value >= removeCost && remove != null) {
						StartShake(remove, 0);
						return;
					}
					if (value >= openCost && open != null) {
						StartShake(open, 0);
						return;
					}
					if (value >= checCost && check != null) {
						StartShake(check, 0);
						return;
					}							
				}
		 	};
		 // Start counting!!!
	 		timer.start();
	}
	// Stops the inactivity timer
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Builds the read-only answer for the result dialog with the same row rules as
	 * GenerateWordLetters, except that a split needs the second part to be at most 8 characters
	 * and no arrow is added.
	 */
	private LinearLayout GenerateAnswer(String qWord) {
		LinearLayout.LayoutParams letters_weight_params = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT, 
				 ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams btn_line_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				75, 1.0f);
		
		btn_line_params.height = 0;

		
		LinearLayout.LayoutParams text_view_params = new LinearLayout.LayoutParams(
				 0, 
				 ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		
		text_view_params.setMargins(1, 1, 1, 1);
		text_view_params.width = 0;
		
		// Create answer line
		LinearLayout answerLine = new LinearLayout(this);
		answerLine.setLayoutParams(letters_weight_params);
		// Weight sum 1 holds one row; it becomes 2 when the second row is added.
		answerLine.setWeightSum(1);
		answerLine.setClipChildren(false);

		answerLine.setGravity(Gravity.CENTER_VERTICAL);
		// Vertical
		answerLine.setOrientation(LinearLayout.VERTICAL);
		// TODO Check by width!!!!
		// Fill answer line spaces if needed for every field %))
		char separator = '0';
		// Set default result for one line	
		Boolean oneLine = false;
		// If separator not 0 maybe line if not spaces ok

		if (qWord.contains(" "))
			separator = ' ';
		if (qWord.contains("-"))
			separator = '-';
		if (separator != '0') {
			int position = qWord.indexOf(separator);
			//check if second part of word less than buttons count
			String str = qWord.substring(position + 1);
			if (str.length() <= buttons_count / 2) {
				str = qWord.substring(0, position);
				// Now check first part if less than buttons_count / 2
				if (str.length() <= buttons_count / 2)
					oneLine = true;
			}
		}
		// First line in answer
		LinearLayout ansline1 = new LinearLayout(this);
		ansline1.setLayoutParams(btn_line_params);
		ansline1.setClipChildren(false);
		ansline1.setWeightSum(buttons_count / 2 + 1);
		ansline1.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		ansline1.setOrientation(LinearLayout.HORIZONTAL);
		// Second Line in answer
		LinearLayout ansline2 = new LinearLayout(this);
		ansline2.setLayoutParams(btn_line_params);
		ansline2.setClipChildren(false);
		ansline2.setWeightSum(buttons_count / 2 + 1);
		ansline2.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		ansline2.setOrientation(LinearLayout.HORIZONTAL);
		// check stays true while letters go to the first line
		Boolean check = true;
		Boolean firstLine = true;
		int half = (buttons_count / 2 - 1);
		int space_ignore = 0;
		for(int i = 0; i < qWord.length(); i++) {
			TextView w = GenerateAnswersTextView(Character.toString(qWord.charAt(i)));
			// Second line
			if (firstLine && i > half) {
				firstLine = false;
				check = false;
			}
				
			if (check) {
				if (qWord.charAt(i) != ' ' && qWord.charAt(i) != '-' && i <= half)
					ansline1.addView(w);
				else if (oneLine) {
					if (qWord.charAt(i) != ' ')
						ansline1.addView(w);
					else
						if (space_ignore > 0) {
							Constant.setBack(this, w, R.color.trans);
							ansline1.addView(w); }
						else 
							space_ignore++;
					check = false;
				}
				else
					ansline1.addView(w);
			}
			else if (qWord.charAt(i) != ' ')
				ansline2.addView(w);
			else if (i != buttons_count / 2) {
				Constant.setBack(this, w, R.color.trans);
				ansline2.addView(w);
			}
		}

		answerLine.addView(ansline1);
		if (qWord.length() > buttons_count / 2 || oneLine) {
			answerLine.setWeightSum(2.0f);
			answerLine.addView(ansline2);
		}

		return answerLine;
	}
	
	// Returns button for field
	private Button GenerateLetterBtn(String string, String ch, final int btnIndex) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT, 
				 ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		params.setMargins(3, 3, 3, 3);
		
		Button button = new Button(this);

		button.setTextColor(ContextCompat.getColor(this, R.color.text_color));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.header_size));
		button.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
		Constant.setBack(this, button, R.drawable.states_btn);


		button.setText(string);
		button.setLayoutParams(params);

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time of every tap is stored, even a rejected one, so a tap counts only if it
				// comes 500 ms after the previous tap on the same view; the weak map drops views
				// that are gone.
				Long lastClickDate = lastClickMap.get(v);
				Long cur = SystemClock.uptimeMillis();
				lastClickMap.put(v, cur);
				if (lastClickDate != null && ((cur - lastClickDate) < minimumInterval)) {
					return;
				}
				if (openOne)
					return;
		        playSound(R.raw.click1);
		        startTimer();
				// The letter goes into the first slot that is empty and not opened; separators
				// hold text and are skipped, and with no such slot the tap does nothing.
				for(int i = 0; i < wordChars.size(); i++) {
					if (textStrings[i].equals("") && textOpened[i] == false) {
						AnimateBtn(btnIndex, i, 0);
						break;
					}
				}
			}
		});
		buttonsChars.add(button);
		return button;
	}
	/**
	 * Vertical shake that counts its end; when the count reaches charAnimationFinishCount the
	 * round ends through FinishIt.
	 */
	private void StartShakeVertical(View view, long startOffset) {
        //Create the animation
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_vertical) ;
		shake.setStartOffset(startOffset);
		shake.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
						
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				charCountAnimated++;
				if (charCountAnimated == charAnimationFinishCount)
                    FinishIt();
			}
		});
	 	
        //Set the animation on the custom view
        view.startAnimation(shake);
	}

    /**
     * Stops the inactivity timer before starting the next round.
     */
    private void FinishIt() {
	    stopTimer();
		LoadNextGame();
    }


    /**
     * The check lifeline shares the question: to VK for Russian, otherwise a Facebook screenshot.
     */
    public void CheckButtonLifeline(View v) {
		if (Constant.GetLang(this) == Constant.Languages.Russian) {
			SendToVK();

		} else {
			SendCertificateGP();
		}
	}

	/**
	 * Posts the current screen to the user's VK wall in four chained steps: get an upload address,
	 * upload the screenshot as a JPEG, save it as a wall photo, then post a message with that
	 * photo attached. A failed VK call or upload closes the progress dialog and starts a login
	 * through TryConnectVK; bad JSON shows an error toast.
	 */
	public void SendToVK() {
		View v1 = findViewById(R.id.game_head);
		v1.setDrawingCacheEnabled(true);
		// The head view's drawing cache becomes the picture that is uploaded.
		v1.buildDrawingCache(true);
		Constant.createAndShowProgress(this);
		// Now we use save photo

		final Bitmap photo = v1.getDrawingCache();
		VK.execute(new VKRequest<JSONObject>("photos.getWallUploadServer", Constant.VKApiVersion), new VKApiCallback() {
			@Override
			public void success(Object o) {
				JSONObject resp;
				try {
					resp = (JSONObject) ((JSONObject) o).get("response");
					TypedFile file = GetMultipartPhoto(photo, "vk_image.jpg");

					if (file == null) {
						VKSomeErrorOccured();
						return;
					}
					// The upload goes through a Retrofit service built on the upload_url returned
					// by VK, and its result supplies the server, photo and hash for saveWallPhoto.
					VKRestService client = new VKRestService(resp.getString("upload_url"));
					VKService service = client.getService();

					service.UploadFile(file, new Callback<VKPhotoResult>() {
						@Override
						public void success(VKPhotoResult o, Response response) {
							if (o == null) {
								VKSomeErrorOccured();
								return;
							}

							VK.execute(new VKRequest<JSONObject>("photos.saveWallPhoto", Constant.VKApiVersion)
									.addParam("server", o.server)
									.addParam("photo", o.photo)
									.addParam("hash", o.hash)
									.addParam("v", Constant.VKApiVersion), new VKApiCallback() {
								@Override
								public void success(Object o) {
									JSONObject resp;
									try {
										// The saved photo's owner_id and id form the attachment
										// photo{owner_id}_{id}, listed after a link and separated
										// by a comma.
										resp = (JSONObject) ((JSONObject) o).getJSONArray("response").get(0);
										String img = "https://play.google.com/store/apps/details?id=com.garbevan.animalquiz&referrer=utm_source%3Dvkhelp,photo" + resp.getInt("owner_id") + '_' + resp.getInt("id");
										VK.execute(new VKRequest<JSONObject>("wall.post", Constant.VKApiVersion)
												.addParam("friends_only", 0)
												.addParam("message", "Друзья, помогите мне угадать вопрос из игры \"Сотри картинку Угадай животное\" \nGoogle Play: https://play.google.com/store/apps/details?id=com.garbevan.animalquiz&referrer=utm_source%3Dvkhelp")
												.addParam("attachments", img)
												.addParam("v", Constant.VKApiVersion), new VKApiCallback() {
											@Override
											public void success(Object o) {
												Constant.closeProgress(ActivityGame.this);
												Context context = getApplicationContext();
												CharSequence text = "Вопрос размещен на стене";
												Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
												toast.show();
											}

											@Override
											public void fail(Exception e) {
												VKSomeErrorOccured();
											}
										});
									} catch (JSONException e) {
										VKSomeErrorOccured();
									}
								}

								@Override
								public void fail(Exception e) {
									Constant.closeProgress(ActivityGame.this);
									TryConnectVK();
								}
							});
						}

						@Override
						public void failure(RetrofitError error) {
							Constant.closeProgress(ActivityGame.this);
							TryConnectVK();
						}
					});
				} catch (JSONException e) {
					VKSomeErrorOccured();
				}
			}

			@Override
			public void fail(Exception e) {
				Constant.closeProgress(ActivityGame.this);
				TryConnectVK();
			}
		});
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into the app cache directory under the given
	 * name, overwriting any file of that name; any failure returns null.
	 */
	public File bitmapToFile(Context context, Bitmap bitmap, String fileNameToSave) { // File name like "image.jpg"
		//create a file to write bitmap data
		File file = null;
		try {
			File cacheDir = context.getCacheDir();
			file = new File(cacheDir, fileNameToSave);
			//Convert bitmap to byte array
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();

			//write the bytes in file
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bitmapdata);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			file = null;
		}
		return file;
	}

	private void VKSomeErrorOccured() {
		Constant.closeProgress(this);
		CharSequence text = "Произошла ошибка, попробуйте позднее";
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Wraps the JPEG file as a multipart upload; a null file shows the error toast and returns
	 * null.
	 */
	private TypedFile GetMultipartPhoto(Bitmap bitmap, String filename) {
		File file = bitmapToFile(this, bitmap, filename);
		if (file == null) {
			VKSomeErrorOccured();
			return null;
		}
		TypedFile typedFile = new TypedFile("multipart/form-data", file);
		return typedFile;
	}

    /**
     * Starts a VK login with wall and photo permissions when a network is active; a successful
     * login in onActivityResult retries SendToVK.
     */
    private void TryConnectVK() {
		if (isOnline()) {
			VK.login(this, Arrays.asList(sMyScope));
		} else {
			Context context = getApplicationContext();
			CharSequence text = "Интернет не подключен";
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (videoViewed) {
			videoViewed = false;
			giveAReward();
		}
        // VK.onActivityResult returns true for results it handles, so those skip the activity's
        // own handling; a successful login reruns the post.
        if (VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                SendToVK();
            }

            @Override
            public void onLoginFailed(VKAuthException authException) {

            }
        })) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	public void OpenOneLetter(View v) {
		AskLifeline(Constant.Lifelines.OpenOne);
	}
	
	/**
	 * Charges for open-one and enters its mode: every slot not already opened and not a hyphen
	 * becomes tappable and spins. The spin restarts itself at each end while the mode lasts. After
	 * a slot tap ends the mode, each slot plays the closing spin and stays tappable only if it
	 * holds an ordinary letter that can still be undone.
	 */
	public void OpenOneLetterBtn() {
		changeCoins(openCost * (-1));
		Constant.SetLifelinesUsed(this, 1);
		openOne = true;
		withoutLifeline = false;
		for(int i = 0; i < wordChars.size(); i++) {
			final TextView tw = wordChars.get(i);
			if (textOpened[i] == true || textStrings[i].equals("-"))
				continue;
			textEnabler[i] = true;
			//Create the animation
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
			final int j = i;
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if (openOne)
						tw.startAnimation(animation);
					else {
						Animation end = AnimationUtils.loadAnimation(ActivityGame.this, R.anim.rotate_end);
						tw.startAnimation(end);
						if (textOpened[j])
							textEnabler[j] = false;
						else
						if (textStrings[j].equals(""))
							textEnabler[j] = false;
					}
				}
			});
			tw.startAnimation(animation);			
		}
	}

	@Override
	public void RewardedLoaded() {

	}

	@Override
	public void RewardedEarned() {
		// A finished rewarded video grants the 5-coin reward on the UI thread.
		giveAReward();
	}
}
