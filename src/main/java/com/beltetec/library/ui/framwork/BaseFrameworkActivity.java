/*
 * Fixes the order in which an activity builds its screen: window setup,
 * setContentView(getLayoutRes()), initContent, then initData, and only on success initView,
 * initViewListener and doBusiness from FrameworkUi. Clicks go to onViewClick with the view id, and
 * uiDestroy runs before the base teardown.
 */
package com.beltetec.library.ui.framwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltetec.library.ui.activity.BaseActivity;

public abstract class BaseFrameworkActivity extends BaseActivity
    implements View.OnClickListener, FrameworkUi {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 初始化窗口
    initWindow();
    // init setContentView()
    setContentView(getLayoutRes());
    initContent();

    // initData
    if (initData(savedInstanceState)) {
      // 初始化页面样式
      initView(null);
      // 初始化事件监听
      initViewListener(null);
      // 执行业务逻辑
      doBusiness();
    } else {
      // With initData false, none of the view, listener or business setup runs and the activity
      // closes.
      finish();
    }
  }

  @Override public void onClick(View v) {
    onViewClick(v, v.getId());
  }

  protected void initWindow() {

  }

  protected void initContent(){

  }

  public boolean initData(Bundle savedInstanceState) {
    return true;
  }

  @Override protected void onDestroy() {
    uiDestroy();
    super.onDestroy();
  }

}
