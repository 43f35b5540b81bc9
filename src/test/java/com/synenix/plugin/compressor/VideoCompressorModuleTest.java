/*
 * Checks VideoCompressorModule.start and deleteFile through a UniJSCallback that sorts the
 * answers: invoke puts final answers into finals, and invokeAndKeepAlive puts progress answers
 * into progress. setUp runs the app hook and writes a 200 KiB file of zeros to the cache dir for
 * start to read.
 */
package com.synenix.plugin.compressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressorModuleTest {
    private final List<JSONObject> finals = new ArrayList<>();
    private final List<JSONObject> progress = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            // The JSON text round trip turns whatever object the module sends into a JSONObject
            // that the asserts can read.
            finals.add(JSON.parseObject(JSON.toJSONString(data)));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            progress.add(JSON.parseObject(JSON.toJSONString(data)));
        }
    };
    private VideoCompressorModule module;
    private File source;

    @Before
    public void setUp() throws Exception {
        // The module reads Plugin_AppProxy.mApplication, so this has to run before any call.
        new Plugin_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        module = new VideoCompressorModule();
        source = new File(Plugin_AppProxy.mApplication.getCacheDir(), "clip.mp4");
        Files.write(source.toPath(), new byte[200 * 1024]);
    }

    private void start(String options) {
        module.start(JSON.parseObject(options), callback);
    }

    @Test
    public void compressesIntoTheAppFolder() throws Exception {
        start("{originalPath:'file://" + source.getPath() + "', appName:'demo', isUseTimestampNaming:false, level:'low'}");
        // With timestamp naming off, the output goes to external storage under
        // appName/appName-temp.mp4.
        File compressed = new File(Environment.getExternalStorageDirectory(), "demo/demo-temp.mp4");
        // Codes are strings: "0" for a final success, "1" for progress, "-1" for a failure.
        assertEquals("0", finals.get(0).getString("code"));
        assertEquals("file://" + compressed.getPath(), finals.get(0).getString("compressedPath"));
        // The output bytes are expected to equal the input's.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(compressed.toPath()));
        assertEquals("1", progress.get(0).getString("code"));
        // The last progress answer reports 100.
        assertEquals(100f, progress.get(progress.size() - 1).getFloatValue("progress"), 0f);
    }

    @Test
    public void namingAndErrorsFollowTheOptions() {
        start("{originalPath:'" + source.getPath() + "', appName:'demo', isUseTimestampNaming:true, level:'high'}");
        assertTrue(finals.get(0).getString("compressedPath").matches("file://.*/demo/demo-\\d+\\.mp4"));

        // Leaving out isUseTimestampNaming is answered with a format error in msg.
        start("{originalPath:'" + source.getPath() + "', appName:'demo', level:'high'}");
        assertEquals("参数格式错误", finals.get(1).getString("msg"));

        // A source that does not exist gives code -1 and the failure message.
        start("{originalPath:'/nowhere/missing.mp4', appName:'demo', isUseTimestampNaming:false, level:'medium'}");
        assertEquals("-1", finals.get(2).getString("code"));
        assertEquals("压缩失败", finals.get(2).getString("msg"));
    }

    @Test
    public void deletesTheFileAtThePath() throws Exception {
        File file = new File(Plugin_AppProxy.mApplication.getCacheDir(), "old.mp4");
        Files.write(file.toPath(), new byte[]{1});
        module.deleteFile(JSON.parseObject("{path:'file://" + file.getPath() + "'}"), callback);
        assertEquals("0", finals.get(0).getString("code"));
        assertFalse(file.exists());

        // An empty path deletes nothing and is answered with -1.
        module.deleteFile(JSON.parseObject("{path:''}"), callback);
        assertEquals("-1", finals.get(1).getString("code"));
        assertEquals("请传入文件地址", finals.get(1).getString("msg"));
    }
}
