/*
 * Static helpers over Android SharedPreferences for reading, writing, removing and one-shot
 * consuming of primitive, String and Gson-serialised values. Every call resolves its file through
 * getSharedPreference, which uses PREF_DEFAULT when prefName is null or empty, and every call
 * degrades to the supplied default, false or null when the Context is null. Shorter overloads pass
 * a null file name and fixed defaults (false, 0, 0.f or "") to the full versions. Setters write
 * with apply while clear, remove and most consume methods write with commit.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

@Deprecated
public class PrefUtil {

    /**
     * SharedPreferences file used whenever the caller passes no file name.
     */
    public static final String PREF_DEFAULT = "uwantscom";

    public static boolean clear(Context con) {
        return clear(con, null);
    }

    /**
     * Uses commit, so the return value reports whether the cleared file was written; false also
     * means a null context.
     */
    public static boolean clear(Context con, String prefName) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        boolean result = false;
        if (con_editor != null) {
            con_editor.clear();
            result = con_editor.commit();
        }
        return result;
    }

    public static boolean consumeBoolean(Context con, String key) {
        return consumeBoolean(con, null, key, false);
    }

    /**
     * Consume methods read a value and then delete its key, so a second call returns the default;
     * with a null context nothing is removed.
     */
    public static boolean consumeBoolean(Context con, String prefName, String key, boolean defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        boolean result = con_pref.getBoolean(key, defaultValue);
        SharedPreferences.Editor con_editor = con_pref.edit();
        if (con_editor != null) {
            con_editor.remove(key);
            con_editor.commit();
        }
        return result;
    }

    public static float consumeFloat(Context con, String key) {
        return consumeFloat(con, null, key, 0.f);
    }

    public static float consumeFloat(Context con, String prefName, String key, float defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        float result = con_pref.getFloat(key, defaultValue);
        SharedPreferences.Editor con_editor = con_pref.edit();
        if (con_editor != null) {
            con_editor.remove(key);
            con_editor.commit();
        }
        return result;
    }

    public static int consumeInt(Context con, String key) {
        return consumeInt(con, null, key, 0);
    }

    public static int consumeInt(Context con, String prefName, String key, int defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        int result = con_pref.getInt(key, defaultValue);
        SharedPreferences.Editor con_editor = con_pref.edit();
        if (con_editor != null) {
            con_editor.remove(key);
            // Unlike the other consume methods, removal here is applied asynchronously; the
            // in-memory value disappears at once but the disk write finishes later.
            con_editor.apply();
        }
        return result;
    }

    public static long consumeLong(Context con, String key) {
        return consumeLong(con, null, key, 0);
    }

    public static long consumeLong(Context con, String prefName, String key, long defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        long result = con_pref.getLong(key, defaultValue);
        SharedPreferences.Editor con_editor = con_pref.edit();
        if (con_editor != null) {
            con_editor.remove(key);
            con_editor.commit();
        }
        return result;
    }

    public static String consumeString(Context con, String key) {
        return consumeString(con, null, key, "");
    }

    public static String consumeString(Context con, String prefName, String key, String defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        String result = con_pref.getString(key, defaultValue);
        SharedPreferences.Editor con_editor = con_pref.edit();
        if (con_editor != null) {
            con_editor.remove(key);
            con_editor.commit();
        }
        return result;
    }

    public static boolean getBoolean(Context con, String key) {
        return getBoolean(con, key, false);
    }

    public static boolean getBoolean(Context con, String key, boolean defaultValue) {
        return getBoolean(con, null, key, defaultValue);
    }

    public static boolean getBoolean(Context con, String prefName, String key, boolean defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        return con_pref.getBoolean(key, defaultValue);
    }

    public static Object getClass(Context con, String key, Class valueType) {
        return getClass(con, key, valueType, false);
    }

    public static Object getClass(Context con, String key, Class valueType, boolean createIfNull) {
        return getClass(con, null, key, valueType, createIfNull);
    }

    public static Object getClass(Context con, String prefName, String key, Class valueType) {
        return getClass(con, prefName, key, valueType, false);
    }

    /**
     * Reads the key as a JSON string (default "") and lets Gson build an instance of valueType;
     * Gson returns null for the empty default, so a missing key yields null.
     */
    public static Object getClass(Context con, String prefName, String key, Class valueType, boolean createIfNull) {
        try {
            String json = getString(con, prefName, key, "");
            Gson gson = new Gson();
            return gson.fromJson(json, valueType);
        } catch (JsonSyntaxException e) {
            TUtil.printMessage("GSon Crash " + key);
            TUtil.printException(e);
            remove(con, prefName, key);
        } catch (Exception e) {
            TUtil.printException(e);
        } catch (Error e) {
            TUtil.printError(e);
        }

        // Reached only after an exception above; tries the no-argument constructor of valueType
        // and returns null if that also fails.
        if (createIfNull && (valueType != null)) {
            try {
                return valueType.newInstance();
            } catch (Exception e) {
                TUtil.printException(e);
            } catch (Error e) {
                TUtil.printError(e);
            }
        }

        return null;
    }

    public static float getFloat(Context con, String key) {
        return getFloat(con, null, key, 0.f);
    }

    public static float getFloat(Context con, String key, float defaultValue) {
        return getFloat(con, null, key, defaultValue);
    }

    public static float getFloat(Context con, String prefName, String key, float defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        return con_pref.getFloat(key, defaultValue);
    }

    public static int getInt(Context con, String key) {
        return getInt(con, key, 0);
    }

    public static int getInt(Context con, String key, int defaultValue) {
        return getInt(con, null, key, defaultValue);
    }

    public static int getInt(Context con, String prefName, String key, int defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        return con_pref.getInt(key, defaultValue);
    }

    public static long getLong(Context con, String key) {
        return getLong(con, key, 0);
    }

    public static long getLong(Context con, String key, long defaultValue) {
        return getLong(con, null, key, defaultValue);
    }

    public static long getLong(Context con, String prefName, String key, long defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        return con_pref.getLong(key, defaultValue);
    }

    /**
     * Returns null for a null context; any null or empty file name maps to PREF_DEFAULT, opened in
     * MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreference(Context con, String prefName) {
        if (con == null) return null;
        return con.getSharedPreferences(
                (TUtil.Null2Str(prefName).length() <= 0) ? PREF_DEFAULT : prefName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferenceEditor(Context con, String prefName) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return null;
        return con_pref.edit();
    }

    public static String getString(Context con, String key) {
        return getString(con, null, key, "");
    }

    public static String getString(Context con, String prefName, String key) {
        return getString(con, prefName, key, "");
    }

    public static String getString(Context con, String prefName, String key,
                                   String defaultValue) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        if (con_pref == null) return defaultValue;
        return con_pref.getString(key, defaultValue);
    }

    public static boolean isContainsKey(Context con, String key) {
        return isContainsKey(con, null, key);
    }

    public static boolean isContainsKey(Context con, String prefName, String key) {
        SharedPreferences con_pref = getSharedPreference(con, prefName);
        // A null or empty key always gives false, even if such a key exists in the file.
        if ((con_pref != null) && (con_pref.getAll() != null) && (TUtil.Null2Str(key).length() > 0)) {
            return con_pref.getAll().containsKey(key);
        } else {
            return false;
        }
    }

    public static boolean remove(Context con, String key) {
        return remove(con, null, key);
    }

    /**
     * Commits synchronously and returns whether the removal was written; false when no editor
     * could be obtained.
     */
    public static boolean remove(Context con, String prefName, String key) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        if (con_editor != null) {
            con_editor.remove(key);
            return con_editor.commit();
        }

        return false;
    }

    /**
     * Setters write with apply: the value is visible to readers immediately, the disk write
     * happens in the background and no success result is returned.
     */
    public static void setBoolean(Context con, String key, boolean value) {
        setBoolean(con, null, key, value);
    }

    public static void setBoolean(Context con, String prefName, String key,
                                  boolean value) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con,
                prefName);
        if (con_editor != null) {
            con_editor.putBoolean(key, value);
            con_editor.apply();
        }
    }

    /**
     * Stores the value as Gson JSON under the key, readable back by getClass with the same file
     * and key; true only means an editor existed and the write was queued, not that it reached
     * disk.
     */
    public static boolean setClass(Context con, String prefName, String key,
                                   Object value) {
        boolean result = false;
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        if (con_editor != null) {
            Gson gson = new Gson();
            con_editor.putString(key, gson.toJson(value));
            con_editor.apply();
            result = true;
        }
        return result;
    }

    public static void setFloat(Context con, String key, float value) {
        setFloat(con, null, key, value);
    }

    public static void setFloat(Context con, String prefName, String key,
                                float value) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        if (con_editor != null) {
            con_editor.putFloat(key, value);
            con_editor.apply();
        }
    }

    public static void setInt(Context con, String key, int value) {
        setInt(con, null, key, value);
    }

    public static void setInt(Context con, String prefName, String key, int value) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        if (con_editor != null) {
            con_editor.putInt(key, value);
            con_editor.apply();
        }
    }

    public static void setLong(Context con, String key, long value) {
        setLong(con, null, key, value);
    }

    public static void setLong(Context con, String prefName, String key,
                               long value) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        if (con_editor != null) {
            con_editor.putLong(key, value);
            con_editor.apply();
        }
    }

    public static void setString(Context con, String key, String value) {
        setString(con, null, key, value);
    }

    public static void setString(Context con, String prefName, String key,
                                 String value) {
        SharedPreferences.Editor con_editor = getSharedPreferenceEditor(con, prefName);
        if (con_editor != null) {
            con_editor.putString(key, value);
            con_editor.apply();
        }
    }
}
