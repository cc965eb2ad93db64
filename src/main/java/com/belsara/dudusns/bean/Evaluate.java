/*
 * Holds one lecture satisfaction-survey entry, its id and its title, as a CachedEntity. It has
 * plain getters and setters and a fixed serialVersionUID for serialization.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 讲堂满意度调查
 */
public class Evaluate extends CachedEntity{
    private static final long serialVersionUID = 1L;
    private String evaluate_id;
    private String evaluate_title;
    /**
     * 讲堂id
     */
    public String getEvaluate_id() {
        return evaluate_id;
    }
    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }
    /**
     * 讲堂标题
     */
    public String getEvaluate_title() {
        return evaluate_title;
    }
    public void setEvaluate_title(String evaluate_title) {
        this.evaluate_title = evaluate_title;
    }
}
