package com.galvatro.ltl.activities;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initUI();

    public abstract void initListener();

    public abstract void setData();

    /**
     * Subclasses get initUI, then initListener, then setData, in that order, once the layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initUI();
        initListener();
        setData();
    }
}
