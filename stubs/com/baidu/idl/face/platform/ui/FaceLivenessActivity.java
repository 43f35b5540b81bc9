package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for the vendor face SDK's action liveness screen: the same views as the detection
 * screen; the SDK's completion is handed to onLivenessCompletion.
 */
public class FaceLivenessActivity extends FaceDetectActivity {

    /** The SDK's end of a liveness run; OK marks it complete. */
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
