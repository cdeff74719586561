/*
 * Pages through image URLs in a ViewPager. It inflates one item_big_img page per position and
 * loads the image with GlideUtil. updata replaces the URL list and redraws, and a tap on any image
 * calls the single OnItemClickLinsenter.
 */
package com.obranix.qiyouriding.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.util.GlideUtil;

import java.util.List;

public class BigImagePagerAdapter extends PagerAdapter {
    private Activity context;
    private List<String> list;
    private ImageView iv_pic;
    private OnItemClickLinsenter itemClickLinsenter;

    public BigImagePagerAdapter(Activity context) {
        this.context = context;
    }

    public void updata(List<String> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is null until updata is called, so until then the pager shows no pages.
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself as the key, so a reference comparison
        // matches each page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(context, R.layout.item_big_img, null);
        // iv_pic holds only the image view of the most recently created page.
        iv_pic = v.findViewById(R.id.item_big_img_iv_pic);
        GlideUtil.loadImageView(context,list.get(position),iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any image is tapped, because it is called
                // without a null check.
                itemClickLinsenter.click();
            }
        });
        container.addView(v);
        return v;
    }

    public void setOnItemClickLinsenter(OnItemClickLinsenter itemClickLinsenter) {
        this.itemClickLinsenter = itemClickLinsenter;
    }

    public interface OnItemClickLinsenter {
        void click();
    }
}
