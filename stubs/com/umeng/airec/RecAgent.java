// Stand-in for Umeng airec (com.umeng.airec): remembers the logged-in user the recommendation events are tied to.
package com.umeng.airec;

public class RecAgent {
    private static volatile String userId;
    private static volatile boolean login;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setLogin(boolean isLogin) {
        login = isLogin;
    }
}
