/*
 * Static pass-through to the imported StatService: resumeStat and pauseStat forward the given
 * context to its onResume and onPause.
 */
package com.beltetec.libbaidu;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class BaiduStats {

    public static void resumeStat(Context context){
        StatService.onResume(context);
    }
    public static void pauseStat(Context context){
        StatService.onPause(context);
    }

}
