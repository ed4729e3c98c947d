// Stand-in for NeoTitleTabPageIndicator, a tab-title indicator the app's copy of ViewPagerIndicator carried
// (com.viewpagerindicator; not served in a usable form). A horizontally scrolling row of the pager's page
// titles: the selected title takes the selection colour and has a footer bar under it, a tap on a title
// switches the pager to it, and the row follows the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class NeoTitleTabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout tabLayout;
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private float scrollOffset;
    private int selectedColor = 0xFF000000;
    private int unselectedColor = 0xFF888888;
    private boolean boldSelected;
    private int tabPaddingLeft, tabPaddingTop, tabPaddingRight, tabPaddingBottom;
    private int footerPaddingLeft, footerPaddingTop, footerPaddingRight, footerPaddingBottom;
    private float footerHeight;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (viewPager != null && tag instanceof Integer) viewPager.setCurrentItem((Integer) tag);
        }
    };

    public NeoTitleTabPageIndicator(Context context) {
        this(context, null);
    }

    public NeoTitleTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        footerHeight = 3 * density;
        tabPaddingLeft = tabPaddingRight = Math.round(16 * density);
        tabPaddingTop = tabPaddingBottom = Math.round(8 * density);
        footerPaint.setStyle(Paint.Style.FILL);
        footerPaint.setColor(selectedColor);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) return;
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        if (view != null && view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        if (viewPager != null) viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) throw new IllegalStateException("ViewPager has not been bound.");
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        updateSelection();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the adapter's page titles. */
    @Override
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) return;
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setTag(i);
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPaddingLeft, tabPaddingTop, tabPaddingRight, tabPaddingBottom);
            int icon = iconAdapter == null ? 0 : iconAdapter.getIconResId(i);
            if (icon != 0) tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count) selectedIndex = Math.max(0, count - 1);
        if (viewPager != null && count > 0) selectedIndex = Math.min(viewPager.getCurrentItem(), count - 1);
        updateSelection();
        requestLayout();
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        tabPaddingLeft = left;
        tabPaddingTop = top;
        tabPaddingRight = right;
        tabPaddingBottom = bottom;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setPadding(left, top, right, bottom);
        }
    }

    /** Insets of the footer bar within the selected tab: left/right narrow it, top/bottom lift it. */
    public void setFooterPadding(int left, int top, int right, int bottom) {
        footerPaddingLeft = left;
        footerPaddingTop = top;
        footerPaddingRight = right;
        footerPaddingBottom = bottom;
        invalidate();
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    public void setFooterLineHeight(float height) {
        footerHeight = height;
        invalidate();
    }

    /** Text colours of the selected and the other tabs; boldSelected also makes the selected title bold. */
    public void setSelectionColor(int selectedColor, int unselectedColor, boolean boldSelected) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.boldSelected = boldSelected;
        updateSelection();
    }

    private void updateSelection() {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            child.setSelected(selected);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTextColor(selected ? selectedColor : unselectedColor);
                tv.setTypeface(null, selected && boldSelected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        scrollToTab(selectedIndex);
        invalidate();
    }

    private void scrollToTab(final int position) {
        final View tab = tabLayout.getChildAt(position);
        if (tab == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollOffset = position + positionOffset - selectedIndex;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        scrollOffset = 0;
        updateSelection();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollOffset = 0;
            invalidate();
        }
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(selectedIndex);
        if (tab == null || footerHeight <= 0) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slide the bar toward the neighbouring tab while the pager is being dragged.
        View next = tabLayout.getChildAt(selectedIndex + (scrollOffset >= 0 ? 1 : -1));
        if (next != null && scrollOffset != 0) {
            float f = Math.abs(scrollOffset);
            left += (next.getLeft() - tab.getLeft()) * f;
            right += (next.getRight() - tab.getRight()) * f;
        }
        float bottom = getHeight() - footerPaddingBottom;
        canvas.drawRect(left + footerPaddingLeft, bottom - footerHeight - footerPaddingTop,
                right - footerPaddingRight, bottom - footerPaddingTop, footerPaint);
    }
}
