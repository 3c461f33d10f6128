package com.drarinor.violation.mini.manage.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Provides some general purpose IO methods.
 */
public class IoUtils
{

    private static final String TAG = IoUtils.class.getSimpleName();

    /**
     * Closes the specified {@code closeable} silently.
     * 
     * @param closeable
     *            The {@code closeable} to close.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                LogUtil.debug(TAG, e);
            }
        }
    }

    public static byte[] readBytes(InputStream in)
    {
        try
        {
            // Starts at 1024 bytes and grows as chunks are appended.
            ByteArrayBuffer bab = new ByteArrayBuffer(1024);
            byte[] buffer = new byte[1024];
            // Read bytes to the Buffer until there is nothing more to read(-1).
            int len;
            // Any read failure is logged and turns the whole result into null rather than a
            // partial array.
            while ((len = in.read(buffer)) != -1)
            {
                bab.append(buffer, 0, len);
            }
            // After the loop len is always -1, so this branch never runs.
            if (len > 0)
            {
                bab.append(buffer, 0, len);
            }
            return bab.toByteArray();
        }
        catch (Exception e)
        {
            LogUtil.debug("", e);
            return null;
        }
        finally
        {
            // The caller's stream is always closed here, whether reading succeeded or not.
            closeQuietly(in);
        }
    }
}
