/*
 * Wraps one RequestParams that ApiClient sends with a request: each putX method forwards to a
 * single params.put call, and each put overload forwards to the matching putX, so both spellings
 * give the same result. getParams returns the wrapped instance itself, so later puts still reach a
 * request that has not been sent yet.
 */
package com.belsara.dudusns.dudu_library.api;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class ApiParams {
    private final RequestParams params = new RequestParams();

    public RequestParams getParams() {
        return params;
    }

    public void putString(String key, String value) {
        params.put(key, value);
    }

    public void putInt(String key, int value) {
        params.put(key, value);
    }

    public void putFileWithName(String key, String name, File file) throws FileNotFoundException {
        params.put(key, name, file);
    }

    public void putObject(String key, Object value) {
        params.put(key, value);
    }

    /**
     * The FileNotFoundException comes from RequestParams, which checks the file when it is added
     * rather than when the request is sent.
     */
    public void putFile(String key, File file) throws FileNotFoundException {
        params.put(key, file);
    }

    // DuduApi 调用的名字 put(...)
    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * Overload choice follows the argument's static type: a String picks the String version, an
     * int the int version, anything else lands here.
     */
    public void put(String key, Object value) {
        putObject(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        putFile(key, file);
    }

    public void put(String key, String name, File file) throws FileNotFoundException {
        putFileWithName(key, name, file);
    }
}
