package com.lx.yundong.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab pages: inflates getLayoutId() and hands the new view to init. Runs on every
 * onCreateView, so init runs again when a pager rebuilds the page's view.
 */
public abstract class BaseFragmentJun extends Fragment {

    protected abstract int getLayoutId();

    public abstract void init(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Runs before the view is returned, so init must find its views through view; getView() is
        // still null at this point.
        init(view);
        return view;
    }
}
