// Stand-in for the RxVolley HTTP library's request parameters: only the members this app calls.
package com.kymjs.rxvolley.client;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file parameters of one request, in the order they were put.
 */
public class HttpParams {

    private final Map<String, String> stringParams = new LinkedHashMap<String, String>();

    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    /** A null value is sent as an empty one. */
    public void put(String key, String value) {
        stringParams.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        stringParams.put(key, String.valueOf(value));
    }

    /** A file parameter makes the request a multipart/form-data POST. */
    public void put(String key, File file) {
        fileParams.put(key, file);
    }

    /** The text parameters as a query string, "?a=1&b=2" (UTF-8 URL-encoded), or "" when there are none. */
    public StringBuilder getUrlParams() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query;
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
