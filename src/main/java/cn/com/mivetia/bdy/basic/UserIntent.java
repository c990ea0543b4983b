/*
 * Holds one process-wide UserCallback, through which code can ask a registered implementation to
 * open a user's main page. The instance is created on the first getInstance call. The callback is
 * stored through setCircleCallback, read through getUserCallback, and stays null until set.
 */
package cn.com.mivetia.bdy.basic;

import android.content.Context;

public class UserIntent {
    private UserCallback mUserCallback;
    private static UserIntent instance;

    private UserIntent(){
    }
    public static UserIntent getInstance(){
        if(instance==null){
            instance=new UserIntent();
        }
        return instance;
    }

    public void setCircleCallback(UserCallback userCallback){
        this.mUserCallback=userCallback;
    }

    public UserCallback getUserCallback(){
        return mUserCallback;
    }

    public interface UserCallback{
        //跳转用户主页
        void jumpToUserMainPage(Context context, String userId);
    }
}
