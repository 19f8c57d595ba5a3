/*
 * Turns a list of image URLs into ImageView cells for a RecyclerView. Each cell loads its URL
 * through Glide and shows the imageerror picture while loading and on failure. A tap passes the
 * cell's position to the listener given to setOnItemClickListener. The layout defaults to
 * item_wenzhang_image, and other grids may pass their own, as long as it holds a view with id
 * imageView.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;

import java.util.List;

/**
 * The pictures of one article in a three-column grid; a tap reports the picture's index.
 */
public class WenZhangInImageAdapter extends RecyclerView.Adapter<WenZhangInImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and only read, so a subList view of the caller's list works too.
     */
    private List<String> mData;
    /**
     * The layout resource inflated for every cell; it is fixed when the adapter is built.
     */
    private int mLayout;

    public WenZhangInImageAdapter(Context context, List<String> data) {
        this(context, data, R.layout.item_wenzhang_image);
    }

    /**
     * For the picture grids that show the same cells from their own layout (which holds an
     * imageView).
     */
    WenZhangInImageAdapter(Context context, List<String> data, int layout) {
        mContext = context;
        mData = data;
        mLayout = layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the cell to its parent itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(mLayout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(mData.get(position))
                .into(holder.imageView);
        // The listener keeps the position this holder was bound with, so a tap reports the index
        // the cell had at its last bind.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setOnItemClickListener has to be called before
                // any cell can be tapped.
                onItemClickListener.OnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells rather than failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast assumes the imageView id in the layout is an ImageView.
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(int position);
    }
}
