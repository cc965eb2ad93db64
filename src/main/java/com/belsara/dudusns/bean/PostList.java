/*
 * Wraps a list of posts so it can be handed out through the ListHolder interface.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 话题的列表。
 */
public class PostList implements ListHolder<PostBean> {

	private static final long serialVersionUID = 1L;

	private List postBeans;

    /**
     *
     * @param postBeans 话题的列表。
     */
    public PostList(List postBeans) {
        // Keeps the caller's list reference itself, so later changes to that list show through
        // getList, and a null argument stays null.
        this.postBeans = postBeans;
    }

    @Override
    public List<PostBean> getList() {
        return postBeans;
    }
}
