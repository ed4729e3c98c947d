/*
 * Collects stateless helpers used by the ad code: run work on the main thread, read assets as
 * text, check that an interstitial activity is declared with the required configChanges and theme,
 * look up MIME types, fetch a URL body synchronously, and classify text as JSON or XML.
 * detectFormat reports its result with the three FORMAT constants. checkActivityRegistered calls
 * checkConfigChange once for each required flag. Failures mostly return an empty string instead of
 * throwing. The exceptions are openAsset, fetchUrlBody for unexpected errors, and
 * checkActivityRegistered, which throws on purpose.
 */
package pelvarix

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.lang.ref.WeakReference
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.InputSource
import org.xml.sax.SAXException

class AdUtils {
    companion object Statics {

        /**
         * This is the fallback value returned by readAssetText, getMimeType and fetchUrlBody when
         * they fail.
         */
        private val empty = ""

        //--format
        private const val FORMAT_XML    = 2
        private const val FORMAT_JSON   = 1
        /**
         * The value is -99, which keeps it distinct from the JSON (1) and XML (2) codes.
         */
        private const val FORMAT_INVALID= 0 - 99

        fun getFormatJson() = FORMAT_JSON
        fun getFormatInvalid() = FORMAT_INVALID
        fun getFormatXml() = FORMAT_XML

        /**
         * On the main thread the action runs before this call returns. From any other thread it is
         * posted and runs later.
         */
        fun runOnMainThread(action: ()->Unit) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post { action() }
            } else {
                action()
            }
        }

        fun readAssetText(context: Context?, path: String?): String {
            val reference = WeakReference(context).get()
            if (reference != null) {
                var line: String?
                try {
                    // readLine strips line endings, so an asset holding "a\nb" comes back as "ab".
                    // The reader is closed by use. A null context, or an IOException while opening
                    // or reading, yields the empty string.
                    BufferedReader(InputStreamReader(openAsset(reference, path))).use { reader ->
                        val builder = StringBuilder()
                        while ((reader.readLine().also { line = it }) != null) {
                            builder.append(line)
                        }
                        return builder.toString()
                    }
                } catch (e: IOException) {
                    return empty
                }
            }
            return empty
        }
        @Throws(IOException::class)
        fun openAsset(context: Context, path: String?): InputStream? {
            val reference = WeakReference(context).get()
            return reference!!.assets.open(path!!)
        }



        /**
         * Does nothing if either argument is null. It throws IllegalStateException when the
         * activity cannot be resolved, when any of eight configChanges flags is missing, or when
         * the theme id differs.
         */
        fun checkActivityRegistered(context: Context?, activityClass: Class<*>?) {
            if (context != null && activityClass != null) {
                val className = activityClass.name
                var replay = false;
                var actInfo = true;
                var cfgChange = true;
                val resolveInfo = WeakReference(context).get()!!.packageManager.resolveActivity(Intent(context, activityClass), PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfo?.activityInfo == null) {
                    throw IllegalStateException("\n******************************************************************************\n* Could not find $className,                                *\n* please make sure it is registered in AndroidManifest.xml.                  *\n* The Acme Ads SDK(InterstitialAd) was initialized incorrectly.              *\n* Acme publishers should follow the instructions here:                       *\n* https://docs.acme.example/android/integration-guide/                       *\n******************************************************************************\n")
                } else {
                    // Every check runs, even after an earlier failure, so each missing attribute
                    // gets its own warning. replay stays true only if all eight pass. For example,
                    // a missing uiMode logs once and makes the result false.
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 16, "keyboard")) actInfo else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 32, "keyboardHidden")) replay else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 64, "navigation")) replay else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 128, "orientation")) replay else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 256, "screenLayout")) replay else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 512, "uiMode")) replay else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 1024, "screenSize")) replay else false;
                    replay = if (checkConfigChange(className, resolveInfo.activityInfo.configChanges, 2048, "smallestScreenSize")) replay else false;
                    // 16973840 is android.R.style.Theme_Translucent
                    cfgChange = if (resolveInfo.activityInfo.theme != 16973840) {
                        val logger = AdLogger.logger
                        val builder = StringBuilder()
                        builder.append("The android:theme value of the ")
                        builder.append(className)
                        builder.append(" must include @android:style/Theme.Translucent .")
                        logger.warn("ACME", builder.toString())
                        !cfgChange;
                    } else cfgChange
                    // One exception lists all required configChanges values, whichever check
                    // failed.
                    if (!replay || !cfgChange) {
                        throw IllegalStateException("\n******************************************************************************\n* The android:configChanges value of the $className         *\n* must include \"orientation,keyboardHidden,navigation,keyboard,screenLayout  *\n* ,uiMode,screenSize,smallestScreenSize\"                                     *\n* please make sure it is registered in AndroidManifest.xml.                  *\n* The Acme Ads SDK(InterstitialAd) was initialized incorrectly.              *\n* Acme publishers should follow the instructions here:                       *\n* https://docs.acme.example/android/integration-guide/                       *\n******************************************************************************\n")
                    }
                }
            }
        }

        fun getMimeType(url: String?): String {
            val tag = MimeTypeMap.getFileExtensionFromUrl(url)
            if (tag != null) {
                val fileMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(tag)
                if (fileMime != null) return fileMime
            }
            return empty
        }

        fun checkConfigChange(className: String, configChanges: Int, flag: Int, attribute: String): Boolean {
            // The bitwise and runs before the comparison. With configChanges 1152 (1024+128), flag
            // 128 passes, while flag 16 fails and logs a warning.
            if (configChanges and flag != 0) {
                return true
            }
            AdLogger.logger.warn("Acme", "The android:configChanges value of the $className must include $attribute.")
            return false
        }



        @Throws(IOException::class)
        fun fetchUrlBody(context: Context?, url: String?): String? {
            val reference = WeakReference(context)
            var body: ResponseBody? = null
            try {
                val response = RetrofitClient.getInstance(ContextHolder.userAgent(reference.get())).getResponse2(url)
                if (response == null || response.code() != 200) {
                    if (body != null) {
                        body.close()
                    }
                } else {
                    body = response.body()
                    if (body != null) {
                        val result = body.string()
                        body.close()
                        return result
                    }
                }
            } catch (e: NoSuchAlgorithmException) {
                if (body != null) {
                    body.close()
                }
                return empty
            } catch (e: KeyStoreException) {
                if (body != null) {
                    body.close()
                }
                return empty
            }catch (e: KeyManagementException) {
                if (body != null) {
                    body.close()
                }
                return empty
            } catch (e: Throwable) {
                if (body != null) {
                    body.close()
                }
                throw e
            }
            return empty
        }


        /**
         * JSON object parsing is tried first and XML second. "{}" gives 1, "<a/>" gives 2, and a
         * JSON array such as "[1]" fails both and gives -99.
         */
        fun detectFormat(jsonOrXmlString: String?): Int {
            try {
                JSONObject(jsonOrXmlString)
                return getFormatJson() ;
            } catch (e: JSONException) {
                try {
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(jsonOrXmlString)))
                    return getFormatXml()
                } catch (e2: IOException) {
                    return FORMAT_INVALID
                } catch (e2: SAXException) {
                    return FORMAT_INVALID
                } catch (e2: ParserConfigurationException) {
                    return FORMAT_INVALID
                }
            }
        }

    }

}
