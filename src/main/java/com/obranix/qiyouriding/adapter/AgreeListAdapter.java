/*
 * Feeds a ListView with agreement rows, one per Agree, showing the order code, order time,
 * quantity, amount and a coloured status label. getView reuses rows through a ViewHolder kept in
 * the row's tag. Each row's show_contract button passes that row's contract_id to the listener set
 * with setOnAgreeClickListener. refresh swaps in a new list and redraws.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.Agree;

import java.util.List;

public class AgreeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount calls size() on it without a check.
     */
    private List<Agree> agreeList;

    public AgreeListAdapter(Context context, List<Agree> agreeList) {
        this.context = context;
        this.agreeList = agreeList;
    }

    /**
     * May be null; taps on a contract button are then ignored.
     */
    AgreementClickListener agreementClickListener;
    public void refresh(List<Agree> agreeLists) {
        this.agreeList = agreeLists;
        notifyDataSetChanged();
    }

    public void setOnAgreeClickListener(AgreementClickListener agreementClickListener) {
        this.agreementClickListener = agreementClickListener;
    }

    @Override
    public int getCount() {
        // Returns the list size, which is 0 for an empty list.
        if (agreeList.size() == 0) {
            return 0;
        }
        return agreeList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so it is reused instead of
        // being inflated again.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout params on the row's root are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agree_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        if (agreeList != null && agreeList.size() > 0) {
            final Agree agree = agreeList.get(position);
            viewHolder.orderCode.setText(agree.order_code);
            viewHolder.createTime.setText("订购时间:"+agree.create_time);
            viewHolder.number.setText("订购数量:"+agree.number);
            viewHolder.money.setText("订单金额:"+agree.money);
            // Status "0" shows unpay, "1" going, "2" finished and "3" canceled, each in its own
            // colour. Any other value leaves whatever text and colour the recycled row already
            // had.
            switch (agree.status) {
                case "0":
                    viewHolder.status.setText(context.getResources().getString(R.string.unpay));
                    viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.nav_color_txt));
                    break;
                case "1":
                    viewHolder.status.setText(context.getResources().getString(R.string.going));
                    viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                    break;
                case "2":
                    viewHolder.status.setText(context.getResources().getString(R.string.finished));
                    viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.green));
                    break;
                case "3":
                    viewHolder.status.setText(context.getResources().getString(R.string.canceled));
                    viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.nav_color_txt));
                    break;
            }
            // A new listener is set on every bind, so a recycled button reports the contract of
            // the row it now shows rather than an earlier one.
            viewHolder.showContracts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreementClickListener != null) {
                        agreementClickListener.onAgreeClick(agree.contract_id);
                    }
                }
            });
        }
        return convertView;
    }

    public interface AgreementClickListener {
        void onAgreeClick(String contractId);
    }

    class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.show_contract)
        Button showContracts;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
