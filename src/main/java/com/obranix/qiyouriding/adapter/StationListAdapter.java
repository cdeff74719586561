/*
 * Fills a station vehicle row with the number, the battery value with "%" appended and the range
 * with "km" appended; for example, battery 80 and journey 25 show as "80%" and "25km".
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.BikePointVehicle;

import java.util.List;

/**
 * 网点车辆列表:编号、电量、续航,点击"使用"经子控件点击回调
 */
public class StationListAdapter extends BaseQuickAdapter<BikePointVehicle, BaseViewHolder> {
    public StationListAdapter(int layoutResId, @Nullable List<BikePointVehicle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BikePointVehicle item) {
        helper.setText(R.id.number, item.number);
        helper.setText(R.id.battery, item.battery + "%");
        helper.setText(R.id.journey, item.journey + "km");
        // Taps on use go to the adapter's child-click listener, not the row click.
        helper.addOnClickListener(R.id.use);
    }
}
