package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex host SDK: the module base class. The host sets mWXSDKInstance and hands
 * on the page's permission results.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
