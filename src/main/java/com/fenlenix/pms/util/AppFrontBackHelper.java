/*
 * Reports app foreground and background switches to one listener by counting activities that are
 * started but not yet stopped. It also keeps a static list of created, not yet destroyed
 * activities, newest first. register must run first: it stores the listener, creates the list and
 * hooks the lifecycle callbacks into the Application. finishAllActivity and getFrontActivity then
 * read that list, and entries leave it only when the platform reports an activity destroyed.
 */
package com.fenlenix.pms.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * AppFrontBackHelper
 * 前后台切换监听器
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Static, so every helper instance shares it; each register call replaces it with a new empty
     * list and drops the activities recorded before.
     */
    private static LinkedList<Activity> mActivityLinkedList=null;

    /**
     * 注册生命周期监听
     */
    public void register(Application application, OnAppStatusListener onAppStatusListener) {
        this.mOnAppStatusListener = onAppStatusListener;
        mActivityLinkedList=new LinkedList<>();
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 撤销监听
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * The same callbacks object is passed to register and unRegister, so unRegister removes
     * exactly what register added.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Neither register nor unRegister resets this, so registering the same helper again keeps
        // the old count.
        private int activityStartCount = 0;


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //新创建的Activity放到集合最前面
            if(mActivityLinkedList!=null&&activity!=null){
                // The front of the list is the most recently created activity, which is not
                // necessarily the one currently resumed.
                mActivityLinkedList.addFirst(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            //数值从0到1说明是从后台切到前台
            if (activityStartCount == 1) {
                //从后台切到前台
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onFront();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            //数值从1到0说明是从前台切到后台
            if (activityStartCount == 0) {
                //从前台切到后台
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //如果存在就删除
            if(mActivityLinkedList!=null && mActivityLinkedList.contains(activity)){
                mActivityLinkedList.remove(activity);
            }
        }
    };

    /**
     * 结束队列中所有的activity
     */
    public void finishAllActivity(){
        System.out.println("--> mActivityLinkedList.size()="+mActivityLinkedList.size());
        if(mActivityLinkedList!=null){
            // finish() only asks each activity to close and the list is not cleared here; entries
            // are removed as onActivityDestroyed fires for each one.
            for(Activity activity: mActivityLinkedList){
                if(activity!=null){
                    activity.finish();
                }
            }
        }
    }

    /**
     * 获取最上层的Activity
     */
    public Activity getFrontActivity(){//最前端的Activity
        // Returns null when register has not run or no activity is recorded.
        if(mActivityLinkedList!=null&&mActivityLinkedList.size()>0){
            return mActivityLinkedList.getFirst();
        }
        return null;
    }


    /**
     * 状态变化监听器
     */
    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
