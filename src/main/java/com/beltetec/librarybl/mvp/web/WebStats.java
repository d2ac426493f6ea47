/*
 * Forwards resume and pause statistics calls unchanged to BaiduStats, which hands them on to
 * StatService.
 */
package com.beltetec.librarybl.mvp.web;

import android.content.Context;

import com.beltetec.libbaidu.BaiduStats;

public class WebStats {

  public static void resumeStat(Context context) {
    BaiduStats.resumeStat(context);
  }

  public static void pauseStat(Context context) {
    BaiduStats.pauseStat(context);
  }


}
