/*
 * Lists the help articles of one category as item_help_cate_list rows, each showing its title.
 * Tapping a row starts WebViewActivity with type "HelpArticle" and that row's article_id, and the
 * web screen decides what to load from those two extras. refresh replaces the list and redraws,
 * and a null list shows no rows.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.activity.WebViewActivity;
import com.obranix.qiyouriding.bean.HelpList;

import java.util.List;

public class HelpCateListAdapter extends BaseAdapter{
    /**
     * These fields are package-private, so other classes in the adapter package can reach them.
     * The list is held by reference, not copied.
     */
    List<HelpList> list;
    Context context;

    public HelpCateListAdapter(Context context, List<HelpList> list) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<HelpList> list){
        this.list = list;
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_cate_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(list!=null&&list.size()>0){
            final HelpList helpList = list.get(position);
            holder.helpName.setText(helpList.title);
            // The listener is set on every bind and captures the entry at this position, so a
            // reused row opens the article it shows now.
            holder.helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent is built from the constructor's context, so that context must be
                    // able to start activities, as the hosting activity can.
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("type","HelpArticle").putExtra("article_id",helpList.article_id));
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.help_name)
        TextView helpName;
        @BindView(R.id.help_layout)
        LinearLayout helpLayout;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
