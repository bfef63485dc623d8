package app.status.ui;

import android.content.Context;

import b.n.b.c0;
import b.n.b.h0;

public class TabPagerAdapter extends h0 {

    public int tabIndex;


    /**
     * Only the manager reaches the superclass; the context is not kept.
     */
    public TabPagerAdapter(Context context, c0 fm,int tabIndex) {
        super(fm);
        this.tabIndex = tabIndex;
    }

}
