/*
 * Keeps a filter or sort selection as two string sets, machine values and display names, plus a
 * thread mode and a type flag. Both constructors drop null or empty input and store entries in
 * HashSets, so duplicates collapse and insertion order is not kept. The getters turn each set into
 * one comma-joined string, isMultipleIds classifies the values, and the add and remove methods
 * edit the sets in place.
 */
package soldelia.forum.dto;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

import org.jsoup.internal.StringUtil;

public class TForumFilterOption implements Serializable {
    private String threadMode;
    private HashSet<String> displayName, value;
    private boolean isType;

    /**
     * Copies each list into a new set, so later changes to the caller's list do not reach this
     * option; threadMode starts null.
     */
    public TForumFilterOption(List<String> displayName, List<String> value, boolean isType) {
        if (displayName == null || displayName.isEmpty())
            this.displayName = new HashSet<>();
        else
            this.displayName = new HashSet<>(displayName);

        if (value == null || value.isEmpty())
            this.value = new HashSet<>();
        else
            this.value = new HashSet<>(value);

        this.isType = isType;
    }

    public TForumFilterOption(String displayName, String value, boolean isType) {
        this.displayName = new HashSet<>();
        this.value = new HashSet<>();
        this.isType = isType;
        if (value != null && !value.isEmpty()) {
            this.value.add(value);
        }
        if (displayName != null && !displayName.isEmpty()) {
            this.displayName.add(displayName);
        }
    }

    /**
     * Merges into the existing sets; a null argument makes HashSet.addAll throw
     * NullPointerException.
     */
    public void addAll(HashSet<String> value, HashSet<String> displayName) {
        this.value.addAll(value);
        this.displayName.addAll(displayName);
    }

    /**
     * Returns a copy, so edits by the caller leave this option unchanged.
     */
    public HashSet<String> cloneDisplayName() {
        return new HashSet<>(displayName);
    }

    public HashSet<String> cloneValue() {
        return new HashSet<>(value);
    }

    /**
     * An empty set gives "", one entry gives that entry, and more are joined with commas in
     * HashSet order, so {"A","B"} may read "A,B" or "B,A".
     */
    public String getDisplayName() {
        if (displayName.size() == 0) {
            return "";
        } else if (displayName.size() == 1) {
            return displayName.iterator().next();
        } else {
            return StringUtil.join(displayName, ",");
        }
    }

    public String getThreadMode() {
        return threadMode;
    }

    public String getValue() {
        if (value.size() == 0) {
            return "";
        } else if (value.size() == 1) {
            return value.iterator().next();
        } else {
            return StringUtil.join(value, ",");
        }
    }

    /**
     * False for no values, a single all-digit value such as {"12"}, or any set holding digest or
     * poll; true otherwise, so {"3","7"} and a lone {"abc"} both give true.
     */
    public boolean isMultipleIds() {
        if (value == null) {
            return false;
        }
        if (value.size() == 0) {
            return false;
        }
        if (value.size() == 1 && StringUtil.isNumeric(value.iterator().next())) {
            return false;
        }
        for (String s : value) {
            if (s.equals("digest") || s.equals("poll")) {
                return false;
            }
        }
        return true;
    }

    public boolean isType() {
        return isType;
    }

    /**
     * Clears both sets and threadMode but leaves isType as it was.
     */
    public void removeAll() {
        this.removeAllValue();
        this.removeAllDisplayName();
        this.setThreadMode(null);
    }

    public void removeAllDisplayName() {
        if (displayName == null) {
            return;
        }

        displayName.clear();
    }

    public void removeAllValue() {
        if (value == null) {
            return;
        }

        value.clear();
    }

    public void removeDisplayName(String displayName) {
        if (displayName == null || displayName.isEmpty()) return;

        if (this.displayName.contains(displayName)) {
            this.displayName.remove(displayName);
        }
    }

    public void removeValue(String value) {
        if (value == null || value.isEmpty()) return;

        if (this.value.contains(value)) {
            this.value.remove(value);
        }
    }

    /**
     * Recreates the set if it is null before ignoring null or empty input, so the set exists after
     * any call.
     */
    public void addDisplayName(String displayName) {
        if (this.displayName == null) {
            this.displayName = new HashSet<>();
        }

        if (displayName == null || displayName.isEmpty()) {
            return;
        }

        this.displayName.add(displayName);
    }

    public void setThreadMode(String threadMode) {
        this.threadMode = threadMode;
    }

    public void setType(boolean type) {
        isType = type;
    }

    public void addValue(String value) {
        if (this.value == null) {
            this.value = new HashSet<>();
        }

        if (value == null || value.isEmpty()) {
            return;
        }

        this.value.add(value);
    }
}
