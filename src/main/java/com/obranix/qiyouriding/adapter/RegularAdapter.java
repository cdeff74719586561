/*
 * Lists plan options, each with a checkbox, title, name and formatted money, and reports a tap on
 * a row to a single RegularClickListener. getView reuses rows through a tagged ViewHolder and
 * rebinds the checkbox from the item's isChecked. The adapter never changes isChecked itself, so
 * for a tap to show, the listener side must update isChecked and call refresh.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.Regular;

import java.util.List;

/**
 * 加盟收益方案列表：点一行回调该行位置和期限（月数）
 */
public class RegularAdapter extends BaseAdapter {
    private Context context;
    private List<Regular> regularList;
    /**
     * Optional; while none is set, row taps do nothing.
     */
    private RegularClickListener regularClickListener;

    public RegularAdapter(Context context, List<Regular> regularList) {
        this.context = context;
        this.regularList = regularList;
    }

    /**
     * Replaces the list reference and redraws; null empties the list through getCount.
     */
    public void refresh(List<Regular> regularList) {
        this.regularList = regularList;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(RegularClickListener regularClickListener) {
        this.regularClickListener = regularClickListener;
    }

    @Override
    public int getCount() {
        if (regularList == null) {
            return 0;
        }
        return regularList.size();
    }

    @Override
    public Object getItem(int position) {
        return regularList.get(position);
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_item_regular, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final Regular regular = regularList.get(position);
        // Set on every bind, not only on change, because a recycled row's checkbox still shows the
        // previous item's state.
        holder.regularCheck.setChecked(regular.isChecked);
        holder.regularTitle.setText(regular.title);
        holder.regularName.setText(regular.name);
        holder.regularMoney.setText(context.getString(R.string.partner_regular_money, regular.money));
        // A new listener is set on each bind so that the captured position and regular match this
        // row, replacing the one left by the row's previous item.
        holder.regularLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regularClickListener != null) {
                    // The item's type field is what reaches the listener as months.
                    regularClickListener.onRegularClick(position, regular.type);
                }
            }
        });
        return convertView;
    }

    public interface RegularClickListener {
        void onRegularClick(int position, String months);
    }

    class ViewHolder {
        @BindView(R.id.regular_layout)
        LinearLayout regularLayout;
        @BindView(R.id.regular_check)
        CheckBox regularCheck;
        @BindView(R.id.regular_title)
        TextView regularTitle;
        @BindView(R.id.regular_name)
        TextView regularName;
        @BindView(R.id.regular_money)
        TextView regularMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
