package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app host SDK: hands a result back to the JS caller, once or kept alive for
 * more.
 */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
