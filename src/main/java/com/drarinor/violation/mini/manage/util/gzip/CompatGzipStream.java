/*
 * Wraps an output stream and builds a GZIPOutputStream over it, picking the constructor by the SDK
 * level SystemUtils reports; GzipUtils.compressStream uses it.
 */
package com.drarinor.violation.mini.manage.util.gzip;

import android.annotation.SuppressLint;

import com.drarinor.violation.mini.manage.util.SystemUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 兼容gzip
 */
public class CompatGzipStream {

  OutputStream out;

  CompatGzipStream(OutputStream stream) {
    out = stream;
  }

  @SuppressLint("NewApi")
  public GZIPOutputStream newGzipStream() throws IOException {
    // Below SDK 19 the one-argument constructor is used; otherwise syncFlush is false, so flush()
    // does not force pending deflated data out.
    return SystemUtils.getSdkVersion() < 19 ? new GZIPOutputStream(out) : new GZIPOutputStream(out,false);
  }
}
