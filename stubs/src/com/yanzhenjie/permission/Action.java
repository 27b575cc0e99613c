/*
 * Stand-in for AndPermission's Action (com.yanzhenjie:permission; no registry serves it): a
 * request's outcome callback.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
