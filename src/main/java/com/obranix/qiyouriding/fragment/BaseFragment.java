/*
 * Abstract base for support-library fragments: it inflates the layout id a subclass returns, binds
 * its views with ButterKnife, opens a private SPUtils store, then calls initView. getData runs
 * once per created view, at the first moment the fragment is both created and visible. That is
 * either right in onCreateView when the visible hint is already set, or later from
 * setUserVisibleHint. The firstLoad flag links those two paths so the load happens only once.
 */
package com.obranix.qiyouriding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.SPUtils;

public abstract class BaseFragment extends Fragment {
    protected LayoutInflater mInflater;
    protected Activity mActivity;
    protected View rootView;
    public SPUtils spUtils;
    //是否第一次获取数据
    public boolean firstLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(), container, false);
        spUtils = new SPUtils(getActivity(), Constant.cfgFileName, Context.MODE_PRIVATE);
        ButterKnife.bind(this, rootView);
        initView();
        firstLoad = true;
        if (getUserVisibleHint()) {
            getData();
            firstLoad = false;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView; firstLoad is still false then, so
        // getData is not called before views exist.
        if (firstLoad && isVisibleToUser) {
            getData();
            firstLoad = false;
        }
    }

    //用户界面
    public abstract int getContentViewId();

    //初始化视图
    public abstract void initView();

    //获取数据
    public abstract void getData();

    //跳转
    protected void JumpActivitys(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    //跳转并关闭当前页面
    protected void JumpKillActivitys(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = false;
    }
}
