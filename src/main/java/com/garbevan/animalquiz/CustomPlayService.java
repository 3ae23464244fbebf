/*
 * Wraps Google Play Games sign-in, achievements and leaderboards, starting sign-in first whenever
 * no account has signed in yet. Sign-in launches with RC_SIGN_IN, and the leaderboard opens after
 * sign-in only if the host activity passes that result to activityResult.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

public class CustomPlayService {
    /**
     * Request codes for startActivityForResult; only RC_SIGN_IN is checked in activityResult.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SIGN_IN = 9001;
    public Boolean isAchiv = false;
    public Boolean isRating = false;

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and the catch then skips
     * showing the leaderboard; other request codes are ignored.
     */
    public void activityResult(int requestCode, int resultCode, Intent data, final Context context) {
        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                showLeaderboard(context);
            } catch (Exception e) {
            }
        }
    }

    public void showAchievements(final Context context) {
        if (!isSignedIn(context)) {
            startSignInIntent(context);
        } else {
            Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context)).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                public void onSuccess(Intent intent) {
                }
            });
        }
    }

    private boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    /**
     * Uses the default games sign-in options; with a context that is not an Activity nothing is
     * launched.
     */
    private void startSignInIntent(Context context) {
        Intent intent = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build()).getSignInIntent();
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    public void showLeaderboard(final Context context) {
        if (!isSignedIn(context)) {
            startSignInIntent(context);
        } else {
            // The score, CalculateRating, is submitted every time the leaderboard list opens.
            Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context)).getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                public void onSuccess(Intent intent) {
                    // Rechecks sign-in because this callback runs later than the first check; only
                    // then is the score submitted and the leaderboard list launched with
                    // RC_LEADERBOARD_UI.
                    if (CustomPlayService.this.isSignedIn(context)) {
                        Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context)).submitScore(context.getString(R.string.leaderboard_main), Constant.CalculateRating(context));
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    }
                }
            });
        }
    }
}
