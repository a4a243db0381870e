/*
 * Pairs a player error code with an optional exception, which defaults to null.
 */
package io.oblatec.internal.playererror

internal data class PlayerErrorData(
    val errorCode: Int,
    val error: Exception? = null
)
