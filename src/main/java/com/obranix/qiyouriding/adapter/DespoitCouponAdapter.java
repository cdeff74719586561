package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.Coupon;
import com.obranix.qiyouriding.util.GlideUtil;

import java.util.List;

/**
 * Coupon list in which selecting a position toggles that coupon's checked flag once; each bind
 * draws a row's highlight from its coupon's flag.
 */
public class DespoitCouponAdapter extends BaseAdapter{
    private Context mContext;
    private List<Coupon> data;
    private int selectedPosition = -1;
     DespoitCouponClickListener despoitCouponClickListener;
    public DespoitCouponAdapter(Context mContext, List<Coupon> data) {
        this.mContext = mContext;
        this.data = data;
    }
    /**
     * Only the list is swapped; the checked flags belong to the coupons of the list.
     */
    public void refresh(List<Coupon> data){
        this.data = data ;
        notifyDataSetChanged();
    }
    /**
     * This only records the position. The flip happens once, when getView next binds that position.
     */
    public void setSelection(int position){
        selectedPosition = position;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    public void setOnButtonClickListener(DespoitCouponClickListener despoitCouponClickListener) {
        this.despoitCouponClickListener = despoitCouponClickListener;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Rows are filled only when there is data; otherwise the inflated row is returned empty.
        if (data != null && data.size() > 0) {
            final Coupon coupon = data.get(position);
            GlideUtil.loadImageView(mContext, coupon.picture, holder.ivCover);
            holder.tvContent.setText(coupon.name);
            // The toggle runs inside getView, once per selection; later binds (and a recycled
            // row) draw the highlight from the coupon's checked flag.
            if (selectedPosition == position) {
                selectedPosition = -1;
                if(!coupon.isChecked()){
                    holder.rlMain.setBackgroundResource(R.drawable.green_dots);
                    coupon.setChecked(true);
                }else{
                    holder.rlMain.setBackgroundResource(R.drawable.white_dot);
                    coupon.setChecked(false);
                }

            } else {
                holder.rlMain.setBackgroundResource(coupon.isChecked() ? R.drawable.green_dots : R.color.white);
            }

        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.rl_main)
        LinearLayout rlMain;
        @BindView(R.id.coupon_name)
        TextView tvContent;
        @BindView(R.id.coupon_img)
        ImageView ivCover;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public interface DespoitCouponClickListener{
        void onDespoitCouponClick(int position, String coupon_id);
    }
}
