/*
 * Wraps one MODE_PRIVATE SharedPreferences file named by fileName, using a single Editor for all
 * writes. Each put or remove is committed with apply, which updates the in-memory values at once
 * and writes to disk in the background, so a get right afterwards already sees the new value.
 */
package com.beltetec.library.ui.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;

  public SharedPrefsHelper(Context context,String fileName) {
    prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.apply();
  }

  public void putBoolean(String key, boolean value) {
    editor.putBoolean(key, value).apply();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public void put(String key, String value) {
    editor.putString(key, value).apply();
  }

  /**
   * Null when nothing is stored under the key.
   */
  public String getString(String key) {
    return prefs.getString(key, null);
  }

  public void remove(String key) {
    editor.remove(key).apply();
  }

}
