/*
 * Gives fragments one setup order once their view exists: initUI looks up views, initListener
 * attaches listeners, then setData fills content, all three called from onViewCreated.
 */
package com.galvatro.ltl.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {


    public abstract void initUI(View v);

    public abstract void initListener();

    public abstract void setData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        initListener();
        setData();
    }
}
