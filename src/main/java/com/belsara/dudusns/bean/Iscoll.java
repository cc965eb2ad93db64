/*
 * Wraps the int colled and reads and writes it through the getIscoll and setIscoll pair.
 */
package com.belsara.dudusns.bean;

/**
 * app收藏话题
 */
public class Iscoll{
    private static final long serialVersionUID = 1L;
    public int colled;
    public int getIscoll() {
        return colled;
    }

    public void setIscoll(int iscoll) {
        this.colled = iscoll;
    }

}
