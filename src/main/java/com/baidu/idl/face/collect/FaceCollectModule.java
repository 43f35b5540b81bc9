/*
 * Exposes a face-capture call to Weex JavaScript that configures the face SDK from a JSON options
 * object and opens one of two capture screens. collectFace initializes the SDK once and builds a
 * FaceConfig through setFaceConfig. It then hands the options and JS callback to the chosen
 * activity's static setters and launches that activity. When camera permission is missing, the
 * launch waits: the permission request carries a request code, and onRequestPermissionsResult uses
 * that code to start the matching activity, which reads the parameters stored earlier. The
 * activities, not this module, answer the JS callback.
 */
package com.baidu.idl.face.collect;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class FaceCollectModule extends WXSDKEngine.DestroyableModule {

    String TAG = "FaceCollectModule";

    /**
     * Static, so SDK initialization happens once per process across all module instances.
     */
    private static boolean initLib = false;

    /**
     * Request codes that tell onRequestPermissionsResult which screen to open once the camera is
     * granted.
     */
    private final int collectFaceDetectCode = 100;
    private final int collectFaceWithLivenessCode = 101;

    @JSMethod(uiThread = true)
    public void collectFace(JSONObject options, JSCallback callback) {
        //初始化人脸识别模块，需要传入License Id
        initLib(options.getString("androidLicenseID"));
        // Each entry is matched by exact constant name through valueOf, so a value such as "Eye"
        // works and a name not in LivenessTypeEnum throws IllegalArgumentException.
        Object[] faceSdkMethods = options.getJSONArray("livenessArray").toArray();
        List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
        for (Object livenessType : faceSdkMethods) {
            livenessList.add(LivenessTypeEnum.valueOf(livenessType.toString()));
        }

        // The colors go into static fields of the SDK's round view, so they stay in effect for
        // later sessions that do not pass these keys.
        if (options.getString("roundColor") != null) {
            FaceDetectRoundView.COLOR_ROUND = Color.parseColor(options.getString("roundColor"));
        }
        if (options.getString("backgroundColor") != null) {
            FaceDetectRoundView.COLOR_BG = Color.parseColor(options.getString("backgroundColor"));
        }
        // 设置活体动作，通过设置list LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth,
        // LivenessTypeEnum.HeadUp, LivenessTypeEnum.HeadDown, LivenessTypeEnum.HeadLeft,
        // LivenessTypeEnum.HeadRight, LivenessTypeEnum.HeadLeftOrRight
        setFaceConfig(livenessList, options.getInteger("livenessCount"), options.getBoolean("isLivenessRandom"), options);

        // A livenessCount of zero selects plain face detection, and any other count, e.g. 2, opens
        // the action-liveness screen.
        if (options.getInteger("livenessCount") == 0) {
            startFaceDetect(options, callback);
        } else {
            startFaceLiveness(options, callback);
        }
    }

    /**
     * Stores options and callback on the activity's static fields before the permission check, so
     * they are in place whether the activity starts now or later from onRequestPermissionsResult.
     */
    private void startFaceDetect(JSONObject options, JSCallback callback) {
        // 人脸检测
        FaceDetectExpActivity.setOptions(options);
        FaceDetectExpActivity.setCallback(callback);
        if (checkCameraPermissions(collectFaceDetectCode)) {
            Intent faceLivenessIntent = new Intent(mWXSDKInstance.getContext(), FaceDetectExpActivity.class);
            mWXSDKInstance.getContext().startActivity(faceLivenessIntent);
        }
    }

    private void startFaceLiveness(JSONObject options, JSCallback callback) {
        // 动作活体
        FaceLivenessExpActivity.setOptions(options);
        FaceLivenessExpActivity.setCallback(callback);
        if (checkCameraPermissions(collectFaceWithLivenessCode)) {
            Intent faceLivenessIntent = new Intent(mWXSDKInstance.getContext(), FaceLivenessExpActivity.class);
            mWXSDKInstance.getContext().startActivity(faceLivenessIntent);
        }
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it starts the asynchronous
     * permission request and returns false, so the caller does not launch, and the answer arrives
     * in onRequestPermissionsResult with the same code. The context must be an Activity for the
     * cast.
     */
    private boolean checkCameraPermissions(int requestCode) {
        if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) mWXSDKInstance.getContext()),
                    new String[]{android.Manifest.permission.CAMERA}, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested. On denial
        // or an empty result nothing is launched and the stored JS callback is not invoked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == collectFaceDetectCode) {
                mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), FaceDetectExpActivity.class));
            } else if (requestCode == collectFaceWithLivenessCode) {
                mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), FaceLivenessExpActivity.class));
            }
        }
    }

    /**
     * 初始化人脸识别模块
     */
    private void initLib(String androidLicenseID) {
        // Only the first call's license ID is used: a first call with ID A initializes the SDK,
        // and a later call with ID B is skipped.
        if (!initLib) {
            FaceSDKManager.getInstance().initialize(mWXSDKInstance.getContext().getApplicationContext(), androidLicenseID,
                    Config.licenseFileName);
            initLib = true;
        }
    }

    /**
     * 回收资源
     */
    @Override
    public void destroy() {

    }

    /**
     * 供 JS 调用，销毁模块
     */
    @JSMethod(uiThread = true)
    public void dismiss() {
        destroy();
    }

    private void setFaceConfig(List<LivenessTypeEnum> livenessList, int livenessCount, boolean isLivenessRandom, JSONObject options) {
        // Reads the SDK's current config, overwrites the fields below and writes it back at the
        // end. Each absent option key falls back to a fixed value, so nothing from an earlier call
        // carries over for these fields.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），也可以根据实情况进行修改
        // 设置活体动作，通过设置list LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth,
        // LivenessTypeEnum.HeadUp, LivenessTypeEnum.HeadDown, LivenessTypeEnum.HeadLeft,
        // LivenessTypeEnum.HeadRight, LivenessTypeEnum.HeadLeftOrRight
        config.setLivenessTypeList(livenessList);
        // 设置动作活体数量及是否随机
        config.setLivenessRandomCount(livenessCount);
        config.setLivenessRandom(isLivenessRandom);

        // Options without minFaceSize give 200, and options with minFaceSize 120 give 120.
        if (options.getInteger("minFaceSize") != null) {
            config.setMinFaceSize(options.getInteger("minFaceSize"));
        } else {
            config.setMinFaceSize(200);
        }

        if (options.getInteger("cropFaceValue") != null) {
            config.setCropFaceValue(options.getInteger("cropFaceValue"));
        } else {
            config.setCropFaceValue(400);
        }

        if (options.getFloat("occlusionValue") != null) {
            config.setOcclusionValue(options.getFloat("occlusionValue"));
        } else {
            config.setOcclusionValue(0.5F);
        }

        if (options.getFloat("brightnessValue") != null) {
            config.setBrightnessValue(options.getFloat("brightnessValue"));
        } else {
            config.setBrightnessValue(40.0F);
        }

        if (options.getFloat("blurnessValue") != null) {
            config.setBlurnessValue(options.getFloat("blurnessValue"));
        } else {
            config.setBlurnessValue(0.1F);
        }

        if (options.getInteger("headPitchValue") != null) {
            config.setHeadPitchValue(options.getInteger("headPitchValue"));
        } else {
            config.setHeadPitchValue(10);
        }

        if (options.getInteger("headYawValue") != null) {
            config.setHeadYawValue(options.getInteger("headYawValue"));
        } else {
            config.setHeadYawValue(10);
        }

        if (options.getInteger("headRollValue") != null) {
            config.setHeadRollValue(options.getInteger("headRollValue"));
        } else {
            config.setHeadRollValue(10);
        }

        if (options.getBoolean("isCheckFaceQuality") != null) {
            config.setCheckFaceQuality(options.getBoolean("isCheckFaceQuality"));
        } else {
            config.setCheckFaceQuality(true);
        }

        if (options.getFloat("notFaceValue") != null) {
            config.setNotFaceValue(options.getFloat("notFaceValue"));
        } else {
            config.setNotFaceValue(0.6F);
        }

        // The JS key frontFaceNum sets the maximum number of cropped images, defaulting to 1.
        if (options.getInteger("frontFaceNum") != null) {
            config.setMaxCropImageNum(options.getInteger("frontFaceNum"));
        } else {
            config.setMaxCropImageNum(1);
        }

        // The decode thread count is fixed and cannot be set from JS.
        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
