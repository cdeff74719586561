/*
 * Shows a list of groups, each a date and total heading over that group's own entries, which are
 * built fresh inside a row container every time the row is drawn. refresh swaps the whole list and
 * redraws. getView reuses row views through a ViewHolder kept in the view's tag, whose fields
 * ButterKnife fills.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.InvestBean;
import com.obranix.qiyouriding.bean.InvestTop;

import java.util.List;

/**
 * 收益明细（也用于提现记录）：每组一行，组头为日期和合计，下面是本组的明细
 */
public class IncomeDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<InvestTop> investTopList;

    public IncomeDetailsAdapter(Context context, List<InvestTop> investTopList) {
        this.context = context;
        this.investTopList = investTopList;
    }

    /**
     * Keeps the given list reference rather than a copy; passing null empties the list, because
     * getCount then returns 0.
     */
    public void refresh(List<InvestTop> investTopList) {
        this.investTopList = investTopList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (investTopList == null) {
            return 0;
        }
        return investTopList.size();
    }

    @Override
    public Object getItem(int position) {
        return investTopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder as its tag, set below when that row was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_item_income, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        InvestTop investTop = investTopList.get(position);
        holder.incomeDate.setText(investTop.createTime);
        holder.incomeTotal.setText(context.getString(R.string.partner_income_total, investTop.total));
        // A recycled row still holds the previous group's entry views, so they are cleared before
        // new ones are added; without this, entries from several groups would pile up in one row.
        holder.incomeEntries.removeAllViews();
        if (investTop.list != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (InvestBean bean : investTop.list) {
                // Passing the container with attachToRoot false applies its layout params to the
                // entry without attaching it yet; addView below attaches it once it is filled.
                View entry = inflater.inflate(R.layout.partner_item_income_entry, holder.incomeEntries, false);
                ((TextView) entry.findViewById(R.id.entry_code)).setText(bean.order_code);
                ((TextView) entry.findViewById(R.id.entry_money)).setText(context.getString(R.string.partner_yuan, bean.money));
                ((TextView) entry.findViewById(R.id.entry_time)).setText(bean.create_time);
                //期限（或提现方式）及车辆数
                String info = bean.years;
                // The vehicle count is appended only when present; for example, years "12" and
                // number "3" give "12", then two spaces, then partner_vehicles formatted with 3.
                if (!TextUtils.isEmpty(bean.number)) {
                    info = info + "  " + context.getString(R.string.partner_vehicles, bean.number);
                }
                ((TextView) entry.findViewById(R.id.entry_info)).setText(info);
                holder.incomeEntries.addView(entry);
            }
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.income_date)
        TextView incomeDate;
        @BindView(R.id.income_total)
        TextView incomeTotal;
        @BindView(R.id.income_entries)
        LinearLayout incomeEntries;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
