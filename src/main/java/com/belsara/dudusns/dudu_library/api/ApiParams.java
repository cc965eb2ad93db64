package com.belsara.dudusns.dudu_library.api;

import com.e.a.a.q;

import java.io.File;
import java.io.FileNotFoundException;

public class ApiParams {
    /**
     * Each ApiParams owns one holder that getParams hands out, so later puts still reach that same
     * object.
     */
    private final q params = new q();

    public q getParams() {
        return params;
    }

    public void putString(String key, String value) {
        params.a(key, value);
    }

    public void putInt(String key, int value) {
        params.a(key, value);
    }

    public void putFileWithName(String key, String name, File file) throws FileNotFoundException {
        params.a(key, name, file);
    }

    public void putObject(String key, Object value) {
        params.a(key, value);
    }

    public void putFile(String key, File file) throws FileNotFoundException {
        params.a(key, file);
    }
}
