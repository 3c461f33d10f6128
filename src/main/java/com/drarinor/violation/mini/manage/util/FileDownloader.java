/*
 * Downloads a URL by HTTP GET into an update folder on external storage, naming the file after the
 * last URL path segment and replacing any earlier copy. Data is read 1 KB at a time, buffered, and
 * written out about every 30 KB. After each write, ProgressListener is told the expected length
 * and the bytes written so far. On IOException the listener gets (100, -1) and null is returned.
 */
package com.drarinor.violation.mini.manage.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class FileDownloader {

	private static final String TAG = FileDownloader.class.getSimpleName();

	public static String appDirName = "violationquery";
	public static String updateDirName = "update";
	private static final String appDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + appDirName + File.separator;
	private static final String updateDir = appDir + updateDirName;

	/**
	 * Creates the app folder before the update folder inside it, since mkdir makes only one level.
	 */
	private static void ensureDirs() {
		File dir = new File(appDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		dir = new File(updateDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	public static String getUpdateDir() {
		return updateDir;
	}

    public static File downloadFile(String urlString, ProgressListener listener) {
        try {
            ensureDirs();
            URL url = new URL(urlString);
            File file = new File(getUpdateDir(), fileNameFromUrl(urlString));
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            LogUtil.debug(TAG, "responseCode:" + conn.getResponseCode());
            // This is -1 when the server sends no length, and it is passed to the listener
            // unchanged.
            int filesize = conn.getContentLength();
            InputStream instream = conn.getInputStream();
            byte[] buf = new byte[1024];
            ByteArrayBuffer baf = new ByteArrayBuffer(30 * 1024);

            int current = 0;
            int total = 0;
            while (true) {
                int numread = instream.read(buf);
                if (numread == -1) {
                    break;
                }
                baf.append(buf, 0, numread);
                current += numread;
                // For example, thirty full 1024-byte reads bring current to 30720, which triggers
                // a write of the buffer and a reset to zero.
                if (current >= 30 * 1024) {
                    fos.write(baf.toByteArray(), 0, current);
                    total += current;
                    listener.onProgress(filesize, total);
                    baf.clear();
                    current = 0;
                }
            }

            // Writes the tail left after end of stream, which is smaller than 30 KB.
            if (current > 0) {
                fos.write(baf.toByteArray(), 0, current);
                total += current;
                listener.onProgress(filesize, total);
            }
            fos.flush();
            fos.close();
            instream.close();
            return file;
        } catch (IOException exception) {
            LogUtil.debug("", exception);
            listener.onProgress(100, -1);
        }
        return null;
    }

	/**
	 * Keeps everything after the last slash, so .../files/app.apk yields app.apk; with no slash,
	 * the whole string is returned.
	 */
	public static String fileNameFromUrl(String url) {
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	public interface ProgressListener {
		/**
		 * Called when download files.
		 *
		 * @param total   the file length
		 * @param current the downloaded file length
		 */
		public void onProgress(int total, int current);
	}

}
