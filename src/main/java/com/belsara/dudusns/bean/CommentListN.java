/*
 * Wraps a list of CommentN as a ListHolder; the list given to the constructor is the one getList
 * returns.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentListN implements ListHolder<CommentN> {
    private static final long serialVersionUID = 1L;

    /**
     * The starting ArrayList is always replaced in the constructor, so getList returns the
     * argument, null included.
     */
    private List<CommentN> comments = new ArrayList<>();

    public CommentListN(List<CommentN> comments){
    	 this.comments = comments;
    }

    @Override
    public List<CommentN> getList() {
        return comments;
    }
}
