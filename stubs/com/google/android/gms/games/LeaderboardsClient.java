// Stand-in for Google Play Games leaderboards: without sign-in the leaderboard screen fails and scores go nowhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new ApiException(ApiException.SIGN_IN_REQUIRED));
    }

    public void submitScore(String leaderboardId, long score) {
    }
}
