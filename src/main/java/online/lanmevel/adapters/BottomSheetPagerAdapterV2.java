/*
 * Supplies pages to a ViewPager. getCount reports two pages, and getItem creates a new, empty
 * Fragment for position 0 or 1.
 */
package online.lanmevel.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class BottomSheetPagerAdapterV2 extends FragmentPagerAdapter {
    private int pageCount = 0;

    public BottomSheetPagerAdapterV2(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions other than 0 and 1 return null; the pager only asks for positions below
        // getCount.
        switch (position) {
            case 1:
                return new Fragment();

            case 0:
                return new Fragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The count is fixed at two, whatever pageCount the constructor received.
        return 2;
    }
}
