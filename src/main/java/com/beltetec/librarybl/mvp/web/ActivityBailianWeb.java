/*
 * Reads the page URL and channel id from the launching intent, or from saved state after
 * recreation, and closes the activity when the URL is empty. On a fresh start the channel id,
 * "1000" unless the intent gives one, is appended as a query, and both values are saved for
 * restoration.
 */
package com.beltetec.librarybl.mvp.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.beltetec.common.util.AppInfo;

public class ActivityBailianWeb extends ActivityBaseBailianWeb {


  protected String channelId = "1000"; //默认渠道id



  /**
   * Replaces the base initData entirely, so the base default URL is never used.
   */
  @Override
  public boolean initData(Bundle savedInstanceState) {
    if(savedInstanceState != null) {
      url = savedInstanceState.getString("WEB_URL");
      channelId = savedInstanceState.getString("WEB_CHANNEL_ID");
    }else{
      url = getIntent().getStringExtra("WEB_URL");
      channelId = AppInfo.valueOrDefault(getIntent().getStringExtra("WEB_CHANNEL_ID"), channelId);
    }

    if(TextUtils.isEmpty(url)) {
      return false;
    } else {
    // A saved url already carries the channel id.
    if (!TextUtils.isEmpty(channelId) && savedInstanceState == null) {
      // Example: WEB_URL "page" with no channel extra becomes "page?channelId=1000".
      url = url + "?channelId=" + channelId;
      }
    }
    return true;
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("WEB_URL", url);
    outState.putString("WEB_CHANNEL_ID", channelId);
  }

}
