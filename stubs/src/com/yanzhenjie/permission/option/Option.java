/*
 * Stand-in for AndPermission's request options (com.yanzhenjie:permission; no registry serves it):
 * what AndPermission.with(..) returns; the app asks only for runtime permissions.
 */
package com.yanzhenjie.permission.option;

import com.yanzhenjie.permission.runtime.RuntimeOption;
import com.yanzhenjie.permission.source.Source;

public class Option {

    private final Source source;

    public Option(Source source) {
        this.source = source;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(source);
    }
}
