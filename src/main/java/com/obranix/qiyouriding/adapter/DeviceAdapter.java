/*
 * Shows found devices, one findcar_item row each, with the device name and a use button. Callers
 * grow the backing list with addDevice, which skips devices already present, and read rows back
 * with getDevice or getItem. A tap on a row's button passes that row's device name to the listener
 * given to setDeviceClickListener, so that listener must be set before the first tap.
 */
package com.obranix.qiyouriding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.DeviceItem;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list by reference, so addDevice and clear also change
     * that list.
     */
    private ArrayList<DeviceItem> mDevices;
    private LayoutInflater mInflator;
    private  DeviceClickListener deviceClickListener;

    public DeviceAdapter(ArrayList<DeviceItem> mDevices) {
        this.mDevices = mDevices;
    }

    public void addDevice(DeviceItem device) {
        // indexOf compares with DeviceItem's equals, so what counts as a duplicate depends on that
        // class.
        int index = mDevices.indexOf(device);
        if (index < 0) {
            mDevices.add(device);
        }
    }

    public DeviceItem getDevice(int position) {
        return mDevices.get(position);
    }

    public void clear() {
        mDevices.clear();
    }

    @Override
    public int getCount() {
        return mDevices != null ? mDevices.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.findcar_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (mDevices.size() > 0) {
            final DeviceItem deviceItem = mDevices.get(position);
            holder.deviceName.setText(deviceItem.devName);
            // A new listener is set on every bind and captures this position's item, so a recycled
            // row's button reports the device it shows now, not the one it showed before.
            holder.uses_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceClickListener.onDeviceClick(deviceItem.devName);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.use)
        Button uses_car;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setDeviceClickListener(DeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    public interface DeviceClickListener{
        void onDeviceClick(String devName);
    }
}
