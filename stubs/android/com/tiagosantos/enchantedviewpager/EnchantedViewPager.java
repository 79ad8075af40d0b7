// Stand-in for com.tiagosantos EnchantedViewPager (not served): a plain ViewPager; removeAlpha() and useScale() only set the page effect flags.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    /**
     * Nothing reads these, so pages get no fade or scale, unlike the library's pager.
     */
    private boolean alphaEnabled = true, scaleEnabled = false;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAlpha() {
        alphaEnabled = false;
    }

    public void useScale() {
        scaleEnabled = true;
    }
}
