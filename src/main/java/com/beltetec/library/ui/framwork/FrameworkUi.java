package com.beltetec.library.ui.framwork;

import android.view.View;

public interface FrameworkUi {

  /**
   * 初始化界面 布局文件...
   *ONLY  setContentView(this.getLayoutRes());
   **/
  int getLayoutRes();

  /**
   * 初始化界面 视图元素...
   * 仅仅初始化视图 包括显示...
   */
  void initView(View rootView);

  /**
   * 初始化界面中视图的事件...
   * 仅仅初始化用户交互事件...
   */
  void initViewListener(View rootView);

  /**
   * 界面中回调方法...
   */
  void onViewClick(View v, int id);

  /**
   * 执行业务逻辑...
   */
  void doBusiness();

  /**
   * UI结束时 需要做的操作...
   */
  void uiDestroy();

}
