// Stand-in for the Tencent MTA SDK: the exception startStatService declares.
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
