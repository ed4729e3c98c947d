/*
 * Shows the user's coin history as two swipeable pages, income and expense, with a title tab strip
 * above them. onCreate sets the layout and logs the screen view, then initView finds the pager and
 * indicator, styles the tabs and binds everything. Tab names are added in a fixed order and handed
 * to CoinsAdapter, which builds the fragment for each page and pairs it with a new
 * MyCoinsHistoryPresenter. The page count comes from the tab name list, so that list has to line
 * up with the cases in getItem.
 */
package soldelia.forum.app;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.NeoTitleTabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import soldelia.forum.util.GAHelper;

public class CoinsHistoryActivity extends BaseFragmentActivity {

    public static class CoinsAdapter extends FragmentPagerAdapter {

        final ArrayList<String> tabs;

        public CoinsAdapter(FragmentManager fm, ArrayList<String> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Only positions 0 and 1 produce a fragment, so the tab list handed to this adapter is
            // expected to hold exactly two names.
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = MyCoinsIncomeFragment.newInstance();
                    break;
                }

                case 1:
                    fragment = MyCoinsExpenseFragment.newInstance();
                    break;

            }
            // The presenter is not stored here, so any link between it and the fragment has to be
            // made inside its constructor.
            new MyCoinsHistoryPresenter((MyCoinsHistoryBaseListFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null list or a position past the end gives an empty title instead of throwing.
            return tabs != null && position < tabs.size() ? tabs.get(position) : "";
        }

    }

    /**
     * Filled once in initializeData, and its order sets the tab order: income at 0 and expense at
     * 1, matching the cases in getItem.
     */
    private final ArrayList<String> tabNames = new ArrayList<>();
    private CoinsAdapter             adapter;
    private ViewPager                viewPager;
    private NeoTitleTabPageIndicator indicator;

    private void initView() {
        this.viewPager = findViewById(R.id.pager);
        this.indicator = findViewById(R.id.indicatorHomepage);
        // Styling is applied to the indicator before it is bound to the pager and told to rebuild
        // its tabs.
        setupTab();
        initializeData();
    }

    private void initializeData() {
        tabNames.addAll(Arrays.asList(getString(
                R.string.xd_coin_history_tab_income),
                getString(R.string.xd_coin_history_tab_expense)));

        adapter = new CoinsAdapter(getSupportFragmentManager(), tabNames);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Rebuilds the tab views now that the adapter and its titles are in place.
        indicator.notifyDataSetChanged();
    }

    private void setupTab() {
        indicator.setTabPadding(15, 5, 15, 5);

        int tabIndicatorSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.homeTabIndicatorTextSelected);
        int tabIndicatorUnSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.homeTabIndicatorTextUnSelected);
        // Selected tabs use one colour and unselected tabs the other.
        indicator.setSelectionColor(tabIndicatorSelectedColor, tabIndicatorUnSelectedColor, false);
        // Painting the footer transparent means no underline shows beneath the selected tab.
        indicator.setFooterColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_history);
        GAHelper.log_coins_history_screen_view(this);
        initView();
    }
}
