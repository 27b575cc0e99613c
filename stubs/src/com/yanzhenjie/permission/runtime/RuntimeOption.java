/*
 * Stand-in for AndPermission's runtime option (com.yanzhenjie:permission; no registry serves it):
 * names the runtime permissions to ask for.
 */
package com.yanzhenjie.permission.runtime;

import com.yanzhenjie.permission.source.Source;

public class RuntimeOption {

    private final Source source;

    public RuntimeOption(Source source) {
        this.source = source;
    }

    public RuntimeRequest permission(String... permissions) {
        return new RuntimeRequest(source, permissions);
    }
}
