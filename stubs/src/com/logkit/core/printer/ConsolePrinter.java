/*
 * Stand-in for the logkit logging library: prints each message on the console.
 */
package com.logkit.core.printer;

public class ConsolePrinter implements LogPrinter {
    @Override
    public void println(int logLevel, String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
