// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectorActivity): a picker over
// the device's videos or pictures (MediaStore).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos (kind ofVideo, only those no longer than the longest video allowed)
 * or pictures, newest first, three to a row. In single mode a tap answers at once; in multiple
 * mode taps mark up to the maximum and 完成 answers once the minimum is met. The answer is
 * RESULT_OK with the chosen LocalMedia (absolute path and MIME type) for
 * PictureSelector.obtainMultipleResult. Back answers RESULT_CANCELED.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_THEME = "picture_theme";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MIN = "picture_min";
    static final String EXTRA_MODE = "picture_mode";
    static final String EXTRA_VIDEO_MAX_SECOND = "picture_video_max_second";

    private final List<LocalMedia> media = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private int maxCount;
    private int minCount;
    private int mode;
    private TextView doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int themeId = intent.getIntExtra(EXTRA_THEME, 0);
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        maxCount = intent.getIntExtra(EXTRA_MAX, 9);
        minCount = intent.getIntExtra(EXTRA_MIN, 0);
        mode = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE);
        boolean video = intent.getIntExtra(EXTRA_MIME_TYPE, 0) == PictureMimeType.ofVideo();
        loadMedia(video, intent.getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0));
        setContentView(buildViews(video));
        showCount();
    }

    private void loadMedia(boolean video, int videoMaxSecond) {
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.MediaColumns.SIZE + ">0";
        if (video && videoMaxSecond > 0) {
            selection += " AND " + MediaStore.Video.Media.DURATION + "<=" + videoMaxSecond * 1000L;
        }
        Cursor cursor = getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE}, selection, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    media.add(new LocalMedia(path, cursor.getString(1)));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private View buildViews(boolean video) {
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF393A3E);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = barText(video ? "视频" : "图片");
        title.setGravity(Gravity.CENTER);
        doneButton = barText("完成");
        doneButton.setVisibility(mode == PictureConfig.MULTIPLE ? View.VISIBLE : View.INVISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty() && selected.size() >= minCount) {
                    answer(selected);
                }
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public Object getItem(int position) {
                return media.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(PictureSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(PictureSelectorActivity.this);
                cell.addView(image);
                LocalMedia item = media.get(position);
                Glide.with(PictureSelectorActivity.this).load(item.getPath())
                        .apply(new RequestOptions().centerCrop().override(cellSize)).into(image);
                if (selected.contains(item)) {
                    TextView mark = new TextView(PictureSelectorActivity.this);
                    mark.setText("✓");
                    mark.setTextColor(Color.WHITE);
                    mark.setGravity(Gravity.CENTER);
                    mark.setBackgroundColor(0x8800C853);
                    cell.addView(mark);
                }
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalMedia item = media.get(position);
                if (mode == PictureConfig.SINGLE) {
                    ArrayList<LocalMedia> one = new ArrayList<>();
                    one.add(item);
                    answer(one);
                } else {
                    toggle(item);
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private void toggle(LocalMedia item) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "你最多可以选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        showCount();
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        doneButton.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void answer(ArrayList<LocalMedia> chosen) {
        Intent data = new Intent();
        data.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
