package com.drarinor.violation.mini.manage.util.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compressing class
 */

public abstract class GzipUtils {

  public static final int BUFFER_SIZE = 1024;
  public static final String GZIP_EXTENSION = ".gz";

  /**
   * Compresses an array of bytes with the gzip algorithm
   *
   * @param bytes Array of unpacked bytes
   * @return bytes[] Array of bytes with packed data
   * @throws Exception
   */
  public static byte[] compressBytes(byte[] bytes) throws Exception {
    ByteArrayInputStream decompressed = new ByteArrayInputStream(bytes);
    ByteArrayOutputStream compressed = new ByteArrayOutputStream();

    compressStream(decompressed, compressed);

    byte[] compressedBytes = compressed.toByteArray();

    compressed.flush();
    compressed.close();
    decompressed.close();

    return compressedBytes;
  }

  /**
   * Compresses the file and replaces it by the gzipped version with extension
   * ".gz"
   *
   * @param file The file to be compressed
   * @throws Exception
   */
  public static void compressFile(File file) throws Exception {
    compressFile(file, true);
  }

  /**
   * Compresses the file and replaces it by the gzipped version with
   * extension ".gz" if asked
   *
   * @param file     The file to be compressed
   * @param override Should we replace the original file with the gzipped version
   * @throws Exception
   */
  public static void compressFile(File file, boolean override) throws Exception {
    InputStream decompressed = new FileInputStream(file);
    // The output name is the input path plus ".gz"; an existing file with that name is
    // overwritten.
    OutputStream compressed = new FileOutputStream(file.getPath() + GZIP_EXTENSION);

    compressStream(decompressed, compressed);

    decompressed.close();
    compressed.flush();
    compressed.close();

    // The source is deleted only after the compressed copy has been written and closed; if any
    // step throws, both files remain.
    if (override) {
      file.delete();
    }
  }

  /**
   * Compresses the input stream and writes the compressed to output stream
   *
   * @param decompressed The input stream
   * @param compressed   The output stream
   * @throws Exception
   */
  public static void compressStream(InputStream decompressed, OutputStream compressed)
      throws Exception {
    // Closing gzipOS also closes the caller's output stream, so compressed cannot be written to
    // after this returns.
    GZIPOutputStream gzipOS = new CompatGzipStream(compressed).newGzipStream();

    byte[] buffer = new byte[BUFFER_SIZE];
    int bytesRead;
    while ((bytesRead = decompressed.read(buffer, 0, BUFFER_SIZE)) != -1) {
      gzipOS.write(buffer, 0, bytesRead);
    }
    // finish() writes the gzip trailer; without it the output would be truncated and could not be
    // decompressed.
    gzipOS.finish();
    gzipOS.flush();
    gzipOS.close();
  }

  /**
   * Compresses the file and replaces it by the gzipped version with extension
   * ".gz"
   *
   * @param uri The path of the file to be compressed
   * @throws Exception
   */
  public static void compressFile(String uri) throws Exception {
    compressFile(uri, true);
  }

  /**
   * Compresses the file and replaces it by the gzipped version with extension
   * ".gz" if asked
   *
   * @param uri      The path of the file to be compressed
   * @param override Should we replace the original file with the gzipped version
   * @throws Exception
   */
  public static void compressFile(String uri, boolean override) throws Exception {
    File file = new File(uri);
    compressFile(file, override);
  }

  /**
   * Decompresses an array of bytes with the gzip algorithm
   *
   * @param bytes The data to be decompressed
   * @return byte[] The uncompressed stream of bytes
   * @throws Exception
   */
  public static byte[] decompressBytes(byte[] bytes) throws Exception {
    ByteArrayInputStream compressed = new ByteArrayInputStream(bytes);
    ByteArrayOutputStream decompressed = new ByteArrayOutputStream();

    // The compressed length is used only as the inflater's input buffer size, so an empty array
    // gives size 0, which GZIPInputStream rejects.
    decompressStream(compressed, bytes.length, decompressed);

    byte[] decompressedBytes = decompressed.toByteArray();

    decompressed.flush();
    decompressed.close();
    compressed.close();

    return decompressedBytes;
  }

  /**
   * Decompresses a file into a file named without ".gz" and deletes the
   * compressed version
   *
   * @param file The gzipped file to be decompressed
   * @throws Exception
   */
  public static void decompressFile(File file) throws Exception {
    decompressFile(file, true);
  }

  /**
   * Decompresses a file into a file named without ".gz"
   *
   * @param file     The gzipped file to be decompressed
   * @param override Should we delete the compressed version
   * @throws Exception
   */
  public static void decompressFile(File file, boolean override) throws Exception {

    InputStream compressed = new FileInputStream(file);
    // replace() removes every ".gz" in the whole path, not only a trailing one; "a.gz.d/x.gz"
    // becomes "a.d/x".
    OutputStream decompressed = new FileOutputStream(file.getPath()
        .replace(GZIP_EXTENSION, ""));

    // A file over 2 GB would overflow this int cast and give a negative buffer size.
    decompressStream(compressed, (int)file.length(), decompressed);

    compressed.close();
    decompressed.flush();
    decompressed.close();

    if (override) {
      file.delete();
    }
  }

  /**
   * Decompresses the input stream and writes the uncompressed to output stream
   *
   * @param compressed     The input stream
   * @param length         Buffer size of the gzip input stream
   * @param decompressed The output stream
   * @throws Exception
   */
  public static void decompressStream(InputStream compressed, int length,
      OutputStream decompressed) throws Exception {
    // Closing gzipIS also closes the compressed input stream it wraps.
    GZIPInputStream gzipIS = new GZIPInputStream(compressed, length);
    byte data[] = new byte[BUFFER_SIZE];
    int bytesRead;
    while ((bytesRead = gzipIS.read(data, 0, BUFFER_SIZE)) != -1) {
      decompressed.write(data, 0, bytesRead);
    }
    gzipIS.close();
  }

  /**
   * Decompresses a file into a file named without ".gz" and deletes the
   * COMPRESSED version
   *
   * @param uri The path of gzipped file to be decompressed
   * @throws Exception
   */
  public static void decompressFile(String uri) throws Exception {
    decompressFile(uri, true);
  }

  /**
   * Decompresses a file into a file named without ".gz"
   *
   * @param uri      The path of gzipped file to be decompressed
   * @param override Should we delete the COMPRESSED version
   * @throws Exception
   */
  public static void decompressFile(String uri, boolean override) throws Exception {
    File file = new File(uri);
    decompressFile(file, override);
  }




}
