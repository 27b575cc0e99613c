/*
 * Stand-in for AndPermission's RequestExecutor (com.yanzhenjie:permission; no registry serves it):
 * what a rationale answers with.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {

    /**
     * Asks the system (or opens its settings screen) now.
     */
    void execute();

    /**
     * Gives the request up; it ends as denied.
     */
    void cancel();
}
