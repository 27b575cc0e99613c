/*
 * Stand-in for the logkit logging library (com.logkit.core): sets up the logger with its settings
 * and printers, and hands each message at or above the configured level to every printer.
 */
package com.logkit.core;

import android.util.Log;

import com.logkit.core.printer.LogPrinter;

public class LogBootstrap {
    private static LogConfig config;
    private static LogPrinter[] printers = new LogPrinter[0];

    public static synchronized void initialize(LogConfig logConfig, LogPrinter... logPrinters) {
        config = logConfig;
        printers = logPrinters;
        println(Log.INFO, "logger initialized");
    }

    static synchronized void println(int level, String msg) {
        if (config == null || level < config.logLevel) {
            return;
        }
        for (LogPrinter printer : printers) {
            printer.println(level, config.tag, msg);
        }
    }
}
