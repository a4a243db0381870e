/*
 * Sets user-acquisition milestone points through ua_universal_points with platform "2", then
 * drives levels, rewarded views, lifetime value and item use, and checks which sdk_ua_ events
 * reach Firebase logEvent.
 */
package com.plugin.analytics

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class UaMilestoneTest : GameTest() {
    @Test
    fun targetsReachedEmitOncePerWindowToTheNamedPlatforms() {
        val points = """{"level":{"once":{"world1":[2]}},"rv":{"loop":[2]},"ltv":{"once":[0.05]},"item":{"once_1D":{"sword":[1]}}}"""
        serve(JSONObject(), JSONObject().put("ua_universal_points", points).put("ua_universal_points_platform", "2"))
        startGame()
        newStubCalls()

        // Three levels pass the once target of 2 a single time; four rewarded views reach the loop
        // target of 2 twice; 0.03 + 0.03 passes 0.05 once, named with the dot as an underscore;
        // shield has no target.
        repeat(3) { UAEventTools.levelCompleted("world1") }
        repeat(4) { UAEventTools.wrv() }
        repeat(2) { UAEventTools.addLTV(0.03) }
        UAEventTools.useItem("sword")
        UAEventTools.useItem("shield")

        val events = newStubCalls().filter { it.contains("sdk_ua_") }
        assertEquals(listOf(
            "firebase: logEvent(sdk_ua_level_once_world1_2, null)",
            "firebase: logEvent(sdk_ua_rv_loop_2, null)",
            "firebase: logEvent(sdk_ua_rv_loop_2, null)",
            "firebase: logEvent(sdk_ua_ltv_once_0_05, null)",
            "firebase: logEvent(sdk_ua_item_once_1D_sword_1, null)",
        ), events)
    }
}
