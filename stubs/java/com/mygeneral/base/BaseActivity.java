// Stand-in for com.mygeneral's base activity: onCreate runs initVariables, initViews and loadData in that order.
package com.mygeneral.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Template activity: subclasses read their variables, build their views and load their data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    /** Reads intent extras and sets up fields; runs first. */
    protected abstract void initVariables();

    /** Sets the content view and finds the views. */
    protected abstract void initViews(Bundle savedInstanceState);

    /** Starts loading the data shown by the views; runs last. */
    protected abstract void loadData();
}
