package com.lx.yundong.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: loads each banner URL with Glide, showing imageerror while loading and on
 * failure.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner images must be given as String URLs; any other type throws ClassCastException
        // at this cast.
        Glide.with(context)
                .load((String) path)
                .apply(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror))
                .into(imageView);
    }
}
