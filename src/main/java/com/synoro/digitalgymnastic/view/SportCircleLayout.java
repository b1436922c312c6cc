/*
 * A FrameLayout that, from every constructor, adds two empty ImageButtons stacked on top of each
 * other. ib_type is added after ib_value, so it is drawn above it and receives touches first where
 * they overlap.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

//自定义环形控件
public class SportCircleLayout extends FrameLayout {
    View.OnClickListener listener;
    public SportCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    public SportCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportCircleLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        ImageButton ib_type = new ImageButton(context);
        ImageButton ib_value = new ImageButton(context);

        addView(ib_value);
        addView(ib_type);

    }
}
