package com.beltetec.librarybl.mvp.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class UiX5WebView extends WebView {

  public UiX5WebView(Context context) {
    super(context);
  }

  public UiX5WebView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public UiX5WebView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  public UiX5WebView(Context context, AttributeSet attributeSet, int i,
      boolean b) {
    super(context, attributeSet, i, b);
  }

  public UiX5WebView(Context context, AttributeSet attributeSet, int i,
      Map<String, Object> map, boolean b) {
    super(context, attributeSet, i, map, b);
  }
}
