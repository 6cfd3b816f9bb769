package com.zalletia.musiceditor.base;

import android.support.v4.app.Fragment;

/**
 * Common type of the pages that the screens' view pagers hold.
 */
public abstract class BaseFragment extends Fragment {
}
