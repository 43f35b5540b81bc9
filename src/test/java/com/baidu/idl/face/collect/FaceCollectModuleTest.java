/*
 * Checks FaceCollectModule through its Weex entry point. The collectFace options pick the screen
 * and shape FaceConfig and the screen's views, the camera permission gates the start, and each
 * screen's SDK completion is answered through the JS callback. setUp grants CAMERA, so most tests
 * go straight to a screen. Each test reads the started Intent from the host page's shadow and
 * builds the screen from it, so the screen sees the module's extras.
 */
package com.baidu.idl.face.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceCollectModuleTest {
    /**
     * The method reference results::add adds one entry per JS callback, so results.get(0) is the
     * first answer.
     */
    private final List<Object> results = new ArrayList<>();
    private Activity page;
    private FaceCollectModule module;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new FaceCollectModule();
        // The module reaches the page through this instance, and the page's shadow records the
        // started activities.
        module.mWXSDKInstance = new WXSDKInstance(page);
        // Granted up front so collectFace starts a screen at once; the permission test takes it
        // away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private void collect(String options) {
        module.collectFace(JSON.parseObject(options), results::add);
    }

    private Intent started() {
        // Pops the oldest started intent, and returns null once none is left.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void detectionReturnsTheImagesToJs() {
        // livenessCount 0 with an empty list selects the detect screen.
        collect("{livenessCount:0, livenessArray:[], isLivenessRandom:false}");
        Intent intent = started();
        assertEquals(FaceDetectExpActivity.class.getName(), intent.getComponent().getClassName());

        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", "aGVsbG8=");
        screen.onDetectCompletion(FaceStatusEnum.OK, "done", images);
        JSONObject response = (JSONObject) results.get(0);
        assertEquals("OK", response.getString("status"));
        assertEquals("done", response.getString("message"));
        // The image map given to the completion comes back unchanged under base64ImageMap.
        assertEquals(images, response.get("base64ImageMap"));
        // After answering, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void timeoutAnswersWithoutImagesAndToasts() {
        collect("{livenessCount:0, livenessArray:[], isLivenessRandom:false}");
        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class, started()).setup().get();
        screen.onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "timeout", new HashMap<String, String>());
        JSONObject response = (JSONObject) results.get(0);
        assertEquals("Error_DetectTimeout", response.getString("status"));
        // A failure status sends no images.
        assertFalse(response.containsKey("base64ImageMap"));
        // The toast text differs from the message passed in, so the screen picks it from the
        // status rather than echoing the SDK's message.
        assertEquals("采集超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livenessConfiguresTheSdkAndAnswers() {
        collect("{livenessCount:2, livenessArray:['Eye','Mouth'], isLivenessRandom:true, minFaceSize:150}");
        Intent intent = started();
        assertEquals(FaceLivenessExpActivity.class.getName(), intent.getComponent().getClassName());
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // The liveness list keeps the order given in the options.
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth), config.livenessTypeList);
        assertEquals(2, config.livenessRandomCount);
        assertTrue(config.livenessRandom);
        assertEquals(150, config.minFaceSize);
        // No option sets cropFaceValue, so 400 is the value the module always writes.
        assertEquals(400, config.cropFaceValue);

        FaceLivenessExpActivity screen = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        screen.onLivenessCompletion(FaceStatusEnum.OK, "alive", new HashMap<String, String>());
        assertEquals("alive", ((JSONObject) results.get(0)).getString("message"));
    }

    @Test
    public void absentOptionsTakeTheDefaults() {
        collect("{livenessCount:1, livenessArray:['HeadUp'], isLivenessRandom:false}");
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // Defaults when the options leave them out: face size 200, occlusion 0.5, quality check
        // on, and one crop image.
        assertEquals(200, config.minFaceSize);
        assertEquals(0.5f, config.occlusionValue, 0f);
        assertTrue(config.checkFaceQuality);
        assertEquals(1, config.maxCropImageNum);
    }

    @Test
    public void cameraIsAskedForThenTheGrantStartsTheScreen() {
        // Takes back the grant from setUp, so collectFace has to ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        collect("{livenessCount:1, livenessArray:['Eye'], isLivenessRandom:false}");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        // 101 is the code the module asks with, and the same code must come back in
        // onRequestPermissionsResult.
        assertEquals(101, shadowOf(page).getLastRequestedPermission().requestCode);

        module.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing; the request intent was already popped, so the queue is empty.
        assertNull(started());

        module.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant starts the liveness screen chosen by the earlier call, so the module holds on
        // to those options until the reply arrives.
        assertEquals(FaceLivenessExpActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void screenOptionsShapeTheScreen() {
        collect("{livenessCount:0, livenessArray:[], isLivenessRandom:false, visibleCloseBtn:false,"
                + " isSound:false, visibleSoundBtn:false, isBackCamera:true}");
        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class, started()).setup().get();
        // INVISIBLE hides the close button but keeps the space it takes up.
        assertEquals(View.INVISIBLE, screen.mCloseView.getVisibility());
        assertFalse(screen.mIsEnableSound);
        // cameraFacing is static; 0 is Camera.CameraInfo.CAMERA_FACING_BACK, and the value stays
        // set for later tests in the same process.
        assertEquals(0, FaceDetectActivity.cameraFacing);
        // The camera view's right margin is expected to be 19.8 dp converted to pixels and
        // truncated to int; at density 1.0 that is 19 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.8f,
                screen.getResources().getDisplayMetrics());
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) screen.mCameraView.getLayoutParams()).rightMargin);
    }
}
