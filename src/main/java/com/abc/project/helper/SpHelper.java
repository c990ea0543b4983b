/*
 * Opens the app-private SharedPreferences file info for each instance and keeps it in
 * mSharedPreferences, next to the declared key constants.
 */
package com.abc.project.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private static final String LOGINED = "l";
    private static final String USER_ = "u_";
    private static final String TOKEN_FILE_NAME = "info";
    private SharedPreferences mSharedPreferences;

    public SpHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
    }
    
}
