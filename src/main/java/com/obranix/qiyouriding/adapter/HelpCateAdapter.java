/*
 * Shows help categories as item_help_grid cells with a logo and a name; tapping a cell opens
 * HelpCateListActivity for that category. The logo loads through GlideUtil with the application
 * context. The category name and cate_id are passed to the new screen as the "title" and "cate_id"
 * extras. refresh swaps the list reference and redraws, and a null list shows no cells.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obranix.qiyouriding.activity.HelpCateListActivity;
import com.obranix.qiyouriding.bean.HelpCate;
import com.obranix.qiyouriding.util.GlideUtil;

import java.util.List;

public class HelpCateAdapter extends BaseAdapter{
    private List<HelpCate> list;
    private Context context;
    private int selectedPosition = 0;
    public HelpCateAdapter(Context mContext, List<HelpCate> data) {
        this.list = data;
        this.context = mContext;
    }
    public void refresh(List<HelpCate> data){
        this.list = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(list==null){
            return 0;
        }
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever refresh brings in a list in a different
        // order.
        return position;
    }
    public void setSelection(int position){
        selectedPosition = position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpCateAdapter.ViewHolder holder = null;
        if (convertView != null) {
            holder = (HelpCateAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_grid, null);
            holder = new HelpCateAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(list!=null&&list.size()>0){
            final HelpCate helpCate = list.get(position);
            GlideUtil.loadImageView(context.getApplicationContext(),helpCate.logo,holder.helpCateLogo);
            holder.helpCateName.setText(helpCate.name);
            // Each bind sets a new listener that captures this position's entry, so a recycled
            // cell opens the category it shows now.
            holder.click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HelpCateListActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title",helpCate.name);
                    b.putString("cate_id",helpCate.cate_id);
                    intent.putExtras(b);
                    // The Intent carries no FLAG_ACTIVITY_NEW_TASK, so the context given to the
                    // constructor must be an activity for this start to succeed.
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.help_cate_logo)
        ImageView helpCateLogo;
        @BindView(R.id.help_cate_name)
        TextView helpCateName;
        @BindView(R.id.click_btn)
        LinearLayout click;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
