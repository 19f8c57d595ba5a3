// Stand-in for multi-image-selector (me.nereo.multi_image_selector.MultiImageSelectorActivity): a
// picker over the device's pictures (MediaStore), with a camera tile.
package me.nereo.multi_image_selector;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the device's pictures, newest first, three to a row (the grid of MediaGridActivity); the
 * first tile takes a photo when the camera is on. In single mode a tap answers at once; in multi
 * mode taps mark up to EXTRA_SELECT_COUNT pictures and 完成 answers. The answer is RESULT_OK with
 * the absolute paths under EXTRA_RESULT ("select_result"). Back answers RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends MediaGridActivity<String> {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final String STATE_PHOTO = "photo_uri";

    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        single = mode == MODE_SINGLE;
        multiple = mode == MODE_MULTI;
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null && multiple) {
            selected.addAll(origin);
        }
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO);
        }
        loadImages();
        showGrid("图片", 0xFF21282C, 0x8800A0E9);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO, photoUri);
    }

    /**
     * The stub puts every picture into a single grid with no way to pick a folder, unlike the
     * library, whose picker lets the user switch between the device's image folders.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    items.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected String filePath(String item) {
        return item;
    }

    @Override
    protected String tooManyText() {
        return "最多选择" + maxCount + "张图片";
    }

    /**
     * Takes a photo into a new MediaStore picture; its path is read back when the camera answers.
     */
    @Override
    protected void openCamera() {
        if (multiple && selected.size() >= maxCount) {
            Toast.makeText(this, tooManyText(), Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (photoUri == null) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || photoUri == null) {
            return;
        }
        String path = resultCode == RESULT_OK ? pathOf(photoUri) : null;
        if (path == null) {
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
            return;
        }
        photoUri = null;
        if (single) {
            selected.clear();
        }
        selected.add(path);
        answer(selected);
    }

    private String pathOf(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void answer(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
