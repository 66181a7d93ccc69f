// Stand-in for the UC ads SDK's log settings: where log files live and which names to pick up.
package com.ucweb.union.config;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class LogConfig {
    public final String logDirectory;
    public final String filePattern;

    public LogConfig(String logDirectory, String filePattern) {
        this.logDirectory = logDirectory;
        this.filePattern = filePattern;
    }

    /** Accepts plain files whose whole name matches the regular expression. */
    public static class LogFileFilter implements FileFilter {
        private final Pattern pattern;

        public LogFileFilter(String pattern) {
            this.pattern = Pattern.compile(pattern);
        }

        @Override
        public boolean accept(File file) {
            return file.isFile() && pattern.matcher(file.getName()).matches();
        }
    }
}
