/*
 * Keeps the login state in two places. The access and refresh tokens are strings in the private
 * "token" SharedPreferences file. The current user lives in the USER table through UserDaoOpe.
 * saveUser removes every row before inserting, and getUser reads the first row, so it returns the
 * user saved last.
 */
package cn.com.mivetia.bdy.basic.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;

/**
 * 登录令牌（明文，存 SharedPreferences）与当前用户（存 USER 表）
 */
public class TokenUtil {
    private static final String NAME = "token";
    private static final String ACCESS = "access_token";
    private static final String REFRESH = "refresh_token";

    private static SharedPreferences sp(Context context) {
        // Goes through the application context, so whichever Context is passed in, the same
        // preferences file is used.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String accessToken, String refreshToken, Context context) {
        sp(context).edit().putString(ACCESS, accessToken).putString(REFRESH, refreshToken).apply();
    }

    /**
     * @return access token，未登录时 ""
     */
    public static String getToken(Context context) {
        String t = sp(context).getString(ACCESS, "");
        // Never returns null: a missing key gives the "" default, and a null value is also turned
        // into "".
        return t == null ? "" : t;
    }

    /**
     * @return refresh token，未登录时 ""
     */
    public static String getRefreshToken(Context context) {
        String t = sp(context).getString(REFRESH, "");
        return t == null ? "" : t;
    }

    public static void deleteToken(Context context) {
        // Removes both keys in one edit. The stored user row is left in place.
        sp(context).edit().remove(ACCESS).remove(REFRESH).apply();
    }

    /**
     * @return 保存的当前用户，没有时 null
     */
    public static User getUser(Context context) {
        // A null or empty query result means no user is stored.
        List<User> users = UserDaoOpe.queryAll(context);
        return users == null || users.isEmpty() ? null : users.get(0);
    }

    public static void saveUser(Context context, User user) {
        // Deleting first leaves the inserted user as the table's only row, which is what getUser
        // relies on.
        UserDaoOpe.deleteAllData(context);
        UserDaoOpe.insertData(context, user);
    }
}
