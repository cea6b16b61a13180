package com.mibetix.jobcard.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: showing a new one dismisses the previous one, and
 * dismissProgressbar may be called when nothing is showing.
 */
public class ProgressBarUtil {

    private static ProgressDialog progressDialog;

    public static void showProgressbar(Context context, String message) {
        dismissProgressbar();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressbar() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window it was attached to is already gone.
            }
            progressDialog = null;
        }
    }
}
