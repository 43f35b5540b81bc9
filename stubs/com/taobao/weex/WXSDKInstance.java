package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the Weex host SDK (not served by any registry here): the page instance a module is
 * given, holding the page's context.
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
