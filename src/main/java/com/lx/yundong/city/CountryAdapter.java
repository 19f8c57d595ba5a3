/*
 * Binds CityBean entries to rows inflated from city_country_item and lets a caller jump by letter
 * through getLetterPosition. Both the letter headers and the jump depend on
 * PinyinUtil.getFirstLetter and on the list order. If the input is not sorted, a letter can head
 * more than one group and the jump finds only the first. Clicks report the holder's current
 * adapter position to a single listener, which may be unset.
 */
package com.lx.yundong.city;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.yundong.R;

import java.util.List;

/**
 * City list sorted by pinyin initial. There is one row per city, so positions index the list;
 * the first row of each initial shows that letter above the name.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private List<CityBean> mData;
    private onMyItemClickListener onMyItemClickListener;

    public CountryAdapter(List<CityBean> data) {
        mData = data;
    }

    /**
     * Position of the first city whose initial is letter, or -1 when no city has it.
     */
    public int getLetterPosition(String letter) {
        // A linear scan from the top, so in a sorted list the first match is the start of that
        // letter's group. For example, "C" returns the index of the first city whose initial is C.
        for (int i = 0; i < mData.size(); i++) {
            if (PinyinUtil.getFirstLetter(mData.get(i).getCitysName()).equals(letter)) {
                return i;
            }
        }
        // -1 tells the caller there is nothing to scroll to, such as a letter that no city begins
        // with.
        return -1;
    }

    public void setOnMyItemClickListener(onMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.city_country_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        String name = mData.get(position).getCitysName();
        String letter = PinyinUtil.getFirstLetter(name);
        // The header shows when the initial differs from the previous row's. For example, rows 北京,
        // 长沙, 成都 give B on row 0, C on row 1 and no header on row 2. Rows are recycled, so the
        // else branch must hide a header a reused view may still show.
        if (position == 0 || !letter.equals(PinyinUtil.getFirstLetter(mData.get(position - 1).getCitysName()))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvCityName.setText(name);
        // A new click listener is set on each bind and reads the listener field at click time, so
        // a listener set after binding still gets the click.
        holder.tvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMyItemClickListener != null) {
                    // getAdapterPosition gives the row's current position rather than the bound
                    // one, which can be stale after the list changes. It can be -1 (NO_POSITION)
                    // while a layout is pending.
                    onMyItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLetter;
        private final TextView tvCityName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLetter = (TextView) itemView.findViewById(R.id.tvLetter);
            tvCityName = (TextView) itemView.findViewById(R.id.tvCityName);
        }
    }

    public interface onMyItemClickListener {
        void onItemClick(View view, int position);
    }
}
