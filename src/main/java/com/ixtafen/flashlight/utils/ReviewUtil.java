/*
 * Counts app starts in the private "review" preferences and, only on the start that reaches
 * STARTS_BEFORE_REVIEW, shows a dialog whose positive button opens this app's store page. The
 * store helpers send an ACTION_VIEW intent for a market URI.
 */
package com.ixtafen.flashlight.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Store actions, and the request for a rating on the fifth start of the app.
 */
public class ReviewUtil {

	private static final int STARTS_BEFORE_REVIEW = 5;

	public static boolean onAppStart(final Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences("review", Context.MODE_PRIVATE);
		// A missing count reads as 0, so the first start stores 1 and the fifth stores 5.
		int starts = preferences.getInt("starts", 0) + 1;
		preferences.edit().putInt("starts", starts).apply();

		// Starts after the fifth keep counting but never equal 5 again, so the dialog appears
		// once.
		if (starts != STARTS_BEFORE_REVIEW) {
			return false;
		}

		new AlertDialog.Builder(activity).setMessage("Enjoying the app? Please rate it.")
				.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						giveReview(activity);
					}
				}).setNegativeButton("Not now", null).show();
		return true;
	}

	public static void moreApps(Activity activity) {
		openStore(activity, "market://search?q=pub:ixtafen");
	}

	public static void giveReview(Activity activity) {
		openStore(activity, "market://details?id=" + activity.getPackageName());
	}

	private static void openStore(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
