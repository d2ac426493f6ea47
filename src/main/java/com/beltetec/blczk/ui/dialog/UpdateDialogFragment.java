/*
 * Prompts the user to update from a CbUpdateData record, then downloads and installs the APK.
 * shouldUpdate decides whether to prompt, handleUpdateType decides how, and showDialog opens a
 * non-cancelable dialog holding the data. onActivityCreated fills in the title and content, and
 * either button can lead to startDownload. startDownload reuses a saved APK named from the
 * download URL or downloads it while showing progress, then hands the file to ApkInstaller.
 */
package com.beltetec.blczk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltetec.blczk.R;
import com.beltetec.blczk.request.util.PackageUtil;
import com.beltetec.blczk.request.util.StorageUtil;
import com.beltetec.blczk.request.data.CbUpdateData;
import com.beltetec.lib.util.DownloadTask;
import com.beltetec.library.ui.market.MarketUtil;

import java.io.File;

public class UpdateDialogFragment extends BaseToastDialog {


    @Override
    protected float getWidthRatio() {
        return 0.9f;
    }

    private CbUpdateData updateData;

    public void setUpdateData(CbUpdateData updateData) {
        this.updateData = updateData;
    }


    /**
     * Returns null and shows nothing when the data is null. Because the dialog is not cancelable,
     * back presses and outside taps do not close it; only the buttons or the download outcome do.
     */
    public static UpdateDialogFragment showDialog(FragmentManager fm,
                                                  CbUpdateData updateData) {
        if (updateData == null) {
            return null;
        }

        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setUpdateData(updateData);
        dialogFragment.show(fm, "UpdateDialogFragment");
        return dialogFragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.pb_update_progress);
        contentText = view.findViewById(R.id.tv_content);
        titleText = view.findViewById(R.id.tv_title);
        cancelButton = view.findViewById(R.id.btn_cancel);
        infoLayout = view.findViewById(R.id.ll_info);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);


        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

    }

    private ProgressBar progressBar;
    private TextView contentText;
    private TextView titleText;
    private Button cancelButton;
    private View infoLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showDialog sets the data only in memory and it is not written to the bundle. After the
        // fragment is recreated it is null, and the dialog closes itself here.
        if (updateData != null) {
            titleText.setText(updateData.getTitle());
            contentText.append(updateData.getContent() + "\r\n");
            int updateType = updateData.getType();
            // 类型 1 为强制更新
            if (updateType == 1) {
                cancelButton.setText("重大更新");
            } else {
                cancelButton.setText("以后再说");
            }
        } else {
            dismiss();
        }


    }

    @Override
    protected void onViewClicked(View v, int id) {
        if (id == R.id.btn_ok) {
            startDownload();
        } else if (id == R.id.btn_cancel) {
            if (updateData.getType() == 1) {
                startDownload();
            } else {
                dismiss();
            }
        }
    }

    private void startDownload() {
        if (updateData == null) {
            dismiss();
            return;
        }
        // The trimmed URL decides the file name, so a repeat of the same URL finds the same file
        // in the DIR_FILE folder.
        String fileUrl = updateData.getDownload_apk_url().trim();

        String apkName = StorageUtil.hashName(fileUrl) + ".apk";
        File fileDir = StorageUtil.getDirectory(StorageUtil.DIR_FILE);
        File file = new File(fileDir, apkName);
        //本地apk是否存在
        if (file.exists()) {
            if (installApk(file)) {
                dismiss();
            }
            return;
        }


        DownloadTask downloadAsyncTask = new DownloadTask();
        downloadAsyncTask.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onStart(String url) {
                //开始
                infoLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onCancel(String url) {
                //取消
                showToastIfReady("更新取消");
                dismiss();
            }

            @Override
            public void onError(String url) {
                //失败
                showToastIfReady("更新失败");
                dismiss();
            }

            @Override
            public void onProgress(String url, long progress, long total) {
                //进度
                progressBar.setProgress((int) (progress * 100 / total));
            }

            @Override
            public void onSuccess(String url, String filePath) {
                //成功
                if (installApk(new File(filePath))) {
                    dismiss();
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

        });
        //下载
        downloadAsyncTask.setDownloadInfo(fileUrl, fileDir.getAbsolutePath(), apkName);
        downloadAsyncTask.execute();
    }


    /**
     * With checkClick true, the dialog shows only for types 1 and 2. With false, type 3 also shows
     * it and type 4 opens the market page for this package. Other types do nothing.
     */
    public static void handleUpdateType( FragmentActivity activity,
                                        CbUpdateData updateData,
                                        boolean checkClick) {
        if (updateData == null || activity == null) {
            return;
        }
        switch (updateData.getType()) {
            case 1:
            case 2:
                showDialog(activity.getSupportFragmentManager(), updateData);
                break;
            case 3:
                if (!checkClick) {
                    showDialog(activity.getSupportFragmentManager(), updateData);
                }
                break;
            case 4:
                // 跳转应用市场
                if (!checkClick) {
                    MarketUtil.openMarket(activity, activity.getPackageName());
                }
                break;
            default:

                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static boolean shouldUpdate(CbUpdateData data, Context applicationContext) {
        if (data == null) {
            return false;
        }
        // Both conditions must hold: is_update is 1 and the remote version code is above the
        // installed one. For example, remote 12 against installed 11 prompts. An unreadable
        // installed code is -1, so any remote code of 0 or more prompts.
        if(1 == data.getIs_update()){
            int app_version_code = PackageUtil.getVersionCode();
            if (data.getVersion_code()>app_version_code){
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from ApkInstaller is printed and turned into false, and callers then keep the
     * dialog open instead of dismissing it.
     */
    private boolean installApk(File file) {
        try {
            ApkInstaller.install(getActivity(), file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bl_dialog_app_update;
    }
}
