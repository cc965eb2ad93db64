/*
 * Downloads one URL to a file in a "dudu" folder on external storage, on a new thread, and reports
 * progress, success and failure to a listener. download stores the listener, file name and save
 * path in static fields, resets the shared downloading flag and progress, then starts the worker
 * thread, which streams the response in 1 KB chunks. The worker never calls the listener itself:
 * it posts code 1 (progress), 0 (finished) or 3 (error) to the static handler, and the handler
 * reads the shared fields and calls the listener on its own looper thread. A later download call
 * replaces all of these fields.
 */
package com.belsara.dudusns.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载器
 */
public class FileDownloader {

    static FileOutputStream outputStream;

    /**
     * While true the worker keeps reading. The handler clears it when the current thread finishes
     * or fails, and setting it false from outside stops the loop before its next chunk.
     */
    public static boolean downloading = true;
    public static String errorMessage = "下载失败";
    public static Thread downloadThread;
    public static int progress = 0;
    public static DownloadListener listener;
    public static String savePath;
    public static String fileName;

    /**
     * A Handler made with no arguments binds to the Looper of the thread that first initializes
     * this class, so listener callbacks run on that thread, and that thread must have a Looper.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                    break;
                case 0:
                    // Compares the sender with the latest thread, so an older download that ends
                    // after a newer one has started does not clear the flag for the newer one.
                    if (msg.obj == downloadThread) {
                        downloading = false;
                    }
                    if (listener != null) {
                        listener.onSuccess(savePath, fileName);
                    }
                    break;
                case 3:
                    if (msg.obj == downloadThread) {
                        downloading = false;
                    }
                    if (listener != null) {
                        listener.onError(errorMessage);
                    }
                    break;
            }
        }
    };

    public static void download(final String name, final String url, Context context, DownloadListener _listener) {

        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dudu/";

        listener = _listener;
        fileName = name;
        downloading = true;
        progress = 0;
        Runnable infoRunnable = new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL _url = new URL(url);
                    conn = (HttpURLConnection) _url.openConnection();
                    conn.connect();
                    // This is -1 when the server sends no length; progress then keeps its last
                    // value instead of being computed.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    File dir = new File(savePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    String filePathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dudu/" + name;
                    File file = new File(filePathStr);

                    // Removes any earlier file with the same name before the new content is
                    // written.
                    if (file != null && file.isFile()) {
                        file.delete();
                    }

                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int downLenth = 0;
                    int len = 0;
                    while (downloading) {
                        len = is.read(buffer);
                        downLenth += len;
                        // Float division keeps small ratios from rounding to zero. With length
                        // 4096 and 1024 bytes read, 1024 / 4096 * 100 gives 25.
                        int v = length > 0 ? (int) ((float) downLenth / length * 100) : progress;
                        progress = v;
                        // A progress message is posted for every read, including the final one.
                        handler.sendEmptyMessage(1);

                        // A read that returns no bytes (-1 at end of stream) ends the loop and
                        // posts the finished code with this thread as its object.
                        if (len > 0) {
                            outputStream.write(buffer, 0, len);
                        } else {
                            handler.obtainMessage(0, Thread.currentThread()).sendToTarget();
                            break;
                        }
                    }
                } catch (MalformedURLException e) {
                    // MalformedURLException is a subclass of IOException, so it has to be caught
                    // first. Both branches store the message and post code 3.
                    e.printStackTrace();
                    errorMessage = e.getLocalizedMessage();
                    handler.obtainMessage(3, Thread.currentThread()).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = e.getLocalizedMessage();
                    handler.obtainMessage(3, Thread.currentThread()).sendToTarget();
                } finally {
                    // Runs on success and on failure: closes the file, then the stream, then the
                    // connection. A failed close is only printed.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };
        // The reference is stored before start() so that the handler can match this thread's
        // messages against it.
        downloadThread = new Thread(infoRunnable);
        downloadThread.start();
    }


    /**
     * 下载器回调
     */
    public interface DownloadListener {
        public void onProgress(int value);

        public void onError(String msg);

        public void onSuccess(String savePath, String fileName);
    }

}
