/*
 * Wraps one HttpURLConnection built from a URL string and lets callers set the request method,
 * connect timeout and a fixed header set, then read the reply as text, raw bytes, error bytes or a
 * stream. The constructor parses the URL and creates the connection object without contacting the
 * server. prepare (or the separate apply methods) must run before connect or any read, because
 * HttpURLConnection refuses method and header changes once connected. IOExceptions are logged and
 * swallowed, so callers get 0, an empty string or array, or null instead of an exception.
 */
package com.drarinor.violation.mini.manage.http;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpConnector {

    private static final String TAG = HttpConnector.class.getSimpleName();

    private URL url;

    private String method;

    private int timeout;

    private String version;

    private String keyVersion;

    private HttpURLConnection connection;

    /**
     * The Version header value is looked up once here and reused by applyHeaders; openConnection
     * only creates the connection object, so headers can still be set afterwards.
     */
    public HttpConnector(String method, String urlString, int timeout, String keyVersion) {
        this.method = method;
        this.timeout = timeout;
        this.keyVersion = keyVersion;
        this.version = SystemUtils.getVersionName(MainApplication.getInstance());
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            LogUtil.error(e,HttpConnector.TAG);
        } catch (Exception e) {
            LogUtil.error(e,HttpConnector.TAG);
        }
        openConnection();
    }
    private void openConnection(){
        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            LogUtil.error(e,HttpConnector.TAG);
        } catch (Exception e) {
            LogUtil.error(e,HttpConnector.TAG);
        }
    }
    public void setHeader(String key,String value){
        try {
            connection.setRequestProperty(key,value);
        } catch (Exception e) {
            LogUtil.error(e,HttpConnector.TAG);
        }
    }
    /**
     * Calling this is optional, since getResponseCode and getInputStream connect on their own when
     * needed; after either has run, method and headers can no longer change.
     */
    public void connect(){
        try {
            connection.connect();
        } catch (IOException e) {
            LogUtil.error(e,HttpConnector.TAG);
        }
    }
    public int getResponseCode(){
        // 0 marks a failed exchange, which differs from the -1 HttpURLConnection itself returns
        // for a reply that is not valid HTTP.
        int responseCode = 0;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            LogUtil.error(e,HttpConnector.TAG);
        }
        return responseCode;
    }
    public HttpURLConnection getConnection() {
        return connection;
    }

    public void applyRequestMethod() {
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            LogUtil.error(e, TAG);
        }
    }

    /**
     * The value is in milliseconds and only governs establishing the connection.
     */
    public void applyTimeout() {
        connection.setConnectTimeout(timeout);
    }

    /**
     * Key-Version and Version carry the constructor's keyVersion and version; if one call throws,
     * the headers after it are not set and the error is only logged.
     */
    public void applyHeaders() {
        try {
            connection.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, " +
                            "application/xaml+xml, application/vnd.ms-xpsdocument, " +
                            "application/x-ms-xbap, application/x-ms-application, " +
                            "application/vnd.ms-excel, application/vnd.ms-powerpoint, " +
                            "application/msword, */*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Charset","UTF-8");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/533.4 (KHTML, like Gecko) Chrome/5.0.375.126 Safari/533.4 ChromePlus/1.4.1.0)");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Key-Version", keyVersion);
            connection.setRequestProperty("Version", version);
        } catch (Exception e) {
            LogUtil.error(e,TAG);
        }
    }

    /**
     * The whole body is collected first and decoded once as UTF-8; readBytes keeps the raw bytes.
     */
    public String readString(){
        // Stays "" when there is no stream or an IOException occurs, in which case bytes already
        // read are dropped.
        String result = "";
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            InputStream onePartStream = connection.getInputStream();
            if(onePartStream != null){
                int read = 0;
                for (;;){
                    // read may return fewer bytes than asked; a 2500-byte body arrives as 1024,
                    // 1024 and 452, then -1 ends the loop.
                    read = onePartStream.read(buf, 0, buf.length);
                    if(read == -1){
                        break;
                    }
                    os.write(buf, 0, read);
                }
                // Decoding once keeps a multibyte UTF-8 character intact even when it straddles
                // two 1024-byte chunks.
                result = os.toString("UTF-8");
            }
        } catch (IOException e) {
            LogUtil.error(e,TAG);
        }
        return result;
    }

    public byte[] readBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            // For status 400 and above getInputStream throws, so the result is empty and the body
            // must come from readErrorBytes; unlike readString, bytes read before an IOException
            // are still returned.
            InputStream onePartStream = connection.getInputStream();
            if(onePartStream != null){
                int read = 0;
                for (;;){
                    read = onePartStream.read(buf, 0, buf.length);
                    if(read == -1){
                        break;
                    }
                    os.write(buf, 0, read);
                }
            }
        } catch (IOException e) {
            LogUtil.error(e,TAG);
        }
        return os.toByteArray();
    }

    public byte[] readErrorBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            // getErrorStream returns null when the server sent no error body, giving an empty
            // array.
            InputStream onePartStream = connection.getErrorStream();
            if(onePartStream != null){
                int read = 0;
                for (;;){
                    read = onePartStream.read(buf, 0, buf.length);
                    if(read == -1){
                        break;
                    }
                    os.write(buf, 0, read);
                }
            }
        } catch (IOException e) {
            LogUtil.error(e,TAG);
        }
        return os.toByteArray();
    }

    public InputStream getInputStream(){
        // Returns null if opening the stream fails; the caller owns and must close a returned
        // stream.
        InputStream is = null;
        try {
            is = connection.getInputStream();
        } catch (IOException e) {
            LogUtil.error(e,TAG);
        }
        return is;
    }
    
    /**
     * Method, timeout, then headers, all before the connection is opened.
     */
    public void prepare() {
        applyRequestMethod();
        applyTimeout();
        applyHeaders();
    }
}
