/*
 * Points the three cross-promotion meta-data urls at the local test server. Checks that config,
 * state and reward requests post JSON bodies holding the plan, user, target package and task.
 * Served answers reach the success listener, and a missing one reaches the failure listener as
 * code:message. Also checks how the attribution link is built.
 */
package com.plugin.analytics

import android.net.Uri
import com.calbetor.lib.base.OnCallBackListener
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CrossPromoTest : GameTest() {
    @Test
    fun requestsPostToTheServerNamedInTheMetaDataAndAnswerTheListeners() {
        serve(JSONObject(), JSONObject(), "cp_config" to """{"tasks":[]}""", "cp_state" to """{"state":"done"}""")
        val base = "http://127.0.0.1:${server!!.port()}"
        // Each url_cp_* entry names its own path on the server, so the reward request goes to a
        // path that has nothing served.
        listOf("config", "state", "reward").forEach { setMeta("url_cp_$it", "$base/cp_$it") }
        startGame()
        newStubCalls()

        val heard = mutableListOf<String>()
        val ok = OnCallBackListener { heard.add("ok $it") }
        val failed = OnCallBackListener { heard.add("failed $it") }
        CrossPromoManager.requestConfig(false, "plan-1", ok, failed)
        advance(1)
        CrossPromoManager.requestState(false, "plan-1", "user-9", ok, failed)
        advance(1)
        CrossPromoManager.claimReward(false, "plan-1", "user-9", "com.example.puzzle", "task-1", ok, failed)
        advance(1)
        // cp_reward has no served body, so claimReward fails with "404:no cp_reward" while the
        // other two succeed.
        assertEquals(listOf("""ok {"tasks":[]}""", """ok {"state":"done"}""", "failed 404:no cp_reward"), heard)
        val calls = newStubCalls()
        assertTrue(calls.toString(), calls.contains("""server: /cp_config {"planCode":"plan-1"}"""))
        assertTrue(calls.toString(), calls.contains("""server: /cp_state {"planCode":"plan-1","userId":"user-9"}"""))
        assertTrue(calls.toString(), calls.contains(
            """server: /cp_reward {"planCode":"plan-1","userId":"user-9","targetPackageName":"com.example.puzzle","taskId":"task-1"}"""))

        // The expected label is the URL-encoded JSON of plan and user, appended as adj_label after
        // the link's existing query.
        val label = Uri.encode("""{"planCode":"plan-1","userId":"user-9"}""")
        assertEquals("https://store.example/app?id=7&adj_label=$label",
            CrossPromoManager.buildAttributionLink("https://store.example/app?id=7", "plan-1", "user-9"))
    }
}
