/*
 * Writes a bitmap as a timestamped PNG into the app's album folder, hands the file to
 * SingleMediaScanner and returns it. Failures are logged and rethrown.
 */
package soldelia.forum.util

import android.content.Context
import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.app.R

object ImgUtil {

    @JvmStatic
    @JvmOverloads
    suspend fun exportImgFile(context: Context, bitmap: Bitmap, compressValue: Int = 90): File {
        val appNameEng = context.getString(R.string.appNameEng)
        // The millisecond timestamp keeps file names apart unless two exports start in the same
        // millisecond.
        val file = File(
            ImageUtil.getAlbumStorageDir(appNameEng), "${appNameEng}_${System.currentTimeMillis()}.png"
        )
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
            withContext(Dispatchers.IO) {
                // Only the compress call moves to the IO dispatcher; the stream was opened on the
                // caller's dispatcher. PNG is lossless, so Bitmap.compress ignores compressValue
                // for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, compressValue, out)
            }
        } catch (e: Exception) {
            // Errors are logged and passed on to the caller; the file is not scanned or returned.
            e.printStackTrace()
            throw e
        } finally {
            // A failing close is swallowed, so it cannot replace the exception rethrown from the
            // catch or make a finished export fail.
            try {
                out?.close()
            } catch (t: Throwable) {
                // ignore
            }
        }

        //Save picture to local Gallery
        SingleMediaScanner(context, file)

        return file
    }
}
