/*
 * Base activity that registers each instance with the ActivityStack singleton in onCreate and
 * removes it in onDestroy. A back press finishes the activity outright, while
 * onBackPressedWithResult still gives subclasses the default back handling.
 */
package com.beltetec.library.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

  protected AppCompatActivity activity = this;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().pushActivity(this);
  }

  @Override
  protected void onDestroy() {
    ActivityStack.getInstance().removeActivity(this);
    super.onDestroy();
  }

  protected abstract void showMessage(String str);

  public void onBackPressed() {
    finish();
  }

  public void onBackPressedWithResult() {
    super.onBackPressed();
  }

}
