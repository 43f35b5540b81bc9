/*
 * Drives FaceCollectModule the way a Weex page would, and prints each JS callback as JSON. A plain
 * Activity hosts the WXSDKInstance that the module uses to start screens. After each collectFace
 * call, the code reads the next started Intent from the Robolectric shadow and builds that screen
 * from it, so the steps must run in this order. The first run denies CAMERA, so the module has to
 * ask for it; the code then grants it and replays the result, and the later runs reuse that grant.
 * Each completion is fed straight into the screen's SDK callback.
 */
package com.baidu.idl.face.collect.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.baidu.idl.face.collect.FaceCollectModule;
import com.baidu.idl.face.collect.FaceDetectExpActivity;
import com.baidu.idl.face.collect.FaceLivenessExpActivity;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The Weex host's part: a page, the module given its instance, collectFace called from "JS", the
 * camera permission asked and granted, the SDK's completions handed in.
 * Run with: mvn test -Dtest=FaceCollectExample
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCollectExample {

    @Test
    public void run() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FaceCollectModule module = new FaceCollectModule();
        // The module starts activities through this instance's page, so the started intents are
        // read from shadowOf(page).
        module.mWXSDKInstance = new WXSDKInstance(page);
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("   JS callback: " + JSON.toJSONString(data));
            }
        };
        // With CAMERA denied, the first collectFace takes the permission-request path instead of
        // starting a screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        System.out.println("== collectFace, livenessCount 0, CAMERA not granted yet");
        module.collectFace(JSON.parseObject("{androidLicenseID:'demo-license', livenessCount:0, livenessArray:[],"
                + " isLivenessRandom:false, visibleCloseBtn:true, isSound:false}"), callback);
        // The permission request shows up as a started intent whose action is the
        // request-permissions action.
        System.out.println("   the module asked for: " + shadowOf(page).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The code reads the request code back from the shadow instead of hard-coding it, so the
        // reply matches whatever code the module used (101 in the test).
        int requestCode = shadowOf(page).getLastRequestedPermission().requestCode;
        // Granting in the shadow starts nothing by itself; this call is what makes the module
        // start the detect screen.
        module.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(page).getNextStartedActivity();
        System.out.println("   granted, started: " + intent.getComponent().getClassName());
        // Building the screen from the started intent gives it the extras the module put there.
        FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", "/9j/4AAQSkZJRg==");
        // The test expects status OK to reach JS as status, message and base64ImageMap, and the
        // screen to finish.
        detect.onDetectCompletion(FaceStatusEnum.OK, "采集成功", images);

        System.out.println("== again, the SDK times out");
        // CAMERA is granted by now, so the screen starts at once; livenessCount 0 with an empty
        // list selects the detect screen again.
        module.collectFace(JSON.parseObject("{livenessCount:0, livenessArray:[], isLivenessRandom:false}"), callback);
        detect = Robolectric.buildActivity(FaceDetectExpActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // On a timeout the test expects an answer without base64ImageMap, plus a toast.
        detect.onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "检测超时", new HashMap<String, String>());

        System.out.println("== collectFace, livenessArray [Eye, HeadLeft], livenessCount 2");
        // A non-zero count with a liveness list selects FaceLivenessExpActivity, and these options
        // end up in the SDK's FaceConfig.
        module.collectFace(JSON.parseObject("{livenessCount:2, livenessArray:['Eye','HeadLeft'],"
                + " isLivenessRandom:true, minFaceSize:160, roundColor:'#FF9800'}"), callback);
        intent = shadowOf(page).getNextStartedActivity();
        System.out.println("   started: " + intent.getComponent().getClassName());
        FaceLivenessExpActivity liveness = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        // The same map is reused, so this put replaces bestImage0 instead of adding a second key.
        images.put("bestImage0", "/9j/4AAQSkZJRh==");
        liveness.onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images);
    }
}
