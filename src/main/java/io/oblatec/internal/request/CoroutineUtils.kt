package io.oblatec.internal.request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Each call builds a fresh scope on Dispatchers.IO with no parent, so the returned Job is the only
 * handle for cancelling it.
 */
fun launch(block: suspend CoroutineScope.() -> Unit): Job {
    return CoroutineScope(context = Dispatchers.IO).launch { block() }
}

// Failures while unlocking are swallowed so they never replace the action's result or exception.
suspend inline fun <T> Mutex.withLockSafe(owner: Any? = null, action: () -> T): T {
    // Locking happens before the try, so a cancelled or failed lock never reaches the unlock in
    // finally.
    lock(owner = owner)
    return try {
        action()
    } finally {
        runCatching { unlock(owner) }
    }
}
