/*
 * Builds one FragAgreement per contract status and pages them with tabs; on every page change it
 * posts two events over EventBus so the fragments learn the selected status and reload. The static
 * fragmentPosition is shared with the fragments and reset on each start.
 */
package com.obranix.qiyouriding.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.event.RfreshAgreement;
import com.obranix.qiyouriding.event.RfreshAgreementList;
import com.obranix.qiyouriding.fragment.FragAgreement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的合约：按状态分页（0未支付 1进行中 2已完成 3已取消），页序号即状态
 */
public class AgreeMentActivity extends BaseActivity {
    //当前页（合约状态），由FragAgreement收到RfreshAgreement时记下
    public static int fragmentPosition = 0;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.agreement_tabs)
    TabLayout agreementTabs;
    @BindView(R.id.agreement_viewpager)
    ViewPager agreementViewpager;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    @Override
    public int getContentViewId() {
        return R.layout.partner_activity_agreement;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.partner_agreement_title));
        // Reset because the static outlives any one instance; a value from an earlier visit would
        // otherwise carry over.
        fragmentPosition = 0;
        titles = new String[]{getString(R.string.unpay), getString(R.string.going),
                getString(R.string.finished), getString(R.string.canceled)};
        for (int i = 0; i < titles.length; i++) {
            // Each page gets its index both as a string and as an int, e.g. page 2 gets "2" and 2.
            fragments.add(FragAgreement.newInstance(String.valueOf(i), i));
        }
        //各页的状态来自RfreshAgreement事件，所以各页一开始都建好，换页时都能收到
        agreementViewpager.setOffscreenPageLimit(titles.length - 1);
        agreementViewpager.setAdapter(new AgreementPagerAdapter(getSupportFragmentManager()));
        agreementTabs.setupWithViewPager(agreementViewpager);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private class AgreementPagerAdapter extends FragmentPagerAdapter {
        /**
         * Starts at -1 so the very first call, for page 0, counts as a change and posts the
         * events.
         */
        private int current = -1;

        AgreementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * 换页：新页显示（并首次加载）之前先通知新的状态，再让各页按新状态重新加载
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls setPrimaryItem on many layout passes, not only on swipes; comparing
            // with current posts events once per actual page change, e.g. moving from page 0 to 2
            // posts RfreshAgreement(2) and the list refresh once.
            if (position != current) {
                current = position;
                EventBus.getDefault().post(new RfreshAgreement(position));
                EventBus.getDefault().post(new RfreshAgreementList());
            }
            // The superclass call still runs every time so the adapter keeps track of which
            // fragment is primary.
            super.setPrimaryItem(container, position, object);
        }
    }
}
