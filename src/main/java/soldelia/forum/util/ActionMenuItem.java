/*
 * Holds a MenuItem's title, icon, intent, shortcuts and click listener in plain fields, and keeps
 * checkable, checked, exclusive, hidden and enabled as bits of the single int flags. Every setter
 * returns the item itself, so calls can be chained. Action views, action providers and sub-menus
 * are accepted and dropped, and their getters answer null or false. invoke() is the click path:
 * the listener first, then the intent.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * An item of ActionMenu: plain state, no action view and no sub-menu. invoke() runs the click
 * listener, then the intent.
 */
@Deprecated
public class ActionMenuItem implements MenuItem {

    /**
     * Each flag owns its own bit, so flags are combined with | and tested with &; EXCLUSIVE is
     * package-visible, the rest are private.
     */
    private static final int CHECKABLE = 1;
    private static final int CHECKED = 2;
    static final int EXCLUSIVE = 4;
    private static final int HIDDEN = 8;
    private static final int ENABLED = 16;

    /**
     * Resolves title and icon resource ids and starts the intent; setTitle(int) and setIcon(int)
     * dereference it, so it must be non-null for those calls.
     */
    private final Context context;
    private final int id;
    private final int group;
    private final int categoryOrder;

    private CharSequence title;
    private CharSequence titleCondensed;
    private Intent intent;
    private char shortcutNumericChar;
    private char shortcutAlphabeticChar;
    private Drawable iconDrawable;
    private OnMenuItemClickListener clickListener;

    /**
     * Bits: 1 checkable, 2 checked, 4 exclusive, 8 hidden, 16 enabled.
     */
    int flags = ENABLED;

    /**
     * Arguments come as group, id, order, title; the item starts with only the ENABLED bit set, so
     * it is visible, unchecked and not checkable.
     */
    public ActionMenuItem(Context context, int group, int id, int categoryOrder, CharSequence title) {
        this.context = context;
        this.id = id;
        this.group = group;
        this.categoryOrder = categoryOrder;
        this.title = title;
    }

    /**
     * Runs the click listener; when it does not consume the click, starts the intent.
     */
    public boolean invoke() {
        // A listener returning true consumes the click and the intent is never started; returning
        // false falls through to the intent.
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        // Without an intent or a context nothing can be started, so the click is reported as
        // unhandled with false.
        if (intent != null && context != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override public int getItemId() { return id; }
    @Override public int getGroupId() { return group; }
    @Override public int getOrder() { return categoryOrder; }

    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    @Override public MenuItem setTitle(int title) { this.title = context.getResources().getString(title); return this; }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { this.titleCondensed = title; return this; }
    /**
     * Falls back to the full title while no condensed title has been set.
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }

    @Override public MenuItem setIcon(Drawable icon) { this.iconDrawable = icon; return this; }
    @Override public MenuItem setIcon(int iconRes) { this.iconDrawable = ContextCompat.getDrawable(context, iconRes); return this; }
    @Override public Drawable getIcon() { return iconDrawable; }

    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }

    @Override public MenuItem setShortcut(char numericChar, char alphaChar) {
        this.shortcutNumericChar = numericChar;
        // Alphabetic shortcuts are always stored lower-case, so 'Q' is kept and returned as 'q'.
        this.shortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        return this;
    }
    @Override public MenuItem setNumericShortcut(char numericChar) { this.shortcutNumericChar = numericChar; return this; }
    @Override public char getNumericShortcut() { return shortcutNumericChar; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { this.shortcutAlphabeticChar = Character.toLowerCase(alphaChar); return this; }
    @Override public char getAlphabeticShortcut() { return shortcutAlphabeticChar; }

    /**
     * Clear the bit, then set it again only when asked: with flags 17 (enabled and checkable),
     * setCheckable(false) gives 17 & ~1 = 16.
     */
    @Override public MenuItem setCheckable(boolean checkable) { flags = (flags & ~CHECKABLE) | (checkable ? CHECKABLE : 0); return this; }
    @Override public boolean isCheckable() { return (flags & CHECKABLE) != 0; }
    @Override public MenuItem setChecked(boolean checked) { flags = (flags & ~CHECKED) | (checked ? CHECKED : 0); return this; }
    @Override public boolean isChecked() { return (flags & CHECKED) != 0; }
    /**
     * Visibility is stored inverted as HIDDEN, so the default zero bit means visible.
     */
    @Override public MenuItem setVisible(boolean visible) { flags = (flags & ~HIDDEN) | (visible ? 0 : HIDDEN); return this; }
    @Override public boolean isVisible() { return (flags & HIDDEN) == 0; }
    @Override public MenuItem setEnabled(boolean enabled) { flags = (flags & ~ENABLED) | (enabled ? ENABLED : 0); return this; }
    @Override public boolean isEnabled() { return (flags & ENABLED) != 0; }

    /**
     * There is never a sub-menu, so callers must not expect one after hasSubMenu.
     */
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { this.clickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }

    /**
     * These keep the MenuItem contract without storing anything; no action view or provider is
     * ever returned.
     */
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { return this; }
    @Override public MenuItem setActionView(int resId) { return this; }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
