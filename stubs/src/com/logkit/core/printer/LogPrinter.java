/*
 * Stand-in for the logkit logging library: where a message goes.
 */
package com.logkit.core.printer;

public interface LogPrinter {
    void println(int logLevel, String tag, String msg);
}
