/*
 * Creates a task pool and a dispatcher bound to that same pool, keeping both together.
 */
package com.nornelix.ad.core;

public final class PipelineHolder {
    public final TaskPool taskPool;
    public final TaskDispatcher dispatcher;

    public PipelineHolder() {
        taskPool = new TaskPool();
        dispatcher = new TaskDispatcher(this.taskPool);
    }
}
