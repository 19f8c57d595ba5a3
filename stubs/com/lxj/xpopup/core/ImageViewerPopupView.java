// Stand-in for XPopup 1.x (com.lxj.xpopup.core.ImageViewerPopupView): a full-screen image viewer
// dialog on the support ViewPager.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Pages through the urls, each page filled by the loader, with "n/total" at the bottom. Turning
 * the page tells the listener the new position; a tap on a picture or back closes the viewer.
 * There is no opening animation from the source view (it is often a detached ImageView).
 */
public class ImageViewerPopupView {

    private final Context context;
    private final List<Object> urls;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private final int startPosition;
    private ImageView srcView;
    private Dialog dialog;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<Object> urls,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        this.context = context;
        this.srcView = srcView;
        this.startPosition = position;
        this.urls = urls;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
    }

    /**
     * Sets the view the viewer belongs to for the current picture.
     */
    public void updateSrcView(ImageView srcView) {
        // The view is only stored and nothing in this stub reads it back, so a picture turned to
        // later has no effect on closing; XPopup uses this view to animate the viewer shrinking
        // back onto the matching picture when it closes.
        this.srcView = srcView;
    }

    public ImageViewerPopupView show() {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (30 * context.getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageLoader.loadImage(position, urls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(startPosition, false);
        indicator.setText((startPosition + 1) + "/" + urls.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });

        dialog.setContentView(root);
        dialog.show();
        return this;
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
