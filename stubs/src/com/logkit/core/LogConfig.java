/*
 * Stand-in for the logkit logging library (com.logkit.core): the logger's settings. A message is
 * printed when its level is at least the configured level.
 */
package com.logkit.core;

public class LogConfig {
    final int logLevel;
    final String tag;

    private LogConfig(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
    }

    public static class Builder {
        private int logLevel;
        private String tag = "LOG";

        public Builder setLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
