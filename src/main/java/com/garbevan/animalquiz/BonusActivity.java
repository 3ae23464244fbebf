/*
 * Shows five rotating presents; the first tap opens one, turns it into a coin image, awards a
 * random 6 to 9 coins, flies it toward the lives button and then returns to ActivityStart.
 * onCreate reads the bonus extra, localizes the texts and starts an endless rotation loop on each
 * present that watches the shared presentOpened flag. TakePresent sets that flag, so later taps do
 * nothing and the rotations wind down, then chains a to_middle and a from_middle animation before
 * StartAnimationOfMoving records the coins and AnimatePresent runs the flight. Back press, GoBack
 * and the end of the flight all leave through LoadStartOrRatingActivity.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class BonusActivity extends Activity {
    /**
     * Set from the "bonus" intent extra and stays false when there are no extras; it only chooses
     * which info text Localize shows.
     */
    private Boolean bonus = false;
    /**
     * Shared by TakePresent and the rotation listeners: once true, no further present can be
     * opened and each rotation loop switches to its closing animation.
     */
    private Boolean presentOpened = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_activity);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.bonus = extras.getBoolean("bonus");
        }
        // Localize reads bonus, so it runs after the extras are read.
        Localize();
        ArrayList<ImageView> list = new ArrayList<>();
        list.add(findViewById(R.id.present1));
        list.add(findViewById(R.id.present2));
        list.add(findViewById(R.id.present3));
        list.add(findViewById(R.id.present4));
        list.add(findViewById(R.id.present5));
        for (int j = 0; j < list.size(); j++) {
            ImageView imageView = list.get(j);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Keep rotating until a present is opened, then play the closing rotation
                    Animation nextAnim;
                    // Restarting the same object keeps this listener attached, so the loop
                    // continues; the freshly loaded rotate_end has no listener, so the chain stops
                    // after it.
                    if (BonusActivity.this.presentOpened) {
                        nextAnim = AnimationUtils.loadAnimation(BonusActivity.this, R.anim.rotate_end);
                    } else {
                        nextAnim = animation;
                    }
                    imageView.startAnimation(nextAnim);
                }
            });
            imageView.startAnimation(anim);
        }
        ((TextView) findViewById(R.id.bonus_coinsCount)).setText(String.valueOf(Constant.GetCoins(this)));
    }

    /**
     * Receives the tapped present; presentOpened is set before any animation starts, so a second
     * tap during the flip is ignored.
     */
    public void TakePresent(final View view) {
        if (!this.presentOpened) {
            playSound(R.raw.button_click);
            this.presentOpened = true;
            final ImageView imageView = (ImageView) view;
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    Animation anim2 = AnimationUtils.loadAnimation(BonusActivity.this, R.anim.from_middle);
                    // The image is swapped between to_middle and from_middle, so the present shows
                    // coins for the second half of the flip.
                    imageView.setImageResource(R.drawable.coins);
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            BonusActivity.this.StartAnimationOfMoving(imageView);
                        }
                    });
                    imageView.startAnimation(anim2);
                }
            });
            imageView.startAnimation(anim);
        }
    }

    /**
     * Flies the opened present to the lives button while fading it out, then refreshes the coin
     * count and leaves the screen; without the button it only refreshes the count and stays.
     */
    private void AnimatePresent(final View view, final TextView coinsCount, int coins) {
        final ImageButton btn = (ImageButton) findViewById(R.id.bonus_lives);
        if (btn == null) {
            coinsCount.setText(String.valueOf(Constant.GetCoins(this)));
            return;
        }
        int[] viewCoords = new int[2];
        view.getLocationInWindow(viewCoords);
        int[] destCoords = new int[2];
        btn.getLocationInWindow(destCoords);
        AnimationSet animSet = new AnimationSet(false);
        // Offsets are absolute pixel deltas between window positions, with the vertical target
        // raised by a quarter of the view's height; e.g. a 200 px tall present at (100, 800) and a
        // button at (40, 60) move by (-60, -790).
        TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, destCoords[0] - viewCoords[0], TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (destCoords[1] - viewCoords[1]) - (view.getHeight() / 4));
        transAnim.setDuration(700);
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Runs after StartAnimationOfMoving has already called AddCoins, so the count shows
            // whatever total that stored.
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                coinsCount.setText(String.valueOf(Constant.GetCoins(BonusActivity.this)));
                BonusActivity.this.LoadStartOrRatingActivity();
            }
        });
        animSet.addAnimation(transAnim);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        // The fade starts halfway through the 700 ms move and lasts 350 ms, so both end together.
        alphaAnim.setStartOffset(350);
        alphaAnim.setDuration(350);
        animSet.addAnimation(alphaAnim);
        view.startAnimation(animSet);
    }

    /**
     * Draws the reward once and writes the same number into all five present labels before
     * starting the flight.
     */
    private void StartAnimationOfMoving(ImageView present1) {
        final TextView coinsCount = (TextView) findViewById(R.id.bonus_coinsCount);
        int coins = Randomise();
        String coins_string = String.valueOf(coins);
        TextView tw1 = (TextView) findViewById(R.id.present_text1);
        TextView tw2 = (TextView) findViewById(R.id.present_text2);
        TextView tw3 = (TextView) findViewById(R.id.present_text3);
        TextView tw4 = (TextView) findViewById(R.id.present_text4);
        TextView tw5 = (TextView) findViewById(R.id.present_text5);
        tw1.setText(coins_string);
        tw2.setText(coins_string);
        tw3.setText(coins_string);
        tw4.setText(coins_string);
        tw5.setText(coins_string);
        if (!(present1 == null || coinsCount == null)) {
            AnimatePresent(present1, coinsCount, coins);
        }
        // These run right after the flight starts, and also when a view is missing, so the reward
        // is recorded either way.
        Constant.SetBonusCoins(this, coins);
        Constant.SetStatCoins(this, coins);
        Constant.AddCoins(this, coins);
    }

    private int Randomise() {
        // nextInt(4) yields 0 to 3, so the reward is 6, 7, 8 or 9 coins.
        return new Random().nextInt(4) + 6;
    }

    private void Localize() {
        TextView textView = (TextView) findViewById(R.id.bonus_info);
        if (this.bonus) {
            textView.setText(Constant.GetLocalization(this, "bonus_info_return"));
        } else {
            textView.setText(Constant.GetLocalization(this, "bonus_info"));
        }
        ((TextView) findViewById(R.id.bunus_headtext)).setText(Constant.GetLocalization(this, "bunus_headtext"));
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy, and any exception from it is swallowed.
        try {
            ((App) getApplication()).unloadBackground(findViewById(R.id.bonus_head));
            Constant.onDestroy(this);
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        LoadStartOrRatingActivity();
    }

    public void GoBack(View view) {
        LoadStartOrRatingActivity();
    }

    /**
     * Finishes this activity before starting ActivityStart, so the bonus screen is not left on the
     * back stack, then applies the enter/exit transition.
     */
    private void LoadStartOrRatingActivity() {
        playSound(R.raw.button_click);
        finish();
        startActivity(new Intent(this, ActivityStart.class));
        overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
    }

    private void playSound(Integer id) {
        if (Constant.GetSounded(this)) {
            CustomSoundPool.playSound(id);
        }
    }
}
