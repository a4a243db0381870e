/*
 * Runs one queued request. It checks the target's state under the target's lock, executes the
 * request through the RequestExecutor singleton, parses the raw response into the target's
 * response type and hands the result back to the target.
 */
package com.nornelix.ad.core;

public final class RequestRunnable implements Runnable {
    public final TaskHolder task;

    public RequestRunnable(TaskHolder taskHolder) {
        this.task = taskHolder;
    }

    @Override
    public final void run() {
        try {
            PendingRequest request = this.task.target;
            boolean isCancelled = false;
            synchronized (request.lock) {
                // State 4 skips the call; the lock covers only this check, not the execution that
                // follows.
                if (request.state == 4) {
                    isCancelled = true;
                }
            }
            if (!isCancelled) {
                RequestExecutor requestExecutor = RequestExecutor.getInstance();
                Object result = ResponseParser.parse(requestExecutor.execute(request.params, request.config), this.task.target.responseType);
                this.task.target.deliverResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
