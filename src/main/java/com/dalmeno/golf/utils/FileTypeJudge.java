/*
 * Identifies a file by its leading bytes: the first 28 bytes are read, written out as hex and
 * matched against the values of the FileType enum. getType is the entry point; the two private
 * helpers only produce the header string for it.
 */
package com.dalmeno.golf.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 判断文件类型的实现代码
 *
 */
public final class FileTypeJudge {
    private FileTypeJudge() {
    }

    //将字节数组转换为十六进制字符串
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte into 0–255, and single-digit values get a
            // leading zero. Each byte therefore becomes exactly two lower-case hex digits; for
            // example, 0x0A gives "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    //读取文件头的28个字节并转换为十六进制字符串
    private static String getFileContent(String filepath) {
        InputStream fis = null;
        byte[] b = new byte[28];
        try {
            fis = new FileInputStream(filepath);
            // Bytes the stream does not fill keep their initial zero, so the header string is
            // always 56 hex digits.
            fis.read(b, 0, b.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytesToHexString(b);
    }

    /**
     * 通过读文件头获取文件的类型，无法识别则返回null
     */
    public static FileType getType(String filePath) {
        String fileHead = getFileContent(filePath);
        if (fileHead == null || fileHead.length() == 0) {
            return null;
        }
        // The header is upper-cased before matching. FileType.values() follows declaration order,
        // so the first constant whose value prefixes the header wins.
        fileHead = fileHead.toUpperCase(Locale.CHINA);
        FileType[] fileTypes = FileType.values();//获取到所有的枚举
        for(FileType type : fileTypes){
            if(fileHead.startsWith(type.getValue())){
                return type;
            }
        }
        return null;

    }
}
