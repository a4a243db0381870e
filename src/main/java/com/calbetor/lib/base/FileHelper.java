package com.calbetor.lib.base;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text files of the plug-in, stored as they are given. */
public class FileHelper {

    /** Returns the file's text, or null when it is missing or can't be read. */
    public static String readCfgFile(String path) {
        try {
            // The whole file is read as UTF-8, the charset saveCfgFile writes with.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes text to the file, creating its folder; null text deletes the file. */
    public static void saveCfgFile(String path, String text) {
        File file = new File(path);
        if (text == null) {
            // A missing file is not an error; there is simply nothing to delete.
            file.delete();
            return;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            // Replaces any earlier contents. A write error is only logged, never thrown, so the
            // caller is not told.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            SDKInfo.dInternal(java.util.Collections.singletonList("FileHelper"), e);
        }
    }
}
