/*
 * Builds a folder path on external storage, then writes or reads whole UTF-8 text files by
 * absolute path. GetShareDBPath creates the folder, so call it before writeFile.
 */
package com.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files in a folder on external storage, which outlive the app's own data.
 */
public class ShareBufDir {

    /**
     * The folder, made when missing, with a trailing separator.
     */
    public static String GetShareDBPath(Context context, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        // For name "com.shareqq.id" this gives "<external storage>/com.shareqq.id/", ready for a
        // file name to be appended.
        return dir.getAbsolutePath() + File.separator;
    }

    public static void writeFile(String path, String content) throws IOException {
        // Any earlier content is replaced, and the parent folder must already exist.
        Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static String readFile(String path) throws IOException {
        // A missing file throws NoSuchFileException, which is an IOException.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
