package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LifecycleTest : GameTest() {
    private fun bannerLoads() = newStubCalls().count { it == "admob: AdView.loadAd unit=unit/banner" }

    @Test
    fun pauseStopsTicksAndDestroyStartsOver() {
        serve(JSONObject().put("Banner", list(entry("Admob", "unit/banner", 1.0))),
            JSONObject().put("bannerRefreshTime", 10))
        startGame()
        AdManager2.showBanner("bottom")
        advance(2)
        // The returned calls are dropped here so bannerLoads() counts only the loads that follow.
        newStubCalls()

        game.pause()
        advance(15)
        assertEquals("no refresh while paused", 0, bannerLoads())
        game.resume()
        advance(12)
        assertEquals("the refresh after resuming", 1, bannerLoads())

        val container = bannerContainer()!!
        game.pause().stop().destroy()
        assertNull(container.parent)
        // Destroying both removes the container from its parent and clears AdManager2's reference.
        assertNull(AdManager2.bannerContainer)

        startGame()
        assertNotNull(bannerContainer())
        AdManager2.showBanner("top")
        advance(3)
        // At least one load is required after the restart, rather than an exact count.
        assertTrue("banners load again", bannerLoads() >= 1)
        assertFalse(bannerContainer()!!.childCount == 0)
    }
}
