package io.oblatec.internal.request

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Counts down from totalMillis by measured real time rather than by tick count, so a late or slow
 * tick still removes the time that really passed.
 */
internal class CountdownTimer(
    totalMillis: Long,
    private val tickMillis: Long = 1000L,
    private val isPausedFlow: Flow<Boolean>,
    scope: CoroutineScope,
    private val onEnded: () -> Unit = {},
) {

    private val remainingMillisFlow = MutableStateFlow(totalMillis)

    val remainingMillis: Long
        get() = remainingMillisFlow.value

    private var tickerJob: Job? = null

    private var lastTickRealtime = AtomicLong(0)

    private var finished = AtomicBoolean(false)

    private val tickMutex = Mutex()

    init {
        scope.launch {
            isPausedFlow
                .distinctUntilChanged()
                .collectLatest { isPaused ->
                    launchTickerJob(isPaused)
                }
        }
    }

    fun cancel() {
        tickerJob?.cancel()
    }

    // Real time between the last tick and the moment a running ticker was stopped.
    private var elapsedSinceTick = 0L

    internal fun launchTickerJob(isPaused: Boolean) {
        if (tickerJob?.isActive == true) {
            elapsedSinceTick = SystemClock.elapsedRealtime() - lastTickRealtime.get()
        }
        tickerJob?.cancel()
        // Once the countdown has reached zero or ended, later resume events never start a new
        // ticker.
        if (isPaused || remainingMillisFlow.value <= 0 || finished.get()) return

        // Resets the reference point on each resume, so the time spent paused is not subtracted on
        // the first tick after it, while the time run before the pause still is.
        lastTickRealtime.set(SystemClock.elapsedRealtime() - elapsedSinceTick)
        elapsedSinceTick = 0L
        tickerJob = launch {
            while (isActive && remainingMillisFlow.value > 0) {
                processTick()
            }
        }
    }

    // Waits one tick, then subtracts the real time elapsed since the previous tick
    internal suspend fun processTick() = tickMutex.withLock {
        delay(tickMillis)
        val now = SystemClock.elapsedRealtime()
        // Example: with a 1000 ms tick that fires 1040 ms late, delta is 1040 and that full amount
        // is subtracted.
        val delta = now - lastTickRealtime.getAndSet(now)

        var current: Long
        // The retry loop keeps the value from dropping below zero even if it changes between the
        // read and the write.
        do {
            current = remainingMillisFlow.value
            val newValue = max(0L, current - delta)
        } while (!remainingMillisFlow.compareAndSet(current, newValue))

        // The finished flag makes onEnded run at most once.
        if (remainingMillisFlow.value == 0L && !finished.get()) {
            finished.set(true)
            onEnded()
            tickerJob?.cancel()
            tickerJob = null
        }
    }
}
