/*
 * Drives the in-app update dialog end to end. setUp starts a UAA server and a config server on
 * free ports, the config server serving a temporary folder, and places a fixed payload at
 * files/app.apk. launch writes an update document into that folder, starts the main screen and
 * waits for its update check, then returns the dialog's view. The tests click the dialog's buttons
 * and check the downloaded file, the installer intent and toasts, or they call the static
 * shouldUpdate and handleUpdateType directly. tearDown stops both servers and clears the app's
 * singletons.
 */
package com.beltetec.blczk.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltetec.blczk.AppTestSupport;
import com.beltetec.blczk.R;
import com.beltetec.blczk.request.data.CbUpdateData;
import com.beltetec.blczk.request.util.StorageUtil;
import com.beltetec.blczk.ui.activity.BlMainTestActivity;
import com.beltetec.stubs.ConfigServer;
import com.beltetec.stubs.UaaServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The tests only compare these bytes with the downloaded file, so their content does not
     * matter.
     */
    private static final byte[] APK = "not really an apk".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UaaServer uaa;
    private ConfigServer config;
    private BlMainTestActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and startUaa also points UAA_BASE_URL at it.
        uaa = AppTestSupport.startUaa(0);
        config = AppTestSupport.startConfig(uaa, folder.getRoot());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.grantPermissions();
        // Only app.apk is served. Tests that name gone.apk rely on its absence, either to make a
        // download fail or to show that no download was needed.
        new File(folder.getRoot(), "files").mkdirs();
        Files.write(new File(folder.getRoot(), "files/app.apk").toPath(), APK);
    }

    @After
    public void tearDown() throws Exception {
        config.stop();
        uaa.stop();
        AppTestSupport.resetApp();
    }

    /**
     * For example, document(2, 1, 2, "app.apk") gives type 2, is_update 1, version_code 2 and a
     * download URL of the config server's base URL followed by /files/app.apk; title and content
     * are fixed.
     */
    private String document(int type, int isUpdate, int versionCode, String file) {
        return "{\"title\":\"新版本\",\"content\":\"修复问题\",\"type\":" + type + ",\"is_update\":" + isUpdate
                + ",\"version_code\":" + versionCode + ",\"download_apk_url\":\"" + config.getBaseUrl() + "/files/" + file + "\"}";
    }

    /** Stores the document, starts the main screen and waits for its update check. */
    private View launch(String document) throws Exception {
        // The document is written under the folder the config server serves, at the path the
        // update check is expected to read.
        File latest = new File(folder.getRoot(), "blczk/czk_android_update/latest.json");
        latest.getParentFile().mkdirs();
        Files.write(latest.toPath(), document.getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(BlMainTestActivity.class).setup().get();
        // idleUntil fails with "timed out" if the presenter is still loading after ten seconds.
        AppTestSupport.idleUntil(() -> !activity.getUpdatePresenter().isLoading());
        UpdateDialogFragment dialog = dialog();
        // The result is null when no dialog was added or its view has not been created.
        return dialog == null ? null : dialog.getView();
    }

    private UpdateDialogFragment dialog() {
        return (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The expected download path is rebuilt here from the full download URL with
     * StorageUtil.hashName and the DIR_FILE directory, plus ".apk".
     */
    private File apkFile(String file) {
        return new File(StorageUtil.getDirectory(StorageUtil.DIR_FILE),
                StorageUtil.hashName(config.getBaseUrl() + "/files/" + file) + ".apk");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a fresh start. A
     * content URI with the read-grant flag set is required, not a file URI.
     */
    private void assertInstallerStarted(File apk) {
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void optionalUpdateShowsDialogThatLaterDismisses() throws Exception {
        View view = launch(document(2, 1, 2, "app.apk"));
        assertEquals("新版本", text(view, R.id.tv_title));
        assertEquals("修复问题", text(view, R.id.tv_content).trim());
        assertEquals("以后再说", text(view, R.id.btn_cancel));

        // For type 2, cancel only closes the dialog and downloads nothing.
        view.findViewById(R.id.btn_cancel).performClick();
        AppTestSupport.idleUntil(() -> dialog() == null);
        assertFalse(apkFile("app.apk").exists());
    }

    @Test
    public void okDownloadsTheApkWithProgressAndInstallsIt() throws Exception {
        View view = launch(document(2, 1, 2, "app.apk"));
        // Clicking OK makes the progress bar visible at once, before any looper idle.
        view.findViewById(R.id.btn_ok).performClick();
        ProgressBar progress = view.findViewById(R.id.pb_update_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        File apk = apkFile("app.apk");
        // The test waits first for the file and then for the dialog to close, after which the bar
        // must read 100.
        AppTestSupport.idleUntil(apk::exists);
        AppTestSupport.idleUntil(() -> dialog() == null);

        assertEquals(100, progress.getProgress());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertInstallerStarted(apk);
    }

    @Test
    public void apkAlreadyThereIsInstalledWithoutDownload() throws Exception {
        // gone.apk cannot be downloaded, so an installer start here can only come from the file
        // written at the expected path before OK is clicked.
        View view = launch(document(2, 1, 2, "gone.apk"));
        File apk = apkFile("gone.apk");
        Files.write(apk.toPath(), APK);
        view.findViewById(R.id.btn_ok).performClick();
        assertInstallerStarted(apk);
        // The progress bar stays GONE, which shows that no download was started.
        assertEquals(View.GONE, view.findViewById(R.id.pb_update_progress).getVisibility());
        AppTestSupport.idleUntil(() -> dialog() == null);
    }

    @Test
    public void forcedUpdateDownloadsFromCancelAndReportsAFailedDownload() throws Exception {
        // With type 1, the cancel button has a different label and itself starts the download,
        // hiding ll_info.
        View view = launch(document(1, 1, 2, "gone.apk"));
        assertEquals("重大更新", text(view, R.id.btn_cancel));
        view.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.ll_info).getVisibility());

        // The download of the missing file fails: the dialog closes with a failure toast, no file
        // is left behind and no installer is started.
        AppTestSupport.idleUntil(() -> dialog() == null);
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertFalse(apkFile("gone.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nothingShowsUnlessTheUpdateIsLiveAndNewer() throws Exception {
        // is_update 0 shows no dialog. The two shouldUpdate calls differ only in version_code: 1
        // is rejected and 2 is accepted.
        assertNull(launch(document(2, 0, 2, "app.apk")));
        Gson gson = new Gson();
        assertFalse(UpdateDialogFragment.shouldUpdate(gson.fromJson("{\"is_update\":1,\"version_code\":1}", CbUpdateData.class), activity));
        assertTrue(UpdateDialogFragment.shouldUpdate(gson.fromJson("{\"is_update\":1,\"version_code\":2}", CbUpdateData.class), activity));
    }

    @Test
    public void storeUpdateOpensTheStoreOnlyWhenAsked() throws Exception {
        // No update document is written here; handleUpdateType is called directly.
        activity = Robolectric.buildActivity(BlMainTestActivity.class).setup().get();
        CbUpdateData data = new Gson().fromJson("{\"type\":4,\"is_update\":1,\"version_code\":2}", CbUpdateData.class);
        // Type 4 starts nothing when the last argument is true. When it is false, a market details
        // intent for the package opens and no dialog is added.
        UpdateDialogFragment.handleUpdateType(activity, data, true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        UpdateDialogFragment.handleUpdateType(activity, data, false);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.beltetec.blczk", store.getDataString());
        assertNull(dialog());
    }
}
