package com.synenix.plugin.compressor;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.synenix.plugin.compressor.util.FileUtil;
import com.vincent.videocompressor.VideoCompress;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.Date;

public class VideoCompressorModule extends UniModule {
    private final static String TAG = "VideoCompressorModule";
    /**
     * Each JS method sets this before any reply, and compression reads it straight away, so it
     * must be assigned before compression is called.
     */
    private UniJSCallback mJsCallback;
    /**
     * Reply object shared by deleteFile and the error branch of start; compressions reply through
     * their own object instead.
     */
    private final JSONObject res = new JSONObject();

    /**
     * The reply depends only on whether path is empty: a missing or empty path gets -1 with a
     * prompt, and any other path gets 0 after FileUtil.delete is called.
     */
    @UniJSMethod(uiThread = false)
    public void deleteFile(JSONObject options, UniJSCallback callback) {
        mJsCallback = callback;
        String path = options.getString("path");
        Log.i(TAG, "path：" + path);
        if (TextUtils.isEmpty(path)) {
            res.put("code", "-1");
            res.put("msg", "请传入文件地址");
        } else {
            if (path.startsWith("file:///")) {
                path = path.substring(7);
            }
            FileUtil.delete(path);
            res.put("code", "0");
            res.put("msg", "删除成功");
        }
        callback.invoke(res);
    }

    /**
     * Reads originalPath, appName, isUseTimestampNaming and level from options, derives the output
     * path and starts compression. On that path start sends no reply itself; the compression
     * listener replies later.
     */
    @UniJSMethod(uiThread = false)
    public void start(JSONObject options, UniJSCallback callback) {
        mJsCallback = callback;
        Log.i(TAG, "----start-----");
        try {
            String originalPath = options.getString("originalPath");
            String appName = options.getString("appName");
            boolean isUseTimestampNaming = options.getBoolean("isUseTimestampNaming");
            String level = options.getString("level");
            Log.i(TAG, "old originalPath：" + originalPath);

            if (originalPath.startsWith("file:///")) {
                originalPath = originalPath.substring(7);
            }

            // The suffix includes the dot, e.g. .mp4 for /sdcard/a.mp4. For a path with no dot,
            // lastIndexOf returns -1 and substring throws, which lands in the catch below.
            String suffix = originalPath.substring(originalPath.lastIndexOf("."));// 获取文件后缀
            String compressedPath;// 定义压缩后的视频路径存储地址
            // With timestamp naming, each run gets a new file such as
            // <external>/demo/demo-<millis>.mp4 for appName demo. Otherwise every run targets the
            // same <external>/demo/demo-temp.mp4.
            if (isUseTimestampNaming) {
                compressedPath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/" + appName + "-" + (new Date().getTime()) + suffix;
            } else {
                compressedPath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/" + appName + "-temp" + suffix;
            }

            // 创建存储压缩视频的文件
            FileUtil.createFile(new File(compressedPath));

            Log.i(TAG, "originalPath：" + originalPath);
            Log.i(TAG, "compressedPath：" + compressedPath);

            // Any exception thrown up to and including the synchronous part of this call, such as
            // a null originalPath or a null level reaching the switch, is answered below with code
            // -1.
            compression(originalPath, compressedPath, level);
        } catch (Exception e) {
            res.put("code", "-1");
            res.put("msg", "参数格式错误");
            callback.invoke(res);
        }
    }

    /**
     * Runs the chosen preset with a listener that turns library events into replies. The result
     * object is reused across events, so a success reply also carries the last progress value.
     */
    private void compression(String originalPath, String compressedPath, String level) {
        // 每次压缩使用自己的回调与结果对象，之后的调用不会改写它们
        final UniJSCallback mJsCallback = this.mJsCallback;
        final JSONObject res = new JSONObject();
        // Only the exact strings low and high select those presets; any other value, including an
        // empty string, falls through to medium.
        switch (level) {
            case "low":
                VideoCompress.compressVideoLow(originalPath, compressedPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        Log.i(TAG, "----onStart-----");
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "----onSuccess-----");
                        res.put("code", "0");
                        res.put("compressedPath", "file://" + compressedPath);
                        res.put("msg", "压缩成功");
                        // invoke is the final reply for this callback; onFail ends it the same
                        // way.
                        mJsCallback.invoke(res);
                    }

                    @Override
                    public void onFail() {
                        Log.i(TAG, "----onFail-----");
                        res.put("code", "-1");
                        res.put("msg", "压缩失败");
                        mJsCallback.invoke(res);
                    }

                    @Override
                    public void onProgress(float percent) {
                        Log.i(TAG, "----onProgress-----" + percent);
                        res.put("code", "1");
                        res.put("msg", "压缩中...");
                        res.put("progress", percent);
                        // invokeAndKeepAlive sends an interim reply without releasing the
                        // callback, so later progress updates and the final invoke still reach the
                        // script.
                        mJsCallback.invokeAndKeepAlive(res);
                    }
                });
                break;
            // Same listener behaviour as the low branch; only the preset differs.
            case "high":
                VideoCompress.compressVideoHigh(originalPath, compressedPath, new VideoCompress.CompressListener() {

                    @Override
                    public void onStart() {
                        Log.i(TAG, "----onStart-----");
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "----onSuccess-----");
                        res.put("code", "0");
                        res.put("compressedPath", "file://" + compressedPath);
                        res.put("msg", "压缩成功");
                        mJsCallback.invoke(res);
                    }

                    @Override
                    public void onFail() {
                        Log.i(TAG, "----onFail-----");
                        res.put("code", "-1");
                        res.put("msg", "压缩失败");
                        mJsCallback.invoke(res);
                    }

                    @Override
                    public void onProgress(float percent) {
                        Log.i(TAG, "----onProgress-----" + percent);
                        res.put("code", "1");
                        res.put("msg", "压缩中...");
                        res.put("progress", percent);
                        mJsCallback.invokeAndKeepAlive(res);
                    }
                });
                break;
            // Medium preset, used for every level other than low and high, with the same listener
            // behaviour.
            default:
                VideoCompress.compressVideoMedium(originalPath, compressedPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        Log.i(TAG, "----onStart-----");
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "----onSuccess-----");
                        res.put("code", "0");
                        res.put("compressedPath", "file://" + compressedPath);
                        res.put("msg", "压缩成功");
                        mJsCallback.invoke(res);
                    }

                    @Override
                    public void onFail() {
                        Log.i(TAG, "----onFail-----");
                        res.put("code", "-1");
                        res.put("msg", "压缩失败");
                        mJsCallback.invoke(res);
                    }

                    @Override
                    public void onProgress(float percent) {
                        Log.i(TAG, "----onProgress-----" + percent);
                        res.put("code", "1");
                        res.put("msg", "压缩中...");
                        res.put("progress", percent);
                        mJsCallback.invokeAndKeepAlive(res);
                    }
                });
        }
    }
}
