/*
 * Feeds a ViewPager with page views built elsewhere, using the entries of the video_tabs string
 * array as tab titles. The page count is the array's length, so setPageViews must supply at least
 * that many views, in title order, before the pager asks for pages.
 */
package com.syredor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import se.helloplayer.R;

public class VideoTabsAdapter extends PagerAdapter {
    private Context context;
    private List<View> pageViews;
    
    public VideoTabsAdapter(Context context) {
        this.context = context;
        // The 2 is only an initial capacity.
        pageViews =  new ArrayList<>(2);
    }
    
    public void setPageViews(List<View> newPageViews) {
        // Copies the contents into the adapter's own list, so later changes to the caller's list
        // don't alter the pages.
        pageViews.clear();
        pageViews.addAll(newPageViews);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Reads the array again on each call, so the count always follows the resource rather than
        // the number of views held.
        return context.getResources().getStringArray(R.array.video_tabs).length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged. Its
        // pages are then destroyed and instantiated again, so the views from setPageViews show
        // instead of the old ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getStringArray(R.array.video_tabs)[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = pageViews.get(position);
        // The view itself is the page key, which isViewFromObject checks by identity. Because the
        // same View object is reused, destroyItem must remove it before it can be added again.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
