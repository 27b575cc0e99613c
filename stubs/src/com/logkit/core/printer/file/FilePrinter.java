/*
 * Stand-in for the logkit logging library: appends each formatted message to a file of the log
 * folder named by the file name generator; when it opens a new file it deletes the old files the
 * clean strategy picks. A folder that can't be written loses the messages quietly.
 */
package com.logkit.core.printer.file;

import com.logkit.core.format.DefaultFormatter;
import com.logkit.core.printer.LogPrinter;
import com.logkit.core.printer.file.clean.TimeCleanStrategy;
import com.logkit.core.printer.file.naming.DefaultFileNameGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FilePrinter implements LogPrinter {
    private final File folder;
    private final DefaultFileNameGenerator fileNameGenerator;
    private final TimeCleanStrategy cleanStrategy;
    private final DefaultFormatter formatter;
    private String currentName;

    private FilePrinter(Builder builder) {
        folder = new File(builder.folderPath);
        fileNameGenerator = builder.fileNameGenerator;
        cleanStrategy = builder.cleanStrategy;
        formatter = builder.formatter;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        String name = fileNameGenerator.generateFileName(logLevel, now);
        if (!name.equals(currentName)) {
            currentName = name;
            clean();
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(new File(folder, name), true)) {
            writer.write(formatter.format(now, logLevel, tag, msg));
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    private void clean() {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.getName().equals(currentName) && cleanStrategy.shouldClean(file)) {
                file.delete();
            }
        }
    }

    public static class Builder {
        private final String folderPath;
        private DefaultFileNameGenerator fileNameGenerator = new DefaultFileNameGenerator();
        private TimeCleanStrategy cleanStrategy = new TimeCleanStrategy(Long.MAX_VALUE);
        private DefaultFormatter formatter = new DefaultFormatter();

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder setFileNameGenerator(DefaultFileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder setCleanStrategy(TimeCleanStrategy strategy) {
            cleanStrategy = strategy;
            return this;
        }

        public Builder setFormatter(DefaultFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
