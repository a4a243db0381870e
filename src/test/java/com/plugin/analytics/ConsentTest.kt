/*
 * Walks ConsentManager through consent form outcomes. An obtained answer is stored with its TC
 * string and reset back to UNKNOWN. A second update comes back REQUIRED, and a failed form load
 * reaches the listener. Finally, switching the age policy off is saved as policyAge 2 in start
 * data and leaves the age unverified.
 */
package com.plugin.analytics

import com.facebook.internal.AgePolicy
import com.facebook.internal.ConsentManager
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.plugin.sdk.OnCMPListener
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class ConsentTest : GameTest() {
    @Test
    fun theFormsAnswerIsStoredReadAndReset() {
        serve(JSONObject())
        startGame()
        UserMessagingPlatform.setFormAnswer(ConsentStatus.OBTAINED, "CP-tc-string")
        // This update picks up the answer set just above, which gives OBTAINED and the TC string
        // read back below.
        ConsentManager.requestConsentUpdate()
        advance(1)
        assertEquals(ConsentStatus.OBTAINED, ConsentManager.getConsentStatus())
        assertTrue(ConsentManager.isConsentGiven())
        assertEquals("CP-tc-string", ConsentManager.getTcString())
        ConsentManager.resetConsent()
        assertEquals(ConsentStatus.UNKNOWN, ConsentManager.getConsentStatus())
        assertFalse(ConsentManager.isConsentGiven())

        val heard = mutableListOf<String>()
        ConsentManager.setListener(object : OnCMPListener {
            override fun onFormClose() { heard.add("close") }
            override fun onLoadFailed(code: Int, message: String?) { heard.add("failed $code") }
            override fun onLoadSuccess() { heard.add("loaded") }
        })
        // After the reset, the next update reports REQUIRED rather than the earlier answer.
        ConsentManager.requestConsentUpdate()
        advance(1)
        assertEquals(ConsentStatus.REQUIRED, ConsentManager.getConsentStatus())
        assertFalse(ConsentManager.isConsentGiven())
        StandIn.setNoFill("ump", true)
        ConsentManager.loadAndShowConsentForm()
        advance(1)
        // The listener heard loaded, then failed with code 2 from the form load that was set to
        // fail.
        assertEquals(listOf("loaded", "failed 2"), heard)

        AgePolicy.applyPolicyAge(false)
        game.pause().stop()
        val saved = JSONObject(activity.getSharedPreferences("start_data", 0).getString("start_data", null)!!)
        // applyPolicyAge(false) is stored as policyAge 2 once the game stops.
        assertEquals(2, saved.getInt("policyAge"))
        assertFalse(AgePolicy.isAgeVerified())
    }
}
