/*
 * Shows feedback options as grid_item cells whose background shows whether each Datas entry is
 * chosen. The chosen state lives in each entry's isChecked field, and this adapter never changes
 * it. A caller sets the flags itself and then calls refresh or notifyDataSetChanged to redraw.
 * refresh stores the new list reference without copying it.
 */
package com.obranix.qiyouriding.adapter;

import android.annotation.SuppressLint;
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
import com.obranix.qiyouriding.bean.Datas;

import java.util.List;

public class FeedBackInfoAdapter extends BaseAdapter {
    private List<Datas> list;
    private Context context;
    public FeedBackInfoAdapter(Context mContext, List<Datas> data) {
        this.list = data;
        this.context = mContext;
    }
    /**
     * A null list is accepted; getCount then reports zero rows.
     */
    public void refresh(List<Datas> data){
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
        // Ids are positions, so they stay stable only while the list order does not change.
        return position;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(list!=null&&list.size()>0){
            final Datas data = list.get(position);
            holder.feed_name.setText(data.name);
            // isChecked 1 gives a main_color background and 0 a white one. The text is black in
            // both cases, so only the background tells the two states apart.
            if(data.isChecked == 1){
                holder.choose_layout.setBackgroundResource(R.color.main_color);
                holder.feed_name.setTextColor(context.getResources().getColor (R.color.black));
            }
            else if(data.isChecked == 0){
                holder.choose_layout.setBackgroundResource(R.color.white);
                holder.feed_name.setTextColor(context.getResources().getColor (R.color.black));
            }
        }
        return convertView;
    }
   class ViewHolder {
       @BindView(R.id.feed_name)
       TextView feed_name;
       @BindView(R.id.choose_layout)
       LinearLayout choose_layout;

       ViewHolder(View view) {
           ButterKnife.bind(this, view);
       }
   }
}
