/*
 * Lazily created singleton holding a Stack of live activities, which BaseActivity fills in
 * onCreate and empties in onDestroy. Null activities are ignored, and the backing stack itself is
 * created on first use through getActivities.
 */
package com.beltetec.library.ui.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

  private static ActivityStack instance;

  private Stack<Activity> activities;

  private Stack<Activity> getActivities(){
    if (activities == null){
      activities = new Stack<>();
    }
    return activities;
  }

  public static ActivityStack getInstance() {
    if (instance == null) {
      synchronized (ActivityStack.class) {
        if (instance == null) {
          instance = new ActivityStack();
        }
      }
    }
    return instance;
  }

  private ActivityStack() {
  }
  public void pushActivity(Activity activity){
    if (activity != null){
      getActivities().add(activity);
    }
  }

  /**
   * Removes the first equal entry; an activity that is not in the stack leaves it unchanged.
   */
  public void removeActivity(Activity activity){
    if (activity != null){
      getActivities().remove(activity);
    }
  }



}
