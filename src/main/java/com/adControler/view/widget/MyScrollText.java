package com.adControler.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls as a marquee once startMarquee is called. */
public class MyScrollText extends TextView {
    /**
     * The two-argument constructor lets layouts inflate this view from XML.
     */
    public MyScrollText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A marquee runs only while its view is selected. */
    public void startMarquee() {
        setSelected(true);
    }
}
