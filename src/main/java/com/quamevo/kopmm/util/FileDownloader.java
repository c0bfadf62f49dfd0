/*
 * Downloads a URL to a local file, posting percent-complete messages to a handler after every
 * chunk. download blocks on the network, so it must run off the main thread, while the handler
 * delivers progress on the thread it belongs to. Output always goes to savePath plus ".data.xml";
 * the file name taken from the headers or URL is only logged.
 */
package com.quamevo.kopmm.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader
{
    private final int bufferSize = 4096;

    private Handler handler;

    public FileDownloader(Handler uiHandler) {
        super();
        this.handler = uiHandler;
    }

    public void download(String stringUrl, String savePath) throws IOException {

        URL url = new URL(stringUrl);

        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

        // Any reply other than 200 writes nothing and throws nothing; it is only logged.
        int response = httpConn.getResponseCode();

        Log.e("response", "....");

        // always check HTTP response code first
        if (response == HttpURLConnection.HTTP_OK) {
            String fileName = "";
            String disposition = httpConn.getHeaderField("Content-Disposition");
            String contentType = httpConn.getContentType();
            int contentLength = httpConn.getContentLength();

            if (disposition != null) {
                // extracts file name from header field
                int index = disposition.indexOf("filename=");
                if (index > 0) {
                    // index + 10 skips "filename=" and an opening quote, and the end index drops
                    // the closing quote: filename="q.xml" yields q.xml.
                    fileName = disposition.substring(index + 10, disposition.length() - 1);
                }
            }
            else {
                // extracts file name from URL
                fileName = stringUrl.substring(stringUrl.lastIndexOf("/") + 1, stringUrl.length());
            }

            Log.e("Content-Type = ", "" + contentType);
            Log.e("Content-Disposition = ", "" + disposition);
            Log.e("Content-Length = ", "" + contentLength);
            Log.e("fileName = ", fileName);

            // opens input stream from the HTTP connection
            InputStream inputStream = httpConn.getInputStream();

            // opens an output stream to save into file
            String outPath = savePath + ".data.xml";

            Log.e("out path", outPath);

            FileOutputStream outputStream = new FileOutputStream(outPath);

            Log.e("path", outPath);

            int bytesRead = -1;
            byte[] buffer = new byte[bufferSize];

            int downloadedLength = 0;

            while ((bytesRead = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, bytesRead);

                downloadedLength += bytesRead;

                Message message = new Message();
                // Receivers identify progress messages by PROGRESS_MESSAGE_WHAT.
                message.what = PROGRESS_MESSAGE_WHAT;
                // Percent of contentLength received so far, e.g. 2048 of 8192 bytes gives 25; when
                // the server sends no length, getContentLength is -1 and the value comes out
                // negative.
                message.arg1 = (int) ((downloadedLength * 1.0 / contentLength) * 100);

                handler.sendMessage(message);
            }
            Log.e("download", "downloaded");


            outputStream.close();
            inputStream.close();

        }
        else {
            Log.e("No file to download.", "Server replied HTTP code: " + response);
        }
        httpConn.disconnect();
    }

    /**
     * Public and mutable; handlers compare message.what against it.
     */
    public static int PROGRESS_MESSAGE_WHAT = 1;

}
