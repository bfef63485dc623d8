/*
 * Supplies the main screen's tabs. Position 0 is a new StatusImagesFragment titled "Images" and
 * position 1 a VideoStatusFragment titled "Videos". Every other position gets a SavedFragment
 * titled "Saved". The tab count comes from the caller, so any count above three adds more Saved
 * pages.
 */
package app.status.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.ui2.SavedFragment;
import app.status.ui2.StatusImagesFragment;
import app.status.ui2.VideoStatusFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Reported by getCount, and never checked against the three distinct fragments.
     */
    public int tabCount;


    public TabPagerAdapter(Context context, FragmentManager fm,int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new StatusImagesFragment();
            case 1:
                return new VideoStatusFragment();
            default:
                return new SavedFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Images";
            case 1:
                return "Videos";
            default:
                return "Saved";
        }
    }

}
