/*
 * Shows the player's statistics. Counts come from Constant's readers, and two percentages are
 * derived from the answered count and the no-lifeline count, each over the total game count. Days
 * played is the time since the stored start time, divided by a day's milliseconds and truncated by
 * the int cast. Localize then fills the labels, and banner ads are hidden. The back key and the
 * GoBack button both leave through LoadStartOrRatingActivity. onDestroy releases the header
 * background and calls Constant.onDestroy.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

public class StatisticActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before any findViewById below.
		setContentView(R.layout.statistic_activity);
		
		((TextView) findViewById(R.id.count_total_donuts)).setText(Constant.GetStatCoins(StatisticActivity.this));
		((TextView) findViewById(R.id.count_buy_donuts)).setText(Constant.GetBuyCoins(StatisticActivity.this));
		((TextView) findViewById(R.id.count_bonus_donuts)).setText(Constant.GetBonusCoins(StatisticActivity.this));

		TextView textViewAnswered = (TextView) findViewById(R.id.count_aswered_quiz);
		// Used both for display and as the numerator of the completion percentage.
		Integer answeredCount = Constant.AnsweredCount(this);
		textViewAnswered.setText(String.valueOf(answeredCount));
		
		TextView textViewCompleted = (TextView) findViewById(R.id.percent_complete_quiz);
		Integer totalCount = Constant.GetTotalGamesCount(this);
		// Multiplying by 100 twice, flooring, then dividing by 100 cuts the result to two
		// decimals. For example, 37 of 120 gives 30.8333, then 3083.33, then 3083, shown as
		// 30.83%. The division is in double, so a total of 0 prints Infinity or NaN and does not
		// throw.
		textViewCompleted.setText(String.valueOf(Math.floor((double)answeredCount / totalCount * 100 * 100) / 100) + "%");
				
		((TextView) findViewById(R.id.count_lifelines_used)).setText(Constant.GetLifelinesCount(StatisticActivity.this));

		
		((TextView) findViewById(R.id.count_nolifeline_quiz)).setText(String.valueOf(Math.floor((double)Constant.GetWithoutLifelinesCount(this) / totalCount * 100 * 100) / 100) + "%");
				
		((TextView) findViewById(R.id.count_days_in_game)).setText(String.valueOf((int) ((System.currentTimeMillis() - Constant.GetStatStartTime(StatisticActivity.this)) / DateUtils.DAY_IN_MILLIS)));

		((TextView) findViewById(R.id.count_words_quiz)).setText(Constant.GetStatWordsCount(StatisticActivity.this));


		((TextView) findViewById(R.id.count_letter_quiz)).setText(Constant.GetStatLettersCount(StatisticActivity.this));		
		Localize();

		// hide banner ads
		Appodeal.hide(this, Appodeal.BANNER);
		// Both banner placements are hidden, so no banner shows on this screen.
		Appodeal.hide(this, Appodeal.BANNER_BOTTOM);

	}

	/**
	 * Each label is looked up by key through Constant.GetLocalization; most get a trailing colon.
	 */
	private void Localize(){
		((TextView) findViewById(R.id.statistic_headtext)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic"));
		((TextView) findViewById(R.id.statistic_donuts_header)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_coins_header"));
		((TextView) findViewById(R.id.statistic_total_donuts)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_total_coins") + ":");
		((TextView) findViewById(R.id.statistic_buy_donuts)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_buy_coins") + ":");
		((TextView) findViewById(R.id.statistic_bonus_donuts)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_bonus_coins") + ":");
		((TextView) findViewById(R.id.statistic_quiz_header)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_quiz_header"));
		((TextView) findViewById(R.id.statistic_aswered_quiz)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_aswered_quiz") + ":");
		((TextView) findViewById(R.id.statistic_complete_quiz)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_complete_quiz") + ":");
		((TextView) findViewById(R.id.statistic_nolifeline_quiz)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_nolifeline_quiz") + ":");
		((TextView) findViewById(R.id.lifelines_used)).setText(Constant.GetLocalization(StatisticActivity.this, "lifelines_used") + ":");
		((TextView) findViewById(R.id.statistic_days_in_game)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_days_in_game") + ":");
		((TextView) findViewById(R.id.statistic_words_quiz)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_words_quiz") + ":");
		((TextView) findViewById(R.id.statistic_letter_quiz)).setText(Constant.GetLocalization(StatisticActivity.this, "statistic_letter_quiz") + ":");
	}

	@Override
	public void onStart(){
		super.onStart();
	}


	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Exceptions are ignored, so teardown cannot crash the activity.
		try {
			((App)getApplication()).unloadBackground(findViewById(R.id.statistic_head));

			Constant.onDestroy(StatisticActivity.this);
		} catch (Exception e){}	
	}

	/**
	 * Routes the back key through the same path as the on-screen button.
	 */
	@Override public void onBackPressed() {
		LoadStartOrRatingActivity();
	}

	/**
	 * Public with a View parameter, the signature a layout's onClick attribute needs.
	 */
	public void GoBack(View view) {
		LoadStartOrRatingActivity();
	}

	/**
	 * Always opens ActivityStart. overridePendingTransition is called after startActivity so the
	 * custom animation applies to this switch.
	 */
	private void LoadStartOrRatingActivity(){
		playSound(R.raw.button_click);
		finish();
		Intent intent = new Intent(this, ActivityStart.class);
		startActivity(intent);
		overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
	}

	/**
	 * Plays the sound only when the sound setting is on.
	 */
	private void playSound(Integer resid){
		if  (!Constant.GetSounded(StatisticActivity.this)) {return;}
		CustomSoundPool.playSound(resid);
	}

}
