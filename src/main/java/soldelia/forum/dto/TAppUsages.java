/*
 * Parcelable store of AppUsage lists keyed by string, used to total the durations under each key
 * and to pass the whole map between Android components. getUsages creates and registers an empty
 * list for an unknown key, so callers add entries to the list it returns and totalSeconds later
 * sums them. clear empties a key's list in place and keeps the key. writeToParcel and the Parcel
 * constructor move the map as a whole through writeMap and readMap.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class TAppUsages implements Parcelable {

    public static final Parcelable.Creator<TAppUsages> CREATOR = new Parcelable.Creator<TAppUsages>() {
        public TAppUsages createFromParcel(Parcel in) {
            return new TAppUsages(in);
        }

        public TAppUsages[] newArray(int size) {
            return new TAppUsages[size]; 
        }
    };

    private HashMap<String, ArrayList<AppUsage>> usages;

    public TAppUsages() {
        usages = new HashMap<String, ArrayList<AppUsage>>();
    }

    public void clear(String pKey) {
        if (usages != null && usages.containsKey(pKey)) {
            ArrayList<AppUsage> usagesList = usages.get(pKey);
            usagesList.clear();
        }
    }

    /**
     * Returns the list stored under pKey, so changes the caller makes land in the map. A new key
     * gets a fresh empty list, which is stored before it is returned.
     */
    public ArrayList<AppUsage> getUsages(String pKey) {
        ArrayList<AppUsage> usagesList = new ArrayList<>();

        if (usages == null) {
            usages.put(pKey, usagesList);
        }

        if (usages.containsKey(pKey)) {
            return usages.get(pKey);
        } else {
            usages.put(pKey, usagesList);
            return usagesList;
        }
    }

    /**
     * Adds up getDuration over the key's list and gives 0 for an unknown key. For example,
     * durations 30 and 45 give 75.
     */
    public int totalSeconds(String pKey) {
        if (usages == null || usages.size() == 0 || !usages.containsKey(pKey)) {
            return 0;
        }
        ArrayList<AppUsage> usagesList = usages.get(pKey);
        int sumSeconds = 0;
        for (int i = 0; i < usagesList.size(); i++) {
            sumSeconds += usagesList.get(i).getDuration();
        }
        return sumSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(usages);
    }

    public TAppUsages(Parcel in) {
        // readMap fills the given map, so it must exist first
        usages = new HashMap<String, ArrayList<AppUsage>>();
        in.readMap(usages, AppUsage.class.getClassLoader());
    }
}
