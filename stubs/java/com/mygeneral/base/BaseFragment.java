// Stand-in for com.mygeneral's base fragment: initVariables in onCreate, initViews in onCreateView, lazy loadData.
package com.mygeneral.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Template fragment. loadData runs from setUserVisibleHint(true) only while the fragment's view
 * exists, i.e. when it is shown again after having been created (the first load belongs in
 * initVariables).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    /** Reads arguments and sets up fields; runs in onCreate. */
    protected abstract void initVariables();

    /** Builds and returns the fragment's view; runs in onCreateView. */
    protected abstract View initViews(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState);

    /** Reloads the data; runs when the created fragment becomes visible again. */
    protected abstract void loadData();
}
