/*
 * Downloads a URL to a file on a background thread, then opens it on the main thread with an
 * ACTION_VIEW intent typed as PDF. downloadAndView shows a progress bar, the worker runs download,
 * and the posted runnable dismisses the bar before showing either a failure toast or the viewer.
 * Any exception from download leaves the file null, and a null file means failure.
 */
package com.mibetix.jobcard.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF into the app's external Downloads folder and opens it in a PDF viewer.
 */
public class FileDownloader {

    private final Activity activity;
    /**
     * Handler on the main looper, so the progress bar is dismissed and the viewer started on the
     * UI thread rather than the worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The file is saved as fileName + ".pdf". The extension and tag arguments only label the log
     * lines.
     */
    public void downloadAndView(final String url, final String fileName, final String extension, final String tag) {
        ProgressBarUtil.showProgressbar(activity, "Downloading ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // If getExternalFilesDir returns null, the File has no parent, and download
                    // throws before it connects.
                    file = download(url, new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName + ".pdf"));
                } catch (Exception e) {
                    Log.e("FileDownloader", tag + " " + extension + ": " + e.getMessage());
                }
                final File result = file;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressBarUtil.dismissProgressbar();
                        if (result == null) {
                            Utilities.showToast(activity, "Unable to download the file, please try again.");
                        } else {
                            view(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static File download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        // Creates the folder if it is absent; a null parent or a failed mkdirs ends the download
        // with an IOException.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            throw new IOException("Cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(60000);
        // Allows up to 60 s to connect and 300 s per read; a timeout throws and is reported as a
        // failed download.
        connection.setReadTimeout(300000);
        try {
            // Any status other than 200 counts as failure, and the body is never written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed whether or not the copy finishes, and any exception
                // still reaches downloadAndView.
                out.close();
                in.close();
            }
            return file;
        } finally {
            // Runs on every path, including the non-200 throw.
            connection.disconnect();
        }
    }

    private void view(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.showToast(activity, "No PDF viewer is installed.");
        }
    }
}
