/*
 * Hosts the app's home screen inside a drawer layout with a left drawer and a right drawer, and
 * implements the DrawerLayoutManager calls that other screens use to open, close, toggle and lock
 * those drawers. onCreate wires the drawer shadow, the drawer listener and a layout-change
 * listener, then loads the drawer and home fragments on a fresh start only. The drawer listener
 * and the dragMenu flag work together to send an analytics event only when the left drawer was
 * opened by a swipe.
 */
package soldelia.forum.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

import unnamed.ActivityLayoutChangeListener;
import unnamed.LogStringHelpers;

/**
 * Entrance Activity which contains the side menu and the main content screen
 * within a DrawerLayout
 *
 */
public class MainActivity extends BaseFragmentActivity implements DrawerLayoutManager
{
    /**
     * Log tag for the lifecycle and intent messages below.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    private DrawerLayout mDrawerLayout;
    /**
     * Static, so one value is shared by every instance; it is passed as the source argument of the
     * left-menu-open analytics event.
     */
    public static String from;
    /**
     * True only while a drawer drag is in progress; the drawer listener sets and clears it, and
     * onDrawerOpened reads it to tell a swipe from a programmatic open.
     */
    private Boolean dragMenu = false;

    private void setEdgeSizes (View drawerView, int connection, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Widens both drawers' edge drag zones to 15% of the screen width via reflection
        try {

            // The private drag-helper fields are looked up by name; if DrawerLayout lacks them,
            // the catch below leaves the default edge size in place.
            Field mDragField = mDrawerLayout.getClass().getDeclaredField("mLeftDragger");
            Field mRightDragField = mDrawerLayout.getClass().getDeclaredField("mRightDragger");

            mDragField.setAccessible(true);
            mRightDragField.setAccessible(true);
            ViewDragHelper leftDraghelper = (ViewDragHelper) mDragField.get(mDrawerLayout);
            ViewDragHelper rightDraghelper = (ViewDragHelper) mRightDragField.get(mDrawerLayout);

            // Worked example: on a 1080 px wide screen, 0.15 × 1080 = 162.0, which rounds to a 162
            // px touch zone on each side.
            if (leftDraghelper != null)
                leftDraghelper.setEdgeSize((int) Math.round(0.15 * DeviceUtil.getScreenWidthPx(this)) );
            if (rightDraghelper != null)
                rightDraghelper.setEdgeSize((int) Math.round(0.15 * DeviceUtil.getScreenWidthPx(this)) );

        }catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Static entry point that lets code outside this class trigger the private edge resize; all
     * arguments are passed straight through.
     */
    public static void setDragEdgeSizes (MainActivity m, View drawerView, int connection, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
        m.setEdgeSizes(drawerView, connection, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    public static Boolean getDragMenu(MainActivity m){
        return m.dragMenu;
    }

    public static void setDragMenu(MainActivity m, Boolean flag){
        m.dragMenu = flag;
    }

    private void setupMenu () {
        // Drawer fragments are added only when the layout contains both containers; otherwise no
        // menu fragments are attached.
        if (findViewById(R.id.drawer) != null && findViewById(R.id.drawer_right) != null) {
            // Each fragment is tagged with its class's simple name so it can be looked up later
            // with findFragmentByTag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer, LeftForumTreeFragment.newInstance(), LeftForumTreeFragment.class.getSimpleName())
                    .replace(R.id.drawer_right, MenuFragment.newInstance(), MenuFragment.class.getSimpleName())
                    .commit();
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void closeLeftMenu()
    {
        if (mDrawerLayout == null)
            return;
        // Gravity.LEFT is used rather than START, so in right-to-left layouts this still targets
        // the physical left drawer.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        return;
    }

    @Override
    public void closeMenu()
    {
        // Both drawers are closed, while openMenu and toggleMenu act only on the left drawer.
        closeLeftMenu();
        closeRightMenu();
        return;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void closeRightMenu()
    {
        if (mDrawerLayout == null)
            return;
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public DrawerLayout getMenuView ()
    {
        return mDrawerLayout;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public boolean isLeftMenuOpened()
    {
        if (mDrawerLayout == null)
            return false;
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override
    public boolean isMenuEnabled ()
    {
        return mDrawerLayout.isEnabled();
    }

    @Override
    public boolean isMenuOpened()
    {
        // Only the left drawer counts as "the menu" here; an open right drawer returns false.
        return isLeftMenuOpened();
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public boolean isRightMenuOpened()
    {
        if (mDrawerLayout == null)
            return false;
        return mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        TUtil.log(TAG, "onCreate()");
        setContentView(R.layout.activity_main);
        // Every drawer method that checks for null treats a missing drawer_layout as "no menu" and
        // does nothing.
        mDrawerLayout  =   findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null)
        {
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            mDrawerLayout.setDrawerListener(mDrawerListener);
            mDrawerLayout.addOnLayoutChangeListener(new ActivityLayoutChangeListener(this, 1));
        }
        // When the activity is recreated, the FragmentManager restores the existing fragments, so
        // adding them again here would create duplicates.
        if (savedInstanceState == null)
        {
            setupMenu();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomepageFragment.newInstance(), "HomePage")
                    .commit();
        }
        // Logged on every onCreate, including recreation after a configuration change.
        GAHelper.log_AppLaunch_event(this, "nav");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        TUtil.log(TAG, "onDestroy()");
    }

    @Override
    public void onNewIntent (Intent intent)
    {
        super.onNewIntent(intent);
        // A null intent is logged as the text "null" instead of being dereferenced.
        LogStringHelpers.appendAndLog(new StringBuilder("onNewIntent(): intent action="), ((intent == null) ? "null" : intent.getAction()) , TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home button opens the left drawer and consumes the event.
        if (item.getItemId() == android.R.id.home)
        {
            openMenu();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        TUtil.log(TAG, "onPause()");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        TUtil.log(TAG, "onResume()");
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void openLeftMenu()
    {
        if (mDrawerLayout == null)
            return;
        // Opening one side closes the other, so at most one drawer is shown when this returns.
        mDrawerLayout.openDrawer(Gravity.LEFT);
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        return;
    }

    @Override
    public void openMenu()
    {
        openLeftMenu();
        return;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void openRightMenu()
    {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void setEnableMenu(boolean enable)
    {
        if(mDrawerLayout == null)
            return;
        mDrawerLayout.setEnabled(enable);
        // LOCK_MODE_LOCKED_CLOSED closes both drawers and blocks swipe-to-open; unlocking restores
        // normal swipe behaviour.
        mDrawerLayout.setDrawerLockMode((enable == true) ? DrawerLayout.LOCK_MODE_UNLOCKED: DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setEnableRightMenu(boolean enable)
    {
        View drawerRight = findViewById(R.id.drawer_right);
        // Locks only the right drawer; the left drawer keeps whatever lock mode it already has.
        if (drawerRight != null)
            mDrawerLayout.setDrawerLockMode((enable == true) ? DrawerLayout.LOCK_MODE_UNLOCKED: DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerRight);
    }

    @Override
    public void toggleLeftMenu()
    {
        // Opening through this path calls openDrawer directly, so dragMenu stays false and no
        // slide event is logged.
        if (isLeftMenuOpened() == true)
            closeLeftMenu();
        else
            openLeftMenu();
        return;
    }

    @Override
    public void toggleMenu()
    {
        toggleLeftMenu();
        return ;
    }

    @Override
    public void toggleRightMenu()
    {
        if (isRightMenuOpened() == true)
            closeRightMenu();
        else
            openRightMenu();
    }

    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            // The flag is cleared on close so a later programmatic open is not counted as a swipe.
            MainActivity.setDragMenu(MainActivity.this, false);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Logs only when the open followed a drag and the opened view is the left drawer
            // container.
            if (MainActivity.getDragMenu(MainActivity.this) && drawerView.getId() == R.id.drawer)
                GAHelper.log_leftMenuOpen_event(MainActivity.this.getApplication(), MainActivity.from, "slide");
            MainActivity.setDragMenu(MainActivity.this, false);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Other states, such as settling after a fling, leave the flag unchanged, so a drag
            // that ends in an open still reads true in onDrawerOpened.
            if (newState == DrawerLayout.STATE_DRAGGING)
                MainActivity.setDragMenu(MainActivity.this, true);
            else if (newState == DrawerLayout.STATE_IDLE)
                MainActivity.setDragMenu(MainActivity.this, false);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }
    };
}
