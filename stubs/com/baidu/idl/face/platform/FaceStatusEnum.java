package com.baidu.idl.face.platform;

/**
 * Stand-in for the vendor face SDK: how a detection or liveness run ended.
 */
public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
