package com.beltetec.library.ui.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MarketUtil {
    /**
     * Opens the package's page in a store app; nothing happens where no store app is installed.
     */
    public static void openMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MarketUtil", "No store app for " + packageName, e);
        }
    }
}
