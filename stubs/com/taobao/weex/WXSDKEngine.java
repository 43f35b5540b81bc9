package com.taobao.weex;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex host SDK: only the module type that the host destroys with its page.
 */
public class WXSDKEngine {

    public static abstract class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
