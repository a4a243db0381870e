/*
 * Downloads an image over HTTP and returns it as a drawable, choosing an animated GIF drawable or
 * a decoded bitmap by sniffing the first bytes of the response. Any failure is printed and yields
 * null.
 */
package io.oblatec.internal.request

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

internal class BitmapLoader {

    companion object {
        /**
         * Sets each entry as a request property, replacing any earlier value for that key; this
         * must run before the connection connects.
         */
        fun addHeaders(conn: HttpsURLConnection, headers: Map<String, String>) {
            for ((key, value) in headers) {
                conn.setRequestProperty(key, value)
            }
        }

        internal fun loadImage(url: URL?): Drawable? {
            var drawable: Drawable? = null
            var connection: HttpURLConnection? = null
            try {
                if (url == null) {
                    return drawable
                }
                connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream

                //Check if it's GIF and load gif. A GIF starts with "GIF" in its first 3 bytes
                val buffer = BufferedInputStream(inputStream)
                // Marking before the read lets reset rewind the stream, so the decoder still
                // receives the three header bytes.
                buffer.mark(8)
                val header = ByteArray(3)
                // A short response leaves unread slots at zero, so it never matches the GIF check
                // and goes to the bitmap branch.
                buffer.read(header, 0, 3)
                buffer.reset()
                drawable =
                        // the version bytes that follow are not checked
                    if (header[0] == 'G'.code.toByte() && header[1] == 'I'.code.toByte() && header[2] == 'F'.code.toByte()) {
                        pl.droidsonroids.gif.GifDrawable(buffer)
                    } else {
                        BitmapDrawable(BitmapFactory.decodeStream(buffer))
                    }
                connection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
                // Disconnecting also closes the stream that a failed read left open.
                connection?.disconnect()
            }
            return drawable
        }
    }
}
