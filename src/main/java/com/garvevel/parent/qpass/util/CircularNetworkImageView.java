/*
 * Overrides the bitmap setter so each bitmap shown is wrapped in a circular rounded drawable,
 * while a null bitmap clears the image through the parent.
 */
package com.garvevel.parent.qpass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that shows each loaded bitmap cropped to a circle.
 */
public class CircularNetworkImageView extends NetworkImageView {

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is passed to the parent unchanged, clearing the view without a rounded
        // wrapper.
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // Circular mode overrides any corner radius set before, so the image is drawn as a circle.
        drawable.setCircular(true);
        setImageDrawable(drawable);
    }
}
