/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Response headers, names compared without case. */
public class Headers {

    private final Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();

    public void add(String name, String value) {
        String key = name.toLowerCase();
        List<String> values = map.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            map.put(key, values);
        }
        values.add(value);
    }

    public String getValue(String name, int index) {
        List<String> values = map.get(name.toLowerCase());
        return values == null || index >= values.size() ? null : values.get(index);
    }

    public long getContentLength() {
        String v = getValue("Content-Length", 0);
        try {
            return v == null ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getResponseCode() {
        String v = getValue("ResponseCode", 0);
        return v == null ? 0 : Integer.parseInt(v);
    }
}
