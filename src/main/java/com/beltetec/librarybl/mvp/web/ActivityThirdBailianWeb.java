/*
 * Extends the web activity by also requiring a uid and a token from the intent or from saved
 * state, and saves both across recreation.
 */
package com.beltetec.librarybl.mvp.web;

import android.os.Bundle;
import android.text.TextUtils;

public class ActivityThirdBailianWeb extends ActivityBailianWeb {

  private String uid = "";
  private String token = "";


  @Override
  public boolean initData(Bundle savedInstanceState) {
    if(savedInstanceState != null) {
      uid = savedInstanceState.getString("WEB_UID");
      token = savedInstanceState.getString("WEB_TOKEN");
    }else{
      uid = getIntent().getStringExtra("WEB_UID");
      token = getIntent().getStringExtra("WEB_TOKEN");
    }

    // Short-circuits: a missing uid or token returns false, so the activity closes and
    // super.initData with its URL handling never runs.
    return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && super
        .initData(savedInstanceState);
  }



  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("WEB_UID", uid);
    outState.putString("WEB_TOKEN", token);
  }

}
