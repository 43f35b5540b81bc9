package com.baidu.idl.face.platform;

/**
 * Stand-in for the vendor face SDK: the liveness actions.
 */
public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
