/*
 * Backs a wheel with an array: the count is zero for a null array, and an out-of-range index gives
 * null instead of throwing.
 */
package com.belsara.dudusns.widget.baseWheelView;

/**
 * WheelView 的数据：一个数组，每项显示 toString()。
 */
public class WheelAdapter<T> {

    private final T[] items;

    public WheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(items[index]);
        }
        return null;
    }
}
