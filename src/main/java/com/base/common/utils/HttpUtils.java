/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and turns the response body
 * into a String, plus helpers that drain an InputStream and pick a download file name. get and
 * post read the body through inputStream2String only when the status is 200 and otherwise return
 * an empty string, so a caller cannot tell a non-200 status from an empty body. Failures are
 * caught and reported through a stack trace or LogUtils.v instead of being thrown, even though the
 * stream helpers declare IOException.
 */
package com.base.common.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * http网络请求
 */
public class HttpUtils {
    /**
     * get请求
     *
     * @param urlAll :请求接口
     * @return 返回的结果
     */
    public static String get(String urlAll) {
        // Any IOException, including a malformed URL or a connect failure, ends in an empty string
        // rather than null.
        try {
            URL url = new URL(urlAll);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();// 打开该URL连接
            // Only the connect timeout is set here, at 5 seconds; no read timeout is configured in
            // this method.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");// 设置请求方法为get
            // getResponseCode sends the request and blocks until the status line arrives.
            int code = conn.getResponseCode();
            if (code == 200) {
                return inputStream2String(conn.getInputStream());
            } else {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Sends param as a JSON body and returns the response text on status 200, or an empty string
     * on another status, on an exception, or when disconnect fails; the connection is disconnected
     * in finally whenever it was opened.
     */
    public static String post(String actionUrl, String param) {
        HttpURLConnection connection = null;
        // Starting empty lets every exception path fall through to return "".
        String result="";
        try {
            //使用HttpURLConnection 打开连接
            URL url = new URL(actionUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Output must be enabled before getOutputStream, or the body cannot be written.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);//Post请求不能使用缓存
            //设置请求头信息
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type","application/json; charset=UTF-8");
            connection.setRequestProperty("accept","application/json");

            // A null or empty param sends no body and no Content-Length header; Content-Length
            // counts encoded bytes, so "{}" gives 2.
            if (!TextUtils.isEmpty(param)) {
                byte[] body = param.getBytes();
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream os = connection.getOutputStream();
                os.write(body);
                os.flush();
                os.close();
            }

            if (connection.getResponseCode()==200) {
                result = inputStream2String(connection.getInputStream());
            } else {
                result = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    // A failure while disconnecting discards any result already read.
                    LogUtils.v("HttpUtils", "post Exception");
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns all bytes; null
     * input or any read error yields null instead of throwing, and the stream is not closed here.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        try {
            if (input == null) {
                return null;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } catch (Exception e) {
            LogUtils.v("HttpUtils", "toByteArray Exception");
            return null;
        }
    }
    /**
     * Same chunked copy as toByteArray, then decodes once with the platform default charset, so a
     * multi-byte character split across two 1024-byte reads still decodes correctly.
     */
    public static String inputStream2String(InputStream is) throws IOException {
        try {
            if (is == null) {
                return null;
            }
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return new String(outStream.toByteArray());
        } catch (Exception e) {
            LogUtils.v("HttpUtils", "inputStream2String Exception");
            return null;
        }
    }

    public static String getFileName(String contentDisposition,String url){
        try{
            String fileName="";
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                String startFlag = "filename=";
                int startIndex = contentDisposition.indexOf(startFlag);
                String tmpFileName = contentDisposition.substring(startIndex + startFlag.length() ,contentDisposition.length());
                // 解析utf编码的字符名字
                fileName= URLDecoder.decode(tmpFileName, "UTF-8");
            }else{
                // The last slash must be past index 0, so a URL with no slash leaves the name
                // empty; a "?" before the last slash is ignored and the whole rest is used.
                int startIndex = url.lastIndexOf("/");
                if(startIndex > 0){
                    int endIndex = url.lastIndexOf("?");
                    if(endIndex > startIndex){
                        fileName = url.substring(startIndex+1,endIndex);
                    }else{
                        fileName = url.substring(startIndex+1);
                    }
                }
            }
            // Quotes are removed from either branch's result.
            fileName = fileName.replace("\"", "");
            LogUtils.v("HttpUtils","file name："+fileName);
            return fileName;
        }catch(Exception e){
            // On an exception the raw contentDisposition is returned, which may be null.
            e.printStackTrace();
            return contentDisposition;
        }
    }
}
