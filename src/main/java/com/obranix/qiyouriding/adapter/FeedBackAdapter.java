/*
 * Lists feedback categories as grid_item cells that show only each Data entry's name. A null list
 * counts as empty. Ids are positions, so they change when entries shift. Each cell keeps its
 * ViewHolder in its tag; the holder is built once, when the view is first inflated, and reused on
 * later binds.
 */
package com.obranix.qiyouriding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.Data;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
    private List<Data> list;
    private Context context;
    public FeedBackAdapter(Context mContext, List<Data> data) {
        this.list = data;
        this.context = mContext;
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
        return position;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A recycled view always carries the holder stored in its tag below, so its views are
            // not looked up again by id.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(list!=null&&list.size()>0){
            final Data data = list.get(position);
            holder.feed_name.setText(data.getName());
        }
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.feed_name)
        TextView feed_name;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
