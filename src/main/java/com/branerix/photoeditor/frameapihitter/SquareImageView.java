/*
 * ImageView that uses its width for both measured dimensions, so each grid cell is as tall as it
 * is wide.
 */
package com.branerix.photoeditor.frameapihitter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

//Custom class to show square image View
class SquareImageView extends ImageView
{
    @SuppressLint("Instantiatable")
    public SquareImageView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Called after super so the square size overrides the size ImageView measured from its
        // drawable.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
