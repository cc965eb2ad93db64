/*
 * Cached entity holding two integer counts, newborn and transfer.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class Apply extends CachedEntity {

    private static final long serialVersionUID = 1L;
    public int newborn;

    public int transfer;
}
