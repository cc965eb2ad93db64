/*
 * Contract for submitting keyed tasks and cancelling all scheduled ones.
 */
package com.belsara.dudusns.dudu_library.task;

public interface Scheduler {

    BaseTask submit(boolean async, String key, BaseTask task, Object... args);

    void cancelAll();
}
