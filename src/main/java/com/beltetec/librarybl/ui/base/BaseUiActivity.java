package com.beltetec.librarybl.ui.base;

import android.widget.Toast;

import com.beltetec.library.ui.framwork.BaseFrameworkActivity;
import com.beltetec.librarybl.mvp.web.WebStats;

/**
 * A screen that shows messages as toasts and reports each resume and pause to page statistics.
 */
public abstract class BaseUiActivity extends BaseFrameworkActivity {

  @Override
  protected void showMessage(String str) {
    showToast(str);
  }

  public void showToast(String str) {
    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    WebStats.resumeStat(this);
  }

  @Override
  protected void onPause() {
    WebStats.pauseStat(this);
    super.onPause();
  }
}
