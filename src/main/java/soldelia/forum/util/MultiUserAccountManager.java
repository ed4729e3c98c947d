/*
 * Keeps the accounts signed in on the device as one JSON list in a preference file, along with the
 * index of the newest entry. addAccount reads the list through getAllAccounts, removes any earlier
 * entry for the same account, appends the new one, trims from the front and writes back both the
 * list and the index. Nothing is cached in memory, so each call reads the preferences again.
 */
package soldelia.forum.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import soldelia.forum.dto.AutoLogin;

/**
 * The accounts signed in on this device, for switching between them. Kept in the preferences;
 * an account signed in again replaces its old entry and becomes the last one added.
 */
public class MultiUserAccountManager {

    private static final String PREF_NAME = "multi_user_accounts";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_LAST_INDEX = "last_index";
    /**
     * Adding a sixth account drops the oldest one at index 0: five stored plus one new makes six,
     * and one remove(0) leaves five with the new account at index 4.
     */
    private static final int MAX_ACCOUNTS = 5;

    private final Context context;

    private MultiUserAccountManager(Context context) {
        // With a null context every method returns an empty list, 0 or nothing.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static MultiUserAccountManager newInstance(Context context) {
        return new MultiUserAccountManager(context);
    }

    public ArrayList<AutoLogin> getAllAccounts() {
        if (context == null) return new ArrayList<>();
        String json = PrefUtil.getString(context, PREF_NAME, KEY_ACCOUNTS);
        if (!AppUtil.isValidStr(json)) return new ArrayList<>();
        try {
            // Malformed JSON or a null parse result gives an empty list instead of an exception.
            ArrayList<AutoLogin> list = GsonHelper.getGson().fromJson(json, new TypeToken<ArrayList<AutoLogin>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void addAccount(AutoLogin account) {
        if (context == null || account == null) return;
        ArrayList<AutoLogin> accounts = getAllAccounts();
        String uid = account.getDisplayUid();
        // Walks backwards so that remove(i) does not shift entries still to be checked. Matches by
        // display uid when the new account has one, else by login username; an account with
        // neither matches nothing.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            AutoLogin a = accounts.get(i);
            boolean same = uid != null ? uid.equals(a.getDisplayUid())
                    : account.getLoginUsername() != null && account.getLoginUsername().equals(a.getLoginUsername());
            if (same) accounts.remove(i);
        }
        accounts.add(account);
        while (accounts.size() > MAX_ACCOUNTS) accounts.remove(0);
        PrefUtil.setString(context, PREF_NAME, KEY_ACCOUNTS, GsonHelper.getGson().toJson(accounts));
        // The new account is always last, so this is size minus one and never below 0.
        PrefUtil.setInt(context, PREF_NAME, KEY_LAST_INDEX, accounts.size() - 1);
    }

    public int getLastAccountAddedIndex() {
        if (context == null) return 0;
        // Negative stored values are clamped to 0.
        return Math.max(0, PrefUtil.getInt(context, PREF_NAME, KEY_LAST_INDEX, 0));
    }
}
