/*
 * Shows photos in a swipeable pager inside a dialog. onCreateView reads a list of MModel from the
 * arguments under "photo_list" and hands it to PhotoViewPagerAdapter. The arguments must be set
 * before the dialog is shown, because they are read each time the view is made.
 */
package com.galvatro.ltl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.PhotoViewPagerAdapter;
import com.galvatro.ltl.models.MModel;

import java.util.ArrayList;

/**
 * Pages through the photos given in the arguments under "photo_list". The cross closes it.
 */
public class ImageDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Tag to pass when showing or finding this dialog in a FragmentManager; it is built from the
     * class name.
     */
    public static final String TAG = ImageDialogFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_pager, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager_photos);
        ImageView ivCross = view.findViewById(R.id.iv_cross);
        ivCross.setOnClickListener(this);
        // Read from the arguments, which are kept across re-creation, so a restored dialog shows
        // the same photos.
        ArrayList<MModel> photoList = getArguments().getParcelableArrayList("photo_list");
        viewPager.setAdapter(new PhotoViewPagerAdapter(getActivity(), photoList));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cross) {
            dismiss();
        }
    }
}
