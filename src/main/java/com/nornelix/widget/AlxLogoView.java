/*
 * Builds a small horizontal badge: a fixed-size icon followed by white text, over a background
 * drawable. Sizes come from density-independent units. Every constructor runs init, which creates
 * both children and sets a default image and string; setImage and setText replace them afterwards.
 */
package com.nornelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornelix.R;

public class AlxLogoView extends LinearLayout {
    /**
     * Kept from init and used to create the child views.
     */
    public Context context;
    /** left(start) padding */
    public int paddingStart = 0;
    /** right(end) padding */
    public int paddingEnd = 0;
    /** space between icon and text */
    public int textMargin = 0;
    /** logo width */
    public int iconWidth = 0;
    /** logo height */
    public int iconHeight = 0;
    /** logo image */
    public ImageView icon = null;
    /** logo text */
    public TextView label = null;

    public AlxLogoView(Context context) {
        super(context);
        init(context);
    }

    public AlxLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlxLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts dp to pixels and truncates; at density 3.0 the 10dp icon becomes 30px and the 3dp
     * padding 9px.
     */
    public final void init(Context context) {
        this.context = context;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        paddingStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        paddingEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.alx_logo_bg);
        // Padding is horizontal only, so the height follows the tallest child.
        setPadding(paddingStart, 0, paddingEnd, 0);
        setGravity(Gravity.CENTER_VERTICAL);

        icon = new ImageView(this.context);
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        icon.setLayoutParams(params);
        addView(icon);

        label = new TextView(this.context);
        // Text size is in sp, so it scales with the user's font setting.
        label.setTextColor(Color.parseColor("#FFFFFF"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A start margin keeps the 2dp gap on the icon's side in both LTR and RTL layouts.
        rightParams.setMarginStart(textMargin);
        label.setLayoutParams(rightParams);
        addView(label);

        // Runs after both children exist, since setText and setImage dereference label and icon.
        setText(R.string.alx_ad_log_ad);
        setImage(R.drawable.alx_ad_logo);
    }

    /**
     * Depends on init having created icon, which every constructor does.
     */
    public void setImage(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(int resId) {
        label.setText(resId);
    }
}
