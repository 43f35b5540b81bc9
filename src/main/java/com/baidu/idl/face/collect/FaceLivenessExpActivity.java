/*
 * Action-liveness screen built on the SDK's FaceLivenessActivity and configured from the options
 * FaceCollectModule stored before launching it. onCreate applies text color, button visibility,
 * sound and camera settings to inherited views. onLivenessCompletion answers the JS callback, with
 * the captured images on success or with status and message on timeout, and then closes the
 * screen.
 */
package com.baidu.idl.face.collect;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 继承FaceLivenessActivity，该页面主要包括活体检测流程处理
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Static, so they hold only the most recent collectFace request; they must be set before this
     * activity is created, since onCreate reads options right away.
     */
    private static JSONObject options;
    private static JSCallback callback;

    public static void setOptions(JSONObject options) {
        FaceLivenessExpActivity.options = options;
    }

    public static void setCallback(JSCallback callback) {
        FaceLivenessExpActivity.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (options.getString("textColor") != null) {
            mTipsTopView.setTextColor(Color.parseColor(options.getString("textColor")));
        }
        // Each option is applied only when its key is present; an absent key leaves the view or
        // field as it was.
        if (options.getBoolean("visibleCloseBtn") != null) {
            if (options.getBoolean("visibleCloseBtn")) {
                mCloseView.setVisibility(View.VISIBLE);
            } else {
                mCloseView.setVisibility(View.INVISIBLE);
            }
        }
        if (options.getBoolean("isSound") != null) {
            // The value is inverted and then the sound button is clicked, so the inherited click
            // handler works from the opposite of the requested value.
            mIsEnableSound = !options.getBoolean("isSound");
            mSoundView.performClick();
        }
        if (options.getBoolean("visibleSoundBtn") != null) {
            if (options.getBoolean("visibleSoundBtn")) {
                mSoundView.setVisibility(View.VISIBLE);
            } else {
                mSoundView.setVisibility(View.INVISIBLE);
                // Hiding the sound button leaves its space because INVISIBLE is used, and the
                // camera button's right margin becomes 19.8 dp in whole pixels, e.g. 59 px at
                // density 3.0 (59.4 truncated).
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        mCameraView.getLayoutParams();
                layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        19.8f, getResources().getDisplayMetrics());
                mCameraView.setLayoutParams(layoutParams);
            }
        }

        if (options.getBoolean("isBackCamera") != null) {
            if (options.getBoolean("isBackCamera")) {
                // The camera facing is stored on FaceDetectActivity's static field, which both
                // screens share.
                FaceDetectActivity.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                FaceDetectActivity.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }
        if (options.getBoolean("visibleCameraBtn") != null) {
            if (options.getBoolean("visibleCameraBtn")) {
                mCameraView.setVisibility(View.VISIBLE);
            } else {
                mCameraView.setVisibility(View.INVISIBLE);
                // Mirror case: the sound button's right margin becomes 20 dp, e.g. 40 px at
                // density 2.0.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        mSoundView.getLayoutParams();
                layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20.0f, getResources().getDisplayMetrics());
                mSoundView.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public void volumeChanged() {

    }


    /**
     * 活体检测完成回调
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        // The superclass handler runs before the result is reported.
        super.onLivenessCompletion(status, message, base64ImageMap);
        // 活体检测能正常检测的结果
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            JSONObject response = new JSONObject();
            response.put("status", status.toString());
            response.put("message", message);
            response.put("base64ImageMap", base64ImageMap);
            callback.invoke(response);
            finish();
            // 超时提示
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            JSONObject response = new JSONObject();
            response.put("status", status.toString());
            response.put("message", message);
            callback.invoke(response);
            Toast.makeText(this, "采集超时", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
