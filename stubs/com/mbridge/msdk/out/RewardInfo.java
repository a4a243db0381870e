/** Stand-in for Mintegral: reward details passed to close callbacks. */
package com.mbridge.msdk.out;

/**
 * Empty here; the real class carries the reward details.
 */
public class RewardInfo {
}
