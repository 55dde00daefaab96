package com.qs.qsrankings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The ranking grid of the tab-bar screens.
 */
public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
