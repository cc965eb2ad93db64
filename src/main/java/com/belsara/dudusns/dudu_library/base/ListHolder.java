/*
 * Contract for a serializable object that exposes a list of serializable entries.
 */
package com.belsara.dudusns.dudu_library.base;

import java.io.Serializable;
import java.util.List;

/**
 * 持有列表数据的接口
 *
 * @param <T> 列表的数据实体类
 */
public interface ListHolder<T extends Serializable> extends Serializable {
    List<T> getList();
}
