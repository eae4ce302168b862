/*
 * ImageView whose height always equals its measured width, so it lays out as a square.
 */
package com.torvalin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the normal measurement; a view measured 300 wide becomes 300 by 300,
        // whatever height was asked.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
