/*
 * Creates temporary image files and writes bitmaps to them as PNG. Before saving, each bitmap is
 * drawn onto a white background. File creation errors are reported to Crashlytics and returned as
 * null. Write errors are thrown to the caller.
 */
package com.selsano.client.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import kotlin.jvm.JvmStatic

object PhotoUtils {
    @JvmStatic
    fun createImageFile(): File? {
        // Create a temporary image file
        return try {
            // `createTempFile` takes a prefix and a suffix, so the pictures constant becomes the
            // name prefix and the file lands in the default temp directory. The suffix holds the
            // current time in milliseconds plus ".png".
            File.createTempFile(Environment.DIRECTORY_PICTURES, "image" + Date().time + ".png")
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    @Throws(IOException::class)
    fun saveBitmapToPNG(bm: Bitmap, photo: File?) {
        // Makes a blank ARGB_8888 copy of the same size to draw into.
        val newBitmap = Bitmap.createBitmap(
            bm.getWidth(),
            bm.getHeight(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(newBitmap)
        // Filling with white first means transparent areas of the source come out white in the
        // saved PNG.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bm, 0f, 0f, null)

        val outStream = FileOutputStream(photo)
        // PNG is lossless, so the quality value 80 has no effect.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream)

        // If `compress` throws, this close is skipped.
        outStream.close()
    }
}
