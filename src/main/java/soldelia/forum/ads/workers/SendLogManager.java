/*
 * Keeps pending log URLs in a private SharedPreferences file, each under a generated key, behind
 * one shared instance. Callers add a URL and keep the returned key, read entries back with get or
 * getAll, and remove each one once it is sent. Removing the last entry also wipes the file on a
 * background thread.
 */
package soldelia.forum.ads.workers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Random;

import soldelia.forum.util.TUtil;

public class SendLogManager
{
    private static final String TAG = SendLogManager.class.getSimpleName();
    /**
     * Built lazily by getInstance or eagerly by initializeInstance, both locking the class, so
     * only one instance exists and only the first Context given is used.
     */
    private static SendLogManager sInstance;
    private final SharedPreferences mPref;

    private SendLogManager(Context context)
    {
        this.mPref = context.getSharedPreferences("PREF_SEND_LOG-v1", Context.MODE_PRIVATE);
    }

    public static synchronized SendLogManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            initializeInstance(context);
        }
        return sInstance;
    }

    public static synchronized void initializeInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new SendLogManager(context);
        }
    }

    private void clearPrefs()
    {
        try
        {
            this.mPref.edit().clear().commit();
            TUtil.logError(TAG, "SendLogManager::clear done!");
        }
        catch (Exception e)
        {
            TUtil.printException(e);
        }
    }

    public synchronized String add(String url)
    {
        // The key joins the current millisecond time and a random int, for example "<millis>-42",
        // or "<millis>--42" when the int is negative. The random part keeps two adds in the same
        // millisecond from overwriting each other.
        String key = System.currentTimeMillis() + "-" + new Random().nextInt();
        // apply() updates the in-memory map at once and writes to disk later, so get and size see
        // the new entry immediately.
        this.mPref.edit().putString(key, url).apply();
        return key;
    }

    public void checkForNullKey(String key)
    {
        if (key == null)
        {
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(String value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
    }

    private synchronized void clearIfEmpty()
    {
        if (size() == 0)
        {
            clearPrefs();
        }
    }

    public void clear()
    {
        new Thread(
            () -> clearPrefs()
        ).start();
    }

    public String get(String key)
    {
        return key != null ? mPref.getString(key, null) : null;
    }

    public Map<String, String> getAll()
    {
        return (Map<String, String>) this.mPref.getAll();
    }

    public void remove(String key)
    {
        try
        {
            // A null key throws here and lands in the catch below, so remove(null) only prints the
            // exception.
            checkForNullKey(key);
            mPref.edit()
                    .remove(key)
                    .apply();
            TUtil.logError(
                    TAG,
                    "SendLogManager::remove done! --> [" + key + "] [remain size: " + size() + "]"
            );
            // apply() has already dropped the key in memory. The background recheck in
            // clearIfEmpty holds the same lock as add, so an entry added in between stops the
            // wipe.
            if (size() == 0)
            {
                new Thread(
                    () -> clearIfEmpty()
                ).start();
            }
        }
        catch (Exception e)
        {
            TUtil.printException(e);
        }
    }

    public int size()
    {
        // Returns 0 when getAll() yields null. Any other entry in the file counts, whatever its
        // key.
        return (this.mPref.getAll() != null) ? this.mPref.getAll()
                .size() : 0;
    }
}
