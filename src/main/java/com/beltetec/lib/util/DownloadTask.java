package com.beltetec.lib.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file off the main thread into dir/name; the listener hears start, progress,
 * success, error and cancel on the main thread. The file only appears under its name once it is
 * complete.
 */
public class DownloadTask extends AsyncTask<Void, Long, String> {

    public interface DownloadListener {
        void onStart(String url);

        void onCancel(String url);

        void onError(String url);

        void onProgress(String url, long progress, long total);

        void onSuccess(String url, String filePath);
    }

    private DownloadListener listener;
    private String url;
    private String dir;
    private String name;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadInfo(String url, String dir, String name) {
        this.url = url;
        this.dir = dir;
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart(url);
        }
    }

    /**
     * The downloaded file's path, or null when the download failed.
     */
    @Override
    protected String doInBackground(Void... params) {
        File file = new File(dir, name);
        File part = new File(dir, name + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    publishProgress(done, total);
                }
            }
            return part.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // Without a length from the server there is no share to report.
        if (listener != null && values[1] > 0) {
            listener.onProgress(url, values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        if (listener == null) {
            return;
        }
        if (filePath == null) {
            listener.onError(url);
        } else {
            listener.onSuccess(url, filePath);
        }
    }

    @Override
    protected void onCancelled(String filePath) {
        if (listener != null) {
            listener.onCancel(url);
        }
    }
}
