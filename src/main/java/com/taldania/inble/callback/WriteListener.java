/*
 * Gets the written bytes on success, or the throwable when a write fails.
 */
package com.taldania.inble.callback;

/**
 * 写入事件
 */
public interface WriteListener {
  void onWriteSuccess(byte[] bytes);

  void onWriteFailed(Throwable throwable);
}
