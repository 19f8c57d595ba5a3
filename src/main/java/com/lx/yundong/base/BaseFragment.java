package com.lx.yundong.base;

import android.support.v4.app.Fragment;

/**
 * Plain base of fragments that build their own view in onCreateView.
 */
public class BaseFragment extends Fragment {
}
