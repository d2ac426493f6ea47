/*
 * Work that receives the Activity passed to MainThreadDispatcher.run and runs on that caller's
 * thread.
 */
package com.beltetec.dispatch.task;

import android.app.Activity;

public interface ActivityTask {
    void run(Activity activity);
}
