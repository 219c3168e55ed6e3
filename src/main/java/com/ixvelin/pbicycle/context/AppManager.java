/*
 * Tracks open activities in a stack, with the most recent on top, through a single lazily created
 * instance. Any code can use it to reach the foreground activity or to close one activity, a whole
 * class of them, or all of them. Changes to the stack are made under one lock object. Each finish
 * method also removes the activity from the stack, so the manager does not hold finished
 * activities.
 */
package com.ixvelin.pbicycle.context;

import android.app.Activity;
import android.content.Context;

import com.ixvelin.pbicycle.utils.Logger;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

public class AppManager {

    private static AppManager instance;

    private String TAG = "AppManager";

    private Stack<Activity> activitys = new Stack<Activity>();

    private Object lock = new Object();

    private AppManager() {

    }

    public static AppManager getInstance() {

        if (null == instance)
            instance = new AppManager();
        return instance;

    }

    public void addActivity(Activity activity) {

        if (null == activity)
            throw new NullPointerException();

        synchronized (lock) {
            // Adding an activity again moves it to the top instead of storing a duplicate, so each
            // activity appears in the stack once.
            if (activitys.contains(activity)) {
                activitys.remove(activity);
                activitys.push(activity);
            } else
                activitys.push(activity);
        }

    }

    /**
     * Reads the top of the stack without taking the lock; throws NoSuchElementException when no
     * activity has been added.
     */
    public Activity getCurrentActivity() throws NoSuchElementException {
        return activitys.lastElement();
    }

    public void finishActivity(Activity activity) {

        if (null == activity)
            throw new NullPointerException();

        synchronized (lock) {
            activitys.remove(activity);
            // The isFinishing check skips finish() for an activity that is already closing.
            if (!activity.isFinishing())
                activity.finish();

        }
    }

    public void finishActivity(Class<?> cls) {

        synchronized (lock) {
            Iterator<Activity> iterator = activitys.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(cls)) {
                    // Removal goes through the iterator so the stack can change while it is being
                    // walked. Only activities whose class exactly equals cls are closed, not
                    // subclasses.
                    iterator.remove();
                    if (!activity.isFinishing())
                        activity.finish();
                }
            }
        }

    }

    public void finishAllActivity() {

        synchronized (lock) {
            for (Activity activity : activitys) {
                activity.finish();
            }
            // The stack is cleared after the loop, because removing items inside the for-each
            // would throw ConcurrentModificationException.
            activitys.clear();
        }
    }

    public void AppExit(Context context) {
        try {

            finishAllActivity();

        } catch (Exception e) {
            // Failures while closing activities are logged and not propagated.
            Logger.debug(TAG, "exception", e);
        }
    }
}
