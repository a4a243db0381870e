package com.facebook.internal

import android.os.Looper
import android.view.View
import com.facebook.internal.plugin.R
import com.plugin.sdk.sdk.facebookfull.nativead.FullFacebookActivity
import com.plugin.test.GameTest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Serves a FullFacebook config with one native template, and opens the screen the game was asked to start. */
abstract class FullFacebookScreen : GameTest() {
    /**
     * The template list has one entry with weight 1, so that template is always picked. It is sent
     * as a JSON string, not as an array.
     */
    fun serveWithTemplate(adControl: JSONObject, key: String, clickArea: Int) {
        val template = JSONArray().put(JSONObject().put("key", key).put("weight", 1).put("clickArea", clickArea))
        val config = JSONObject().put("AdControl", adControl).put("ConfigConstant", JSONObject().put("nativeAdsCloseTime", 5))
            .put("config", JSONObject().put("_country_", "US")).put("nativeAdTemplate", template.toString())
        serve(adControl, JSONObject(), "ad_config" to config.toString())
    }

    /**
     * The game only starts an intent for the screen, so this builds the activity from that intent.
     */
    fun openedScreen(): FullFacebookActivity {
        val intent = shadowOf(activity).nextStartedActivity!!
        assertTrue(intent.component!!.className == FullFacebookActivity::class.java.name)
        return Robolectric.buildActivity(FullFacebookActivity::class.java, intent).create().get()
    }

    /** The countdown runs on a real timer: waits for it to end and show the close image. */
    fun awaitCloseImage(screen: FullFacebookActivity) {
        val image = screen.findViewById<View>(R.id.closeImage)!!
        // This tries up to 100 times at 100 ms each, giving the countdown about 10 seconds to end.
        repeat(100) {
            if (image.visibility == View.VISIBLE) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("the countdown did not end", image.visibility == View.VISIBLE)
    }
}
