/*
 * Holds one process-wide CircleCallback, through which code can ask a registered implementation to
 * open a circle or that circle's article list. The single instance is created on the first
 * getInstance call, and the callback stays null until something sets it.
 */
package cn.com.mivetia.bdy.basic;

import android.app.Activity;

public class CircleIntent {
    private CircleCallback mCircleCallback;
    private static  CircleIntent instance;

    private CircleIntent(){
    }
    public static CircleIntent getInstance(){
        if(instance==null){
            instance=new CircleIntent();
        }
        return instance;
    }

    public void setCircleCallback(CircleCallback circleCallback){
        this.mCircleCallback=circleCallback;
    }

    public CircleCallback getCircleCallback(){
        return mCircleCallback;
    }


    public interface CircleCallback{
        //跳转圈子
        void jumpToCircle(Activity activity, String id, String name);
        //跳转圈子内文章列表
        void jumpToCircleArt(Activity activity, String circleId , String channelId , String channelName,String position);
    }
}
