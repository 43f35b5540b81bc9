package com.vincent.videocompressor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video compressor library (not served by any registry here). It does not
 * re-encode: every level copies the source into the destination, reporting progress as it goes.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        copy(srcPath, destPath, listener);
    }

    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        copy(srcPath, destPath, listener);
    }

    public static void compressVideoHigh(String srcPath, String destPath, CompressListener listener) {
        copy(srcPath, destPath, listener);
    }

    private static void copy(String srcPath, String destPath, CompressListener listener) {
        listener.onStart();
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            long total = in.available();
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                listener.onProgress(total == 0 ? 100f : 100f * done / total);
            }
        } catch (IOException e) {
            listener.onFail();
            return;
        }
        listener.onSuccess();
    }
}
