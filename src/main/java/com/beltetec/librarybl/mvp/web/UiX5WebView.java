/*
 * WebView subclass from the com.tencent.smtt.sdk package that adds no behavior of its own: each of
 * its five constructors passes its arguments unchanged to the matching superclass constructor.
 */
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

  public UiX5WebView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }

  public UiX5WebView(Context context, AttributeSet attributeSet, int defStyle,
      boolean privateBrowsing) {
    super(context, attributeSet, defStyle, privateBrowsing);
  }

  /**
   * javaScriptInterfaces and privateBrowsing reach the superclass exactly as given.
   */
  public UiX5WebView(Context context, AttributeSet attributeSet, int defStyle,
      Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
    super(context, attributeSet, defStyle, javaScriptInterfaces, privateBrowsing);
  }
}
