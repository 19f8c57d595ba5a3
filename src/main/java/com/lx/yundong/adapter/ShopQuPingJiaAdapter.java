package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.bean.OrderDetailBean;
import com.lx.yundong.utils.ImageItem;
import com.lx.yundong.view.FeedBackGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 去评价: one review row per order line, with the product, a score of 1 to 5 stars, a text and up
 * to three photos. Score and text changes go to the EvaluateListener; the photo grid asks the
 * AddImageListener to pick photos and tells it which photo was removed. The adapter keeps each
 * row's score, text and photos itself, by row index, so a rebound row shows what was entered.
 */
public class ShopQuPingJiaAdapter extends RecyclerView.Adapter<ShopQuPingJiaAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderDetailBean.DataListBean> mData;
    private AddImageListener addImageListener;
    private EvaluateListener evaluateListener;
    /**
     * Per-row state keyed by row index, not by order line, so it stays right only while mData
     * keeps its order and size.
     */
    private Map<Integer, Float> points = new HashMap<>();
    /**
     * A row with no entry shows an empty text field.
     */
    private Map<Integer, String> contents = new HashMap<>();
    /**
     * Each row's photo list. The grid adapter works on this same list object, so its removals
     * change this map's entry too.
     */
    private Map<Integer, ArrayList<ImageItem>> images = new HashMap<>();

    /**
     * The EvaluateListener is not passed here; until setOnEvaluateListener is called, scores and
     * texts are only kept in the adapter.
     */
    public ShopQuPingJiaAdapter(Context context, List<OrderDetailBean.DataListBean> data, AddImageListener addImageListener) {
        mContext = context;
        mData = data;
        this.addImageListener = addImageListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shop_qupingjia, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getCover()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getTitle());

        // The listeners of the row's last use are taken off before the stored values are shown, so
        // showing them reports nothing.
        holder.materialRatingBar.setOnRatingBarChangeListener(null);
        // An untouched row shows 5 stars, but that default is neither stored nor reported, so the
        // caller gets no point for the row until the user changes it.
        holder.materialRatingBar.setRating(points.containsKey(position) ? points.get(position) : 5f);
        holder.materialRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // At least one star: setting it calls this listener again with 1.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    return;
                }
                // Stored before reporting, so a rebound row shows the new score even without a
                // listener.
                points.put(position, rating);
                // The point goes out as e.g. "4.0"; the caller keeps its first character.
                if (evaluateListener != null) {
                    evaluateListener.onEvaluate(position, String.valueOf(rating), null);
                }
            }
        });

        // The old watcher comes off first; otherwise the setText below would store and report this
        // row's text under the index of the row the holder showed before.
        if (holder.textWatcher != null) {
            holder.edit1.removeTextChangedListener(holder.textWatcher);
        }
        // Set while no watcher is attached, so showing the stored text neither stores nor reports
        // anything.
        holder.edit1.setText(contents.containsKey(position) ? contents.get(position) : "");
        // Kept on the holder so the next bind can remove it.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change stores the whole text and reports it; clearing the field stores and
                // reports "".
                contents.put(position, s.toString());
                if (evaluateListener != null) {
                    evaluateListener.onEvaluate(position, null, s.toString());
                }
            }
        };
        holder.edit1.addTextChangedListener(holder.textWatcher);

        // An entry is made on the first bind, so the map and the grid share one list from then on.
        final ArrayList<ImageItem> rowImages;
        if (images.containsKey(position)) {
            rowImages = images.get(position);
        } else {
            rowImages = new ArrayList<>();
            images.put(position, rowImages);
        }
        final GridImgAdapter gridImgAdapter = new GridImgAdapter(mContext, rowImages, -1);
        // At most three photos per review.
        gridImgAdapter.setMaxSize(3);
        holder.gvImage.setAdapter(gridImgAdapter);
        gridImgAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                // The row's current photos go along so that the picker starts with them selected.
                ArrayList<String> paths = new ArrayList<>();
                for (ImageItem item : rowImages) {
                    paths.add(item.getThumbnailPath());
                }
                // The picked photos come back through setImageData for this same row index.
                addImageListener.onAdd(position, paths);
            }
        });
        gridImgAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                // The shared list shrinks first, then the grid redraws, then the caller is told
                // the index. Removing index 1 from [a, b, c] leaves [a, c].
                rowImages.remove(postion);
                gridImgAdapter.notifyDataSetChanged();
                addImageListener.onRemove(position, postion);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Shows the photos picked for a row. The list is copied, since the caller reuses its own.
     */
    public void setImageData(int position, ArrayList<ImageItem> imageItems) {
        images.put(position, new ArrayList<>(imageItems));
        // Rebinding builds a new grid from the copy just stored.
        notifyItemChanged(position);
    }

    /**
     * Optional: every report is skipped while it is null.
     */
    public void setOnEvaluateListener(EvaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final MaterialRatingBar materialRatingBar;
        private final EditText edit1;
        private final FeedBackGridView gvImage;
        /**
         * The text watcher of the row this holder shows now, so a rebind can take it off.
         */
        private TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.roundedImageView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            materialRatingBar = (MaterialRatingBar) itemView.findViewById(R.id.materialRatingBar);
            edit1 = (EditText) itemView.findViewById(R.id.edit1);
            gvImage = (FeedBackGridView) itemView.findViewById(R.id.gvImage);
        }
    }

    /**
     * The listener from the constructor is called on every add and remove tap without a check, so
     * it must not be null.
     */
    public interface AddImageListener {
        /**
         * mSelectPath holds the local paths of the row's photos so far.
         */
        void onAdd(int position, ArrayList<String> mSelectPath);

        /**
         * childPosition is the index the removed photo had in the row's photo list.
         */
        void onRemove(int position, int childPosition);
    }

    public interface EvaluateListener {
        /**
         * point is null when only the text changed, content is null when only the score changed.
         */
        void onEvaluate(int position, String point, String content);
    }
}
