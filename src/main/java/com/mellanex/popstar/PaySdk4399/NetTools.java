/*
 * Network helpers for the payment code: an MD5 hex digest of text, and a blocking form POST that
 * returns the response body read through popStarA.readTextFile.
 */
package com.mellanex.popstar.PaySdk4399;

import com.mellanex.popstar.popStarA;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class NetTools {

    //文本的MD5，小写十六进制
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte as its unsigned value in two digits, e.g. -1 gives "ff" and
                // 10 gives "0a", so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    //以UTF-8表单提交参数，返回应答内容
    public static String SendPostData(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Pairs are percent-encoded in the map's iteration order, e.g. an ordered map {a: "x
            // y", b: "1&2"} gives "a=x+y&b=1%262".
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        // The body is sent and the stream closed before the response is read. getInputStream
        // throws IOException for an error status, which leaves through finally.
        out.close();
        try {
            return popStarA.readTextFile(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
