/*
 * Extracts a file extension from a path.
 */
package com.garvafen.lnrbapp.utils;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件后缀(不含点)，没有后缀时返回空字符串
     */
    public static String getSuffix(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // Only the part after the last "/" is searched, so "a.b/c" yields "" and "x/y.tar.gz"
        // yields "gz".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
