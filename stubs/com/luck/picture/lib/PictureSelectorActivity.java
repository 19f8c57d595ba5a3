// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectorActivity): a picker over
// the device's videos or pictures (MediaStore).
package com.luck.picture.lib;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MediaGridActivity;

/**
 * Lists the device's videos (kind ofVideo, only those no longer than the longest video allowed)
 * or pictures, newest first, three to a row (the grid of MediaGridActivity, without a camera
 * tile). In single mode a tap answers at once; in multiple mode taps mark up to the maximum and
 * 完成 answers once the minimum is met. The answer is RESULT_OK with the chosen LocalMedia
 * (absolute path and MIME type) for PictureSelector.obtainMultipleResult. Back answers
 * RESULT_CANCELED.
 */
public class PictureSelectorActivity extends MediaGridActivity<LocalMedia> {

    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_THEME = "picture_theme";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MIN = "picture_min";
    static final String EXTRA_MODE = "picture_mode";
    static final String EXTRA_VIDEO_MAX_SECOND = "picture_video_max_second";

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
        int mode = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE);
        single = mode == PictureConfig.SINGLE;
        multiple = mode == PictureConfig.MULTIPLE;
        boolean video = intent.getIntExtra(EXTRA_MIME_TYPE, 0) == PictureMimeType.ofVideo();
        loadMedia(video, intent.getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0));
        showGrid(video ? "视频" : "图片", 0xFF393A3E, 0x8800C853);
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
                    items.add(new LocalMedia(path, cursor.getString(1)));
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected String filePath(LocalMedia item) {
        return item.getPath();
    }

    @Override
    protected String tooManyText() {
        return "你最多可以选择" + maxCount + "个";
    }

    @Override
    protected void answer(ArrayList<LocalMedia> chosen) {
        Intent data = new Intent();
        data.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
