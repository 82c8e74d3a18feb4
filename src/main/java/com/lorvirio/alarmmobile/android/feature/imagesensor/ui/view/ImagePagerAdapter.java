/*
 * Serves prebuilt page views held by ImagePage objects to a ViewPager, using each ImagePage as the
 * key for its page. instantiateItem adds a page view only if it has no parent yet, and destroyItem
 * removes it again, so the same view is reused whenever the page comes back into range.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImagePage;

import java.util.ArrayList;

/**
 * Adapter for pages containing images from image sensors
 */
public class ImagePagerAdapter extends PagerAdapter
{
    private ArrayList<ImagePage> mImageResources;

    public ImagePagerAdapter(ArrayList<ImagePage> imageResources)
    {
        mImageResources = imageResources;
    }

    @Override
    public int getCount()
    {
        return mImageResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The key returned by instantiateItem is the ImagePage, so a view matches when it is the
        // page that this ImagePage holds.
        return view == ((ImagePage) object).getPage();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        ImagePage imagePage = mImageResources.get(position);
        View page = imagePage.getPage();
        if (page.getParent() == null)
        {
            // The view is added at index 0 of the container.
            collection.addView(page, 0);
        }

        return imagePage;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view)
    {
        collection.removeView(((ImagePage) view).getPage());
    }
}
