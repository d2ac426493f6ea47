/*
 * Base DialogFragment that shows a subclass layout in a title-less dialog with a transparent
 * background, a chosen gravity and a width computed from the screen. Android's lifecycle drives
 * it: onCreateView styles the window and inflates getLayoutId, onViewCreated runs initListeners
 * then initViews, onActivityCreated runs initData, and onStart sizes the window. A viewCreated
 * flag is true from onCreateView until onDestroyView and gates showToastIfReady. Clicks on views
 * registered with this fragment reach onViewClicked together with the view's id.
 */
package com.beltetec.library.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment
    extends DialogFragment
    implements View.OnClickListener {

  private boolean viewCreated = false;

  protected boolean isViewCreated() {
    return viewCreated;
  }

  /**
   * 仅在视图已创建时显示提示
   *
   * @param str 字符串
   */
  protected void showToastIfReady(String str) {

    if (isViewCreated()) {
      showToast(str);
    }
  }

  protected abstract void showToast(String str);

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

      // Width is screenWidth times getWidthRatio, truncated: a 1080-pixel screen with ratio 0.8
      // gives 864, and the default ratio of 1 fills the screen width, while the height wraps the
      // content.
      int width = getDialogWidth(dm.widthPixels, dm.heightPixels);
      dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  protected float getWidthRatio(){
    return 1f;
  }

  protected int getDialogWidth(int screenWidth, int screenHeight) {
    return (int) (screenWidth * getWidthRatio());
  }

  protected int getGravity() {
    return Gravity.CENTER;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Assumes the fragment is shown as a dialog, so getDialog() returns one here;
    // requestWindowFeature runs before DialogFragment puts this view into the dialog, which the
    // window requires.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().setGravity(getGravity());
    viewCreated = true;

    // Inflating with a null root drops the layout's top-level layout params; onStart sizes the
    // window instead.
    return inflater.inflate(getLayoutId(), null);
  }

  protected abstract int getLayoutId();

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initListeners(view);
    initViews(view);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initData();
  }

  @Override public void onDestroyView() {
    // Cleared before teardown so showToastIfReady ignores calls once the view is gone.
    viewCreated = false;
    super.onDestroyView();
  }

  protected void initListeners(View view) {

  }

  protected void initViews(View view) {

  }

  protected void initData() {

  }

  protected void onViewClicked(View view, int id) {

  }

  @Override public void onClick(View v) {
    onViewClicked(v, v.getId());
  }

}
