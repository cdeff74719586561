/*
 * Shows a list of image paths or URLs full screen in a swipeable pager and keeps an "n/total"
 * label in step with the selected page. The list and the start index come from the launching
 * intent's "data" and "current" extras. When the adapter reports a click on an image, the screen
 * closes.
 */
package com.obranix.qiyouriding.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.BigImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：data 为图片路径或网址集合，current 为当前显示的下标，点击图片关闭
 */
public class BigImageActivity extends BaseActivity {
    @BindView(R.id.big_img_pager)
    ViewPager bigImgPager;
    @BindView(R.id.big_img_index)
    TextView bigImgIndex;

    /**
     * Starts as an empty list, so a missing "data" extra still gives a working, empty pager.
     */
    private List<String> imageList = new ArrayList<>();
    private BigImagePagerAdapter bigImagePagerAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initView() {
        customInit(true, R.color.black);
        int current = 0;
        if (getIntent() != null) {
            ArrayList<String> data = getIntent().getStringArrayListExtra("data");
            if (data != null) {
                imageList = data;
            }
            current = getIntent().getIntExtra("current", 0);
        }
        // An out-of-range index falls back to the first page. With 3 images, a current of 3 or -1
        // becomes 0; with no images, every index becomes 0.
        if (current < 0 || current >= imageList.size()) {
            current = 0;
        }
        bigImagePagerAdapter = new BigImagePagerAdapter(this);
        bigImagePagerAdapter.updata(imageList);
        bigImagePagerAdapter.setOnItemClickLinsenter(new BigImagePagerAdapter.OnItemClickLinsenter() {
            @Override
            public void click() {
                finish();
            }
        });
        bigImgPager.setAdapter(bigImagePagerAdapter);
        bigImgPager.setCurrentItem(current);
        // The page listener is added only after setCurrentItem, so the first label has to be
        // written here by hand.
        showIndex(current);
        bigImgPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    public void initData() {

    }

    //页码 如 2/5
    private void showIndex(int position) {
        // For example, position 1 of 5 images reads "2/5"; with no images the label is blank.
        if (imageList.size() > 0) {
            bigImgIndex.setText((position + 1) + "/" + imageList.size());
        } else {
            bigImgIndex.setText("");
        }
    }
}
