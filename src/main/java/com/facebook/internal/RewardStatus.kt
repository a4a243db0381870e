package com.facebook.internal

/** What the host's rewarded listener hears. */
enum class RewardStatus {
    /**
     * Reordering these constants changes their ordinal values.
     */
    READY, SUCCESS, FAILED
}
