/*
 * Checks that a referrer saved in the start_data preferences before start, whose
 * adjust_external_click_id has no underscore, gives that whole value as the network and no
 * click_id. The utm_campaign pair after it must still be read, and utm_source=google-play adds
 * nothing to the referrer JSON.
 */
package com.plugin.analytics

import com.calbetor.lib.base.OnCallBackListener
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class MalformedReferrerTest : GameTest() {
    @Test
    fun aClickIdWithoutUnderscoreNamesTheNetworkAndTheLaterPairsStillParse() {
        val stored = JSONObject().put("installReference", "utm_source=google-play&adjust_external_click_id=nounderscore&utm_campaign=x")
        RuntimeEnvironment.getApplication().getSharedPreferences("start_data", 0).edit()
            .putString("start_data", stored.toString()).commit()
        serve(JSONObject())
        startGame()

        val heard = mutableListOf<String>()
        val none = OnCallBackListener { }
        InstallLink.init(activity, "", { heard.add(it) }, none, none, none)
        assertEquals(1, heard.size)
        assertEquals("""{"network":"nounderscore","campaign":"x"}""", JSONObject(heard[0]).getJSONObject("referrer").toString())
    }
}
