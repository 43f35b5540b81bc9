package com.baidu.idl.face.platform;

import java.util.List;

/**
 * Stand-in for the vendor face SDK: the detection settings, kept as they are set.
 */
public class FaceConfig {
    public List<LivenessTypeEnum> livenessTypeList;
    public int livenessRandomCount;
    public boolean livenessRandom;
    public int minFaceSize;
    public int cropFaceValue;
    public float occlusionValue;
    public float brightnessValue;
    public float blurnessValue;
    public int headPitchValue;
    public int headYawValue;
    public int headRollValue;
    public boolean checkFaceQuality;
    public float notFaceValue;
    public int maxCropImageNum;
    public int faceDecodeNumberOfThreads;

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public void setLivenessRandomCount(int livenessRandomCount) {
        this.livenessRandomCount = livenessRandomCount;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setCropFaceValue(int cropFaceValue) {
        this.cropFaceValue = cropFaceValue;
    }

    public void setOcclusionValue(float occlusionValue) {
        this.occlusionValue = occlusionValue;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setBlurnessValue(float blurnessValue) {
        this.blurnessValue = blurnessValue;
    }

    public void setHeadPitchValue(int headPitchValue) {
        this.headPitchValue = headPitchValue;
    }

    public void setHeadYawValue(int headYawValue) {
        this.headYawValue = headYawValue;
    }

    public void setHeadRollValue(int headRollValue) {
        this.headRollValue = headRollValue;
    }

    public void setCheckFaceQuality(boolean checkFaceQuality) {
        this.checkFaceQuality = checkFaceQuality;
    }

    public void setNotFaceValue(float notFaceValue) {
        this.notFaceValue = notFaceValue;
    }

    public void setMaxCropImageNum(int maxCropImageNum) {
        this.maxCropImageNum = maxCropImageNum;
    }

    public void setFaceDecodeNumberOfThreads(int faceDecodeNumberOfThreads) {
        this.faceDecodeNumberOfThreads = faceDecodeNumberOfThreads;
    }
}
