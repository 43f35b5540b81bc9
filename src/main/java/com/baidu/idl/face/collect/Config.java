package com.baidu.idl.face.collect;

/**
 * 百度 API_KEY 信息设置类
 * API_KEY、SECRET_KEY、LICENSE 信息
 */
public class Config {

    // API_KEY
    public static String apiKey = "YOUR_API_KEY";

    // SECRET_KEY
    public static String secretKey = "YOUR_SECRET_KEY";


    // 验证授权 key
    public static String licenseID = "YOUR_LICENSE_ID";

    // 本地授权文件名称
    public static String licenseFileName = "idl-license.face-android";

    //人脸库 分组id
    public static String groupID = "test";
}
