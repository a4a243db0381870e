/*
 * Checks a holder's request task and stops it unless its state is 4.
 */
package com.nornelix.ad.core;

public final class StateCheckRunnable
        implements Runnable {
    public final TaskHolder owner;

    public StateCheckRunnable(final TaskHolder owner, final String name) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            final RequestTask task = this.owner.target;
            boolean hasStarted = false;
            // Reading state while holding task.lock keeps the read consistent with any writer that
            // also takes that lock.
            synchronized (task.lock) {
                if (task.state == 4) {
                    hasStarted = true;
                }
            }
            if (!hasStarted) {
                // stop runs outside the lock, and any exception is printed rather than rethrown.
                this.owner.target.stop();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
