/*
 * Pages through photos in a ViewPager, one page per MModel. Each image is loaded with Picasso from
 * the fixed host joined with the model's image path, and a placeholder shows until the image
 * arrives. This adapter adds each page to the pager and removes it again, and the inflated page
 * view is the key object the pager keeps.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.galvatro.ltl.R;
import com.galvatro.ltl.models.MModel;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<MModel> photosModelArrayList;
    private LayoutInflater inflater;

    public PhotoViewPagerAdapter(Context context,
                                 ArrayList<MModel> photosModelArrayList) {
        this.context = context;
        this.photosModelArrayList = photosModelArrayList;
    }

    @Override
    public int getCount() {
        return photosModelArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as its key, so an identity comparison matches
        // them. The cast throws if the key is not a RelativeLayout.
        return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.photo_slide_viewpager_item, container, false);
        ImageView imageView = view.findViewById(R.id.iv_dialog);
        try {
            // Picasso loads the image asynchronously. An exception thrown while starting the load
            // is printed, and the page keeps no image.
            Picasso.get()
                    .load("http://api.ltl.example/" + photosModelArrayList.get(position).getImageUrl())
                    .placeholder(R.drawable.place_holder)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
