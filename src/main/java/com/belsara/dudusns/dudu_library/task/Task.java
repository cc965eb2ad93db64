/*
 * Adds chaining and tag building to listenable tasks. A task submitted under a key that another
 * task already holds is attached as a child of that task. Every success, failure or cancel on the
 * parent is then passed down to its children. buildTag makes the key from the class name, a
 * process-wide counter and an optional subclass expression.
 */
package com.belsara.dudusns.dudu_library.task;

import android.text.TextUtils;

import com.belsara.dudusns.dudu_library.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Task extends ListenableTask {

    private static AtomicInteger idCounter = new AtomicInteger();

    private TaskEngine engine;
    private ArrayList<Task> children = new ArrayList<Task>();

    protected void onBeforeSuccess(Object[] results){ }

    protected void onBeforeFailure(Object[] params){ }

    @Override
    protected final void onSuccess(Object[] params) {
        if (!isCancelled()) {
            onBeforeSuccess(params);
        }
        notifySuccess(params);
        synchronized (children) {
            for (Task task : children) {
                task.onSuccess(params);
            }
        }
    }

    @Override
    protected final void onFailure(Object[] params) {
        if (!isCancelled()) {
            onBeforeFailure(params);
        }
        notifyFailure(params);
        synchronized (children) {
            for (Task task : children) {
                task.onFailure(params);
            }
        }
    }

    final void setEngine(TaskEngine engine) {
        this.engine = engine;
    }

    final void attachTo(Task task) {
        task.addChild(this);
    }

    /**
     * For a class FooTask with id 7 and no expression, this yields T(FooTask)I(7); with the
     * default nextId, every tag differs.
     */
    final static String buildTag(Task task, Object... args) {
        String name = task.getTaskName();
        String id = task.nextId();
        String expr = task.getTag(args);
        StringBuilder sb = new StringBuilder();
        // T(name)I(id)
        sb.append("T").append("()".charAt(0)).append(name).append("()".charAt(1));
        sb.append("I").append("()".charAt(0)).append(id).append("()".charAt(1));

        // E(expr)
        if (!TextUtils.isEmpty(expr)) {
            sb.append("E").append("()".charAt(0)).append(expr).append("()".charAt(1));
        }

        return sb.toString();
    }

    protected String getTaskName() {
        return getClass().getSimpleName();
    }

    protected String nextId() {
        return Integer.toString(idCounter.getAndIncrement());
    }

    protected String getTag(Object... args) {
        return null;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (children) {
            for (Task task : children) {
                task.cancel();
            }
        }
    }

    private final void addChild(Task task) {
        // Logs the parent, which is the task receiving the child.
        log("link " + describe(true));
        synchronized (children) {
            children.add(task);
        }
    }

    private static final void log(String msg) {
        LogUtils.log(msg);
    }
}
