/*
 * Two file helpers for the compressor: one deletes a path and reports whether it worked, the other
 * creates an empty file after making any missing parent folders.
 */
package com.synenix.plugin.compressor.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * 删除指定路径的文件
     */
    public static boolean delete(String path) {
        // Returns false instead of throwing when nothing is deleted.
        return new File(path).delete();
    }

    /**
     * 创建上级目录及空文件
     */
    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, the createNewFile call that follows throws
            // IOException.
            parent.mkdirs();
        }
        // If the file already exists this returns false and leaves its contents as they are.
        file.createNewFile();
    }
}
