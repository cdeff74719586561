/*
 * Lists vehicles in a ListView, one row per BikePointVehicle, showing its number, battery
 * percentage and range in km. Rows are reused through a ViewHolder kept in the view's tag. The
 * row's use view passes vehicle_id and device to the OrderClickListener set with
 * setOnButtonClickListener. refresh swaps in a new list and redraws.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.BikePointVehicle;

import java.util.List;

public class BlueNearAdapter extends BaseAdapter {
    /**
     * May be null; taps on use are then ignored.
     */
    public OrderClickListener orderClickListener;

    public void setOnButtonClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public interface OrderClickListener {
        void onOrderClick(String vehicleId, String device);
    }

    List<BikePointVehicle> list;
    Context context;

    public BlueNearAdapter(Context context, List<BikePointVehicle> list) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<BikePointVehicle> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of a failure.
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bike_point_vehicle_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (list != null && list.size() > 0) {
            final BikePointVehicle vehicleBean = list.get(position);
            holder.number.setText(vehicleBean.number);
            // Values are joined as they are with a unit suffix; for example, battery 80 and
            // journey 12 show as "80%" and "12km".
            holder.battery.setText(vehicleBean.battery + "%");
            holder.journey.setText(vehicleBean.journey + "km");
            // Set again on each bind, so a recycled row reports the vehicle it currently shows.
            holder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderClickListener != null) {
                        orderClickListener.onOrderClick(vehicleBean.vehicle_id, vehicleBean.device);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.journey)
        TextView journey;
        @BindView(R.id.battery)
        TextView battery;
        @BindView(R.id.use)
        TextView use;
        @BindView(R.id.look_me)
        LinearLayout clickItemVehicle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
