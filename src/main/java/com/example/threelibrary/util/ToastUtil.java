/*
 * Shows short or long toasts through an Application stored by setApplication, which must be called
 * first.
 */
package com.example.threelibrary.util;

import android.app.Application;
import android.widget.Toast;

public abstract class ToastUtil {

    private static Application application;

    public static void setApplication(Application application) {
        ToastUtil.application = application;
    }

    /**
     * Resolves the string resource through the stored application, so a call made before
     * setApplication fails with a NullPointerException on getString.
     */
    public static void showShortToastRes(int id) {
        showShortToast(application.getString(id));
    }

    public static void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }


    private static void showToast(final String msg, final int length) {
        Toast.makeText(application, msg, length).show();
    }

}
