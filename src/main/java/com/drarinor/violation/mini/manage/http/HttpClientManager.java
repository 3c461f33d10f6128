/*
 * Sends requests with HttpURLConnection and returns either raw bytes, a response-code/body map, or
 * a string. The two signed GET methods append an encrypted timestamp to the URL, send it through
 * HttpConnector with a key taken from SPManager, and decrypt the reply using the same SPManager
 * time value. The two POST methods attach Version and Channel headers plus any headers registered
 * through addHeader, and store the name and value of each Set-Cookie response header into this
 * instance's cookie map, which getCookies exposes. The static uploadPicture builds a
 * multipart/form-data body by hand from account fields and one local file. Headers must be added
 * before a POST to be sent with it, and cookies are only present after a POST has completed.
 */
package com.drarinor.violation.mini.manage.http;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.crypto.CryptoUtil;
import com.drarinor.violation.mini.manage.util.gzip.GzipUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpClientManager {
    /**
     * Key under which postCompressed stores the decompressed body, or "" for status 900.
     */
    public static final String DATA_KEY = "data";
    /**
     * Key under which postCompressed stores the HTTP status as a decimal string, for example
     * "200".
     */
    public static final String CODE_KEY = "code";

    /**
     * Connect timeout in milliseconds (10 000), used only by postBytes and postCompressed; the
     * signed GETs pass their own 10 * 1000 and uploadPicture sets 10000 itself.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Read timeout in milliseconds (15 000) for the two POST methods; uploadPicture uses 30000
     * instead.
     */
    private static final int READ_TIMEOUT = 15 * 1000;

    private static final String TAG = HttpClientManager.class.getSimpleName();

    /**
     * Extra request headers added to every later postBytes and postCompressed call; a key set
     * twice through addHeader keeps only the last value.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Cookie name to value pairs collected from Set-Cookie headers of POST responses; a later
     * cookie with the same name overwrites the earlier one, and nothing in this class sends them
     * back.
     */
    private Map<String, String> cookies = new HashMap<>();

    public HttpClientManager() {}

    /** 带签名的GET请求，返回解密后的内容 */
    public byte[] fetchSignedContent(String url) {
        String key = SPManager.getCheck();
        Calendar calendar = Calendar.getInstance();
        String kg = calendar.getTime().toString();
        String content = CryptoUtil.encrypt(SPManager.getTime(), kg);
        // The one-argument URLEncoder.encode uses the platform default charset; encoding keeps
        // reserved characters of the ciphertext from breaking the query string.
        content = "&content=" + URLEncoder.encode(content);
        url = url + content;
        HttpConnector conn = new HttpConnector("GET", url, 10 *
                1000, key);
        conn.prepare();
        byte[] result = null;
        int errCode = conn.getResponseCode();
        // For 503 an exact "invalid key" body is wrapped as "<invalid_key>invalid
        // key</invalid_key>" so callers can recognise it; any other 503 text is returned
        // unchanged.
        if (HttpURLConnection.HTTP_UNAVAILABLE == errCode) {
            result = conn.readErrorBytes();
            String errMsg = new String(result);
            String c = "<invalid_key>invalid key</invalid_key>";
            if ("invalid key".equals(errMsg)) {
                errMsg = c;
            }
            result = errMsg.getBytes();
        } else {
            try {
                result = conn.readBytes();
                // Byte-to-string conversions here use the platform default charset, on both the
                // decrypt input and the returned bytes.
                String encryptContent = new String(result);
                encryptContent = CryptoUtil.decrypt(SPManager.getTime(), encryptContent);
                result = encryptContent.getBytes();
                // The connection is disconnected only after a successful decrypt here; the 503
                // branch and the catch leave it to the connector.
                conn.getConnection().disconnect();
            } catch (Exception e) {
                LogUtil.debug("", e);
                result = null;
            }
        }
        return result;
    }

    /**
     * Sends postContent as-is and returns the whole response body, or null on any exception. The
     * body is read whatever the status code, so an error status makes getInputStream throw and the
     * method return null.
     */
    public byte[] postBytes(String url, byte[] postContent) {
        // Concatenating a byte[] logs its type and identity hash, not its content.
        LogUtil.debug(TAG, "httpPost2>>>postContent = " + postContent);
        byte[] data = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("content-type", "text/html");
            conn.setRequestMethod("POST");
            // Version and Channel go on every POST before the custom headers; addRequestProperty
            // appends rather than replaces, so a custom header with the same name adds a second
            // value.
            conn.addRequestProperty("Version", SystemUtils.getVersionName(MainApplication.getInstance()));
            conn.addRequestProperty("Channel", SystemUtils.getChannel());
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String v = headers.get(key);
                    conn.addRequestProperty(key, v);
                }
            }
            // The body is written and closed before getResponseCode, which is the call that
            // completes the exchange.
            OutputStream w = conn.getOutputStream();
            w.write(postContent, 0, postContent.length);
            w.flush();
            w.close();
            int responseCode = conn.getResponseCode();
            LogUtil.debug(TAG, "httpPost2>>>url = " + url + ", response code = " + responseCode);
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            while ((n = is.read(buf, 0, buf.length)) != -1) {
                os.write(buf, 0, n);
            }

            // 保存Set-Cookie到cookies
            Map<String, List<String>> heads = conn.getHeaderFields();
            for (String key : heads.keySet()) {
                List<String> values = heads.get(key);
                for (int i = 0; i < values.size(); i++) {
                    String value = values.get(i);
                    if ("Set-Cookie".equals(key)) {
                        String[] keyValues = value.split(";");
                        String[] ckv = keyValues[0].split("=");
                        cookies.put(ckv[0], ckv.length > 1 ? ckv[1] : "");
                    }
                }
            }

            // data is assigned only after the body is fully read and cookies are stored, so any
            // exception before this point leaves null.
            data = os.toByteArray();
        } catch (Exception e) {
            LogUtil.debug("", e);
        }
        return data;
    }

    /**
     * Recreates the map if it is null before storing; values apply to requests made after this
     * call.
     */
    public void addHeader(String key, String value) {
        if (null == headers) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    /**
     * Returns the live map, so callers see later updates and their own changes affect this
     * instance.
     */
    public Map<String, String> getCookies() {
        return cookies;
    }

    /**
     * Gzips postContent, posts it, and returns a map with keys "code" and "data". Examples: status
     * 200 gives data = decompressed body and code "200"; status 900 gives data "" and code "900";
     * status 500 gives only code "500". An exception before the code is stored, including a failed
     * decompress, returns an empty map, so callers must allow for missing keys.
     */
    public Map<String, String> postCompressed(String url, String postContent) {
        Map<String, String> results = new HashMap<>();
        ByteArrayOutputStream os = null;
        InputStream is = null;
        try {
            byte[] compressedBytes = GzipUtils.compressBytes(postContent.getBytes());
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("content-type", "text/html");
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Version", SystemUtils.getVersionName(MainApplication.getInstance()));
            conn.addRequestProperty("Channel", SystemUtils.getChannel());
            // Both directions are declared gzip, and a 200 body is always passed to
            // GzipUtils.decompressBytes, so the server must reply compressed.
            conn.addRequestProperty("Content-Encoding", "gzip");
            conn.addRequestProperty("Accept-Encoding", "gzip");
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String v = headers.get(key);
                    conn.addRequestProperty(key, v);
                }
            }
            OutputStream w = conn.getOutputStream();
            w.write(compressedBytes, 0, compressedBytes.length);
            w.flush();
            w.close();
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                is = conn.getInputStream();
                os = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = is.read(buf, 0, buf.length)) != -1) {
                    os.write(buf, 0, n);
                }

                // 保存Set-Cookie到cookies
                Map<String, List<String>> heads = conn.getHeaderFields();
                for (String key : heads.keySet()) {
                    List<String> values = heads.get(key);
                    for (int i = 0; i < values.size(); i++) {
                        String value = values.get(i);
                        if ("Set-Cookie".equals(key)) {
                            String[] keyValues = value.split(";");
                            String[] ckv = keyValues[0].split("=");
                            cookies.put(ckv[0], ckv.length > 1 ? ckv[1] : "");
                        }
                    }
                }

                results.put(DATA_KEY, new String(GzipUtils.decompressBytes(os.toByteArray())));
            } else if (900 == responseCode) {
                results.put(DATA_KEY, "");
            }
            results.put(CODE_KEY, responseCode + "");
        } catch (Exception e) {
            LogUtil.debug(TAG, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.debug(TAG, e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.debug(TAG, e);
                }
            }
        }

        return results;
    }

    /**
     * Same request, 503 handling and decryption as fetchSignedContent, except that the connection
     * is also disconnected when reading or decrypting throws.
     */
    public byte[] fetchSignedResponse(String url) {
        String key = SPManager.getCheck();
        Calendar calendar = Calendar.getInstance();
        String kg = calendar.getTime().toString();
        String content = CryptoUtil.encrypt(SPManager.getTime(), kg);
        content = "&content=" + URLEncoder.encode(content);
        url = url + content;
        HttpConnector conn = new HttpConnector("GET", url, 10 *
                1000, key);
        conn.prepare();
        byte[] result = null;
        int errCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_UNAVAILABLE == errCode) {
            result = conn.readErrorBytes();
            String errMsg = new String(result);
            String c = "<invalid_key>invalid key</invalid_key>";
            if ("invalid key".equals(errMsg)) {
                errMsg = c;
            }
            result = errMsg.getBytes();
        } else {
            try {
                result = conn.readBytes();
                String encryptContent = new String(result);
                encryptContent = CryptoUtil.decrypt(SPManager.getTime(), encryptContent);
                result = encryptContent.getBytes();
                conn.getConnection().disconnect();
            } catch (Exception e) {
                LogUtil.debug("", e);
                result = null;
                conn.getConnection().disconnect();
            }
        }
        return result;
    }

    /**
     * 上传图片
     * @param path 图片的路径
     * @param type 图片类型
     * @param pictureName 图片名称
     * @return 服务器返回的String
     */
    public static String uploadPicture(String path, PictureType type, String pictureName) {
        String result = "";
        String accountId = UserManager.getUser().getAccountId();
        String token = SPManager.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        param.put("pictureType", PictureType.getValue(type));
        param.put("token", token);

        Map<String, String> files = new HashMap<>();
        // The three cases cover every PictureType constant, so files holds exactly one entry and
        // the default branch is reached by none of them.
        switch (type) {
            case TOU_XIANG:
                files.put("pictureName", accountId + "_" + PictureType.getValue(type) + ".png");
                break;
            case XING_SHI_ZHENG_SHOU_YE:
                files.put("pictureName", accountId + "_" + pictureName + "_" + PictureType.getValue
                        (type) + ".png");
                break;
            case XING_SHI_ZHENG_FU_YE:
                files.put("pictureName", accountId + "_" + pictureName + "_" + PictureType.getValue
                        (type) + ".png");
                break;
            default:
                break;
        }
        // The upload address comes from the "uploadPic" app setting, with a built-in fallback when
        // the setting is absent.
        String url = AppBaseSettingManager.getAppBaseSettingByName("uploadPic", "http://api.example:9092/appmsg/appUploadPicture").getModelValue();
        // The boundary is a fixed string and must not occur inside any field value or in the file
        // bytes, or the server would split the body there.
        String BOUNDARY = "---------------------------123821742118716"; //boundary就是request头和上传文件内容的分隔符
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; //内容类型
        HttpURLConnection conn = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);
            OutputStream out = new DataOutputStream(conn.getOutputStream());
            // Each text field is written as CRLF, "--" plus the boundary, CRLF, a
            // Content-Disposition line, a blank line, then the value; fields with a null value are
            // left out, and the map's iteration order sets the order of the parts.
            if (param != null) {
                StringBuffer strBuf = new StringBuffer();
                Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value != null) {
                        strBuf.append(LINE_END).append(PREFIX).append(BOUNDARY).append(LINE_END);
                        strBuf.append("Content-Disposition: form-data; name=\"" + key + "\""
                                + LINE_END).append(LINE_END);
                        strBuf.append(value);
                    }
                }
                out.write(strBuf.toString().getBytes());
            }
            if (files != null) {
                Iterator<Map.Entry<String, String>> iter = files.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value != null) {
                        // The file is always opened from path; the entry value is used only as the
                        // filename sent to the server, not as a local name.
                        File file = new File(path);
                        String fileName = file.getName();
                        String fileType = "";
                        // The content type comes only from the local file name: ".png" gives
                        // image/png and anything else falls back to application/octet-stream.
                        if (fileName.endsWith(".png")) {
                            fileType = "image/png";
                        }
                        if (fileType == null || fileType.equals("")) {
                            fileType = "application/octet-stream"; //二进制流数据（如常见的文件下载）
                        }
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append(LINE_END).append(PREFIX).append(BOUNDARY).append(LINE_END);
                        strBuf.append("Content-Disposition: form-data; name=\"" + key + "\"; " +
                                "filename=\"" + value + "\"" + LINE_END);
                        strBuf.append("Content-Type:" + fileType + LINE_END).append(LINE_END);
                        out.write(strBuf.toString().getBytes());
                        DataInputStream in = new DataInputStream(new FileInputStream(file));
                        int bytes = 0;
                        // The file is copied in chunks of 1 MiB (1024 * 1024 bytes).
                        byte[] bufferOut = new byte[1024 * 1024];
                        while ((bytes = in.read(bufferOut)) != -1) {
                            out.write(bufferOut, 0, bytes);
                        }
                        in.close();
                    }
                }
            }
            // The closing delimiter is "--" plus the boundary plus "--"; without it the server
            // cannot tell where the last part ends.
            out.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());

            out.flush();
            out.close();
            StringBuffer strBuf = new StringBuffer();
            // Reads with the platform default charset, and readLine drops the original line
            // endings, so each line is rejoined with "\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn
                    .getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuf.append(line).append("\n");
            }
            result = strBuf.toString();
            reader.close();
        } catch (Exception e) {
            System.out.println("发送POST请求出错。" + url);
            LogUtil.debug("", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public enum PictureType {
        TOU_XIANG, XING_SHI_ZHENG_SHOU_YE, XING_SHI_ZHENG_FU_YE;

        /**
         * Maps the constants to the codes "01", "02" and "03" used both as the pictureType field
         * and inside the filename; the final return "" is reached by none of the three constants,
         * and a null type throws at the switch.
         */
        public static String getValue(PictureType type) {
            switch (type) {
                case TOU_XIANG:
                    return "01";
                case XING_SHI_ZHENG_SHOU_YE:
                    return "02";
                case XING_SHI_ZHENG_FU_YE:
                    return "03";
            }
            return "";
        }
    }
}
