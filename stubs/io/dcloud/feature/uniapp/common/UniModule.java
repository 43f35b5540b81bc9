package io.dcloud.feature.uniapp.common;

/**
 * Stand-in for the uni-app host SDK (not served by any registry here): the module base class.
 */
public abstract class UniModule {
}
