package com.lx.yundong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.utils.ImageItem;

import java.util.ArrayList;

/**
 * Grid of picked photos for a GridView. While fewer than maxSize photos are held, a last "add"
 * cell is shown; tapping it reports to the AddImageListencer, and a photo's delete mark reports its
 * index to the DelImageListencer. The list is the caller's, held by reference: the caller changes
 * it and calls notifyDataSetChanged.
 */
public class GridImgAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ImageItem> mData;
    /**
     * Handed back by getNumber(); the callers pass -1 and delete only when they get -1 back.
     */
    private int number;
    /**
     * Most photos held; set by the callers with setMaxSize.
     */
    private int maxSize;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    public GridImgAdapter(Context context, ArrayList<ImageItem> data, int number) {
        mContext = context;
        mData = data;
        this.number = number;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int getCount() {
        // With maxSize 9, three photos give four cells and nine photos give nine. maxSize is 0
        // until setMaxSize is called, so no add cell shows before that.
        int size = mData == null ? 0 : mData.size();
        // One more cell for "add" while there is room for another photo.
        return size < maxSize ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no photo, so it returns null.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled, so both branches below reset the delete mark's visibility and the
        // click listeners.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

        if (position < mData.size()) {
            Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.imageerror)
                    .error(R.mipmap.imageerror)).load(mData.get(position).getThumbnailPath()).into(image);
            delete.setVisibility(View.VISIBLE);
            // Clears the add listener that a recycled add cell may still carry.
            image.setOnClickListener(null);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delImageListencer != null) {
                        // Reports only the bind-time index; the listener changes the list and
                        // refreshes the grid.
                        delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                    }
                }
            });
        } else {
            // The add cell is the one at index mData.size().
            image.setImageResource(R.drawable.shangchuanfengmian);
            delete.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addImageListencer != null) {
                        addImageListencer.addImageClicked(GridImgAdapter.this);
                    }
                }
            });
        }
        return convertView;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int postion, GridImgAdapter adapter);
    }
}
