// Stand-in for ViewPagerIndicator's IconPagerAdapter (com.viewpagerindicator is served only as an apklib, which
// Maven cannot put on a class path): a pager adapter that can also give an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** Drawable resource id of the icon for a page, or 0 for none. */
    int getIconResId(int index);

    int getCount();
}
