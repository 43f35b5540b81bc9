/*
 * Drives VideoCompressorModule the way a uni-app page would. The app hook stores the Application,
 * start compresses a file written to the cache dir, and deleteFile removes the result. The
 * callback keeps compressedPath from every final answer, so the first deleteFile uses the path
 * that start reported. Progress answers arrive through invokeAndKeepAlive and are only printed.
 */
package com.synenix.plugin.compressor.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synenix.plugin.compressor.Plugin_AppProxy;
import com.synenix.plugin.compressor.VideoCompressorModule;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The uni-app host's part: the app hook at start, then start and deleteFile called from "JS".
 * Run with: mvn test -Dtest=VideoCompressorExample
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressorExample {
    /**
     * Overwritten by every final answer; getString gives null when an answer has no compressedPath
     * key.
     */
    private String compressedPath;

    @Test
    public void run() throws Exception {
        // Must run before anything reads Plugin_AppProxy.mApplication, as the next lines do.
        new Plugin_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        VideoCompressorModule module = new VideoCompressorModule();
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("   JS callback: " + JSON.toJSONString(data));
                compressedPath = ((JSONObject) data).getString("compressedPath");
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("   JS callback (kept alive): " + JSON.toJSONString(data));
            }
        };
        File video = new File(Plugin_AppProxy.mApplication.getCacheDir(), "holiday.mp4");
        // The input is 150 KiB of zero bytes.
        Files.write(video.toPath(), new byte[150 * 1024]);

        System.out.println("== start " + video.getName() + " (" + video.length() + " bytes)");
        module.start(JSON.parseObject("{originalPath:'file://" + video.getPath() + "', appName:'demo',"
                + " isUseTimestampNaming:false, level:'medium'}"), callback);

        System.out.println("== deleteFile " + compressedPath);
        module.deleteFile(JSON.parseObject("{path:'" + compressedPath + "'}"), callback);
        System.out.println("== deleteFile with an empty path");
        // An empty path is answered with code -1 and a message asking for a file address.
        module.deleteFile(JSON.parseObject("{path:''}"), callback);
    }
}
