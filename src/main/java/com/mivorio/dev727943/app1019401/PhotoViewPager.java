/*
 * A ViewPager that also carries a public activeView reference. Both constructors only forward to
 * ViewPager; the two-argument one serves inflation from XML.
 */
package com.mivorio.dev727943.app1019401;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
