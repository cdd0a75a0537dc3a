package sad.videostatus.status.sadvideostatus

import android.os.Looper
import java.net.Socket
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sad.videostatus.status.sadvideostatus.activityvid.MainActivityvid
import sad.videostatus.status.sadvideostatus.activityvid.SplashActivityvid
import sad.videostatus.status.sadvideostatus.controllervid.BASE_URL

/** Starts and stops stubs/server.py on the port of BASE_URL. */
object StubServer {
    private var process: Process? = null

    fun start() {
        process = ProcessBuilder("python3", "stubs/server.py", URL(BASE_URL).port.toString())
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        waitFor { runCatching { Socket("127.0.0.1", URL(BASE_URL).port).close() }.isSuccess }
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }
}

/** Runs the main looper, a little time at a time, until [condition] holds (at most 10 s). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts the app as its launcher does: the splash screen, then the main screen it opens. */
fun startMain(): MainActivityvid {
    val splash = Robolectric.buildActivity(SplashActivityvid::class.java).setup().get()
    waitFor { splash.isFinishing }
    val main = Robolectric.buildActivity(MainActivityvid::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}
