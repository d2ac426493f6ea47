/*
 * Abstract FrameLayout base for error views: every constructor chains into the three-argument
 * form, which calls the initAttrs hook, and subclasses supply getLayoutRes and onClick. A
 * registered OnItemClickListener is dropped on detach, and errorView stays null unless a subclass
 * assigns it.
 */
package com.beltetec.library.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbstractErrorView extends FrameLayout
  implements View.OnClickListener{

  protected OnItemClickListener listener;

  protected View errorView = null;

  public AbstractErrorView(@NonNull Context context) {
    this(context, null);
  }

  public AbstractErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbstractErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // initAttrs runs inside the constructor, before subclass field initializers, so overrides must
    // not rely on subclass fields.
    initAttrs(context,attrs);
  }

  protected void initAttrs(Context context,AttributeSet attrs){

  }

  public abstract  int getLayoutRes();

  public View getErrorView(){
    return errorView;
  }

  /**
   * 点击事件回调
   */
  public interface OnItemClickListener {
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDetachedFromWindow() {
    // After a reattach the listener has to be set again.
    listener = null;
    super.onDetachedFromWindow();
  }

}
