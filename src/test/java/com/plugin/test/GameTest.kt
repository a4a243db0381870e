package com.plugin.test

import android.os.Looper
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.example.game.GameActivity
import configserver.ConfigServer
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/**
 * Runs the example game under Robolectric against the config server stand-in on a free port, as
 * the example does; each test class runs in its own JVM, so the plug-in starts fresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Stays null when a test never calls serve.
     */
    var server: ConfigServer? = null
    lateinit var game: ActivityController<GameActivity>
    /**
     * How many stub logs newStubCalls has already returned.
     */
    private var logsSeen = 0

    val activity: GameActivity get() = game.get()

    /** Serves the ad config with these AdControl lists, and other files as name to text. */
    fun serve(adControl: JSONObject, constants: JSONObject = JSONObject(), vararg files: Pair<String, String>) {
        val dir = folder.newFolder()
        val config = JSONObject().put("AdControl", adControl).put("ConfigConstant", constants)
            .put("config", JSONObject().put("_country_", "US"))
        File(dir, "ad_config.json").writeText(config.toString())
        files.forEach { (name, text) -> File(dir, "$name.json").writeText(text) }
        // Port 0 takes a free port, read back through port().
        server = ConfigServer(0, dir).start()
        // serve must run before startGame for the plug-in to use this server.
        setMeta("url_config", "http://127.0.0.1:${server!!.port()}")
    }

    /** One "AdControl" list entry. */
    fun entry(channel: String, unit: String, ecpm: Double, loader: String = "default"): JSONObject =
        JSONObject().put("channel", channel).put("adID", unit).put("ecpm", ecpm).put("loader", loader).put("weight", 1)

    fun list(vararg entries: JSONObject) = JSONArray(entries.toList())

    fun setMeta(key: String, value: Any) {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // A fresh package may have no meta-data bundle yet.
        if (info.metaData == null) info.metaData = android.os.Bundle()
        // Booleans stay booleans; anything else, numbers included, is stored as text.
        when (value) {
            is Boolean -> info.metaData.putBoolean(key, value)
            else -> info.metaData.putString(key, value.toString())
        }
    }

    fun startGame(seconds: Int = 3): GameActivity {
        // setup runs the activity through create, start and resume.
        game = Robolectric.buildActivity(GameActivity::class.java).setup()
        advance(seconds)
        return activity
    }

    /** Runs the main looper through that many ticks, letting requests on other threads answer. */
    fun advance(seconds: Int) {
        // One second is ten 100 ms looper steps; the 5 ms real sleep gives server threads time to
        // answer.
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** What the stand-ins logged since the last call. */
    fun newStubCalls(): List<String> {
        val logs = ShadowLog.getLogsForTag("stub").map { it.msg }
        // Marks every log as seen, so the next call returns only later ones.
        return logs.drop(logsSeen).also { logsSeen = logs.size }
    }

    fun allStubCalls(): List<String> = ShadowLog.getLogsForTag("stub").map { it.msg }

    /** The plug-in's banner container in the game's content view. */
    fun bannerContainer(): RelativeLayout? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The first RelativeLayout among the content view's children, or null when none exists.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<RelativeLayout>().firstOrNull()
    }

    @After
    fun stopServer() {
        // The null check covers tests that never served a config.
        server?.stop()
    }
}
