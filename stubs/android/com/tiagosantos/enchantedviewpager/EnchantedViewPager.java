// Stand-in for com.tiagosantos EnchantedViewPager (not served): a plain ViewPager; a0()/b0() only set the page effect flags.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    private boolean useAlpha = true, useScale = false;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // removeAlpha()
    public void a0() {
        useAlpha = false;
    }

    // useScale()
    public void b0() {
        useScale = true;
    }
}
