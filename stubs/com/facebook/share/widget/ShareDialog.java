// Stand-in for the Facebook share dialog: hands the share to the Facebook app, which must be installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(SharePhotoContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.facebook.katana");
        // Robolectric does not throw for an intent no app takes, so the check Android makes is done here.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null)
            throw new ActivityNotFoundException("No Activity found to handle " + intent);
        activity.startActivity(intent);
    }
}
