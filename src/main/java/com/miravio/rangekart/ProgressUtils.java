/*
 * Shows one app-wide blocking "Please wait..." dialog and hides it later; the single static field
 * holds only the most recently shown dialog, and cancelLoading dismisses that one.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils {
    private static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context) {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", false);
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
