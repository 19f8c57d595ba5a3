// Stand-in for SiliCompressor (com.iceteck.silicompressorr.SiliCompressor): no served package
// transcodes video, so the video is copied, not compressed.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * compressVideo copies the video unchanged into the destination directory as VIDEO_<time>.mp4 and
 * returns the copy's path. If the copy fails, the source path is returned, so the caller still
 * has a file to upload.
 */
public class SiliCompressor {

    private static final String TAG = "SiliCompressor";

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * Runs on the calling thread (the caller uses a worker thread).
     */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File target = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            InputStream in = new FileInputStream(videoFilePath);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + videoFilePath + " to " + target, e);
            return videoFilePath;
        }
    }
}
