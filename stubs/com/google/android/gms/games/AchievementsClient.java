// Stand-in for Google Play Games achievements: without sign-in the achievements screen fails.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new ApiException(ApiException.SIGN_IN_REQUIRED));
    }
}
