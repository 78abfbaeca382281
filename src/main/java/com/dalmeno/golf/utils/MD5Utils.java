/*
 * Computes MD5 digests of strings, byte arrays and files, rendered as uppercase hex by
 * messageDigestMD5, plus a raw SHA digest of a file. Large files can be hashed from three 5 MB
 * blocks instead of their full content. Failures rarely reach the caller as exceptions: most
 * methods return the current time in milliseconds as a string, while some return an empty string
 * or empty array, so a result is not always a real digest.
 */
package com.dalmeno.golf.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 加密工具类
 */

public final class MD5Utils {

    /**
     * 对字符串进行加密(md5加密)，取32位结果的前16位
     */
    public static final String getPassWordMD5(String pwd) {

        // Keeps the first 16 of the 32 hex characters; if hashing failed the input is a
        // millisecond timestamp and its first half is kept instead, for example 6 of 13 digits.
        String md5Str = getPassWord32MD5(pwd);
        int lenth = md5Str.length() / 2;
        md5Str = md5Str.substring(0, lenth);
        return md5Str;
    }

    /**
     * 对字符串进行32位加密
     */
    public static final String getPassWord32MD5(String pwd) {
        try {
            // getBytes() uses the platform default charset, unlike getStringMD5, which asks for
            // UTF-8; a null pwd throws here and ends in the catch.
            byte[] strTemp = pwd.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            return messageDigestMD5(md);

        } catch (Exception ex) {
            return String.valueOf(System.currentTimeMillis());
        }

    }

    /**
     * 获取文件的md5码
     */
    public static String getFileMD5(File file) {
        return getFileMD5(file, false);
    }

    /**
     * 获取文件的md5码
     * 
     * @param file
     *            文件
     * @param fullHash
     *            是否获取文件所有内容的Hash，
     *            false:15M以下的文件直接获取MD5，15M以上的文件截取头中尾3*5M数据的Hash
     *            true:不管多大，都获取文件所有内容的MD5
     */
    public static String getFileMD5(File file, boolean fullHash) {
        if (null != file && file.exists()) {
            // 15 * 1024 * 1024 is 15,728,640 bytes; files of that size or smaller are always
            // hashed in full.
            if (file.length() > 15 * 1024 * 1024 && !fullHash) {
                // 15M以上的文件截取头中尾3*5M数据的Hash，
                return fileBlockMD5(file);

            } else {
                // 15M以下的文件直接获取MD5
                return getFileMD5128(file);
            }

        } else {
            try {
                // The exception is thrown only to print a stack trace; the caller gets a timestamp
                // string, not an error.
                throw new Exception("要加密的文件有问题");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * 取文件的开头、中间、结尾5M大小的数据进行MD5计算，减少计算的时长 只适合对文件的hash有要求但没有MD5要求那么高的情况
     */
    private static String fileBlockMD5(File file) {
        // 5 * 1048576 is 5,242,880 bytes, read as 640 reads of the 8192-byte buffer per block.
        long byteNum = 5 * 1048576;// 表示一次操作5M，若修改这个数值，请选择1048576的倍数
        long fileLenth = file.length();
        // Splits what lies outside the three blocks evenly between the two gaps; for a 20 MiB file
        // (20,971,520 bytes) that is (20,971,520 - 15,728,640) / 2 = 2,621,440 bytes skipped after
        // the first and the second block. Callers reach this only for files over 15 MiB, so the
        // value is positive.
        long skipLen = (fileLenth - 3 * byteNum) / 2;// 跳过3次扫描后的剩余长度
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            for (int i = 0; i < byteNum / 8192; i++) {
                length = is.read(buffer);
                md.update(buffer, 0, length);
            }
            is.skip(skipLen);
            for (int i = 0; i < byteNum / 8192; i++) {
                length = is.read(buffer);
                md.update(buffer, 0, length);
            }
            is.skip(skipLen);
            for (int i = 0; i < byteNum / 8192; i++) {
                length = is.read(buffer);
                md.update(buffer, 0, length);
            }
            is.close();
            return messageDigestMD5(md.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty string marks failure here, unlike the timestamps returned elsewhere.
        return "";
    }

    /**
     * 对文件加密，32取中位数16加密 file 要加密的文件
     * 
     * @return 加密后的值
     */
    public static String getFileMD564(File file) {
        String md5Str = getFileMD5128(file);
        // A real digest is always 32 characters; any other length means getFileMD5128 returned its
        // timestamp, and a fresh timestamp is returned instead.
        if (md5Str.length() == 32) {
            int lenth = md5Str.length() / 2;
            md5Str = md5Str.substring(0, lenth);
        } else {
            md5Str = String.valueOf(System.currentTimeMillis());
        }
        return md5Str;
    }

    /**
     * 对文件加密 file 要加密的文件
     * 
     * @return 加密后的值
     */
    public static String getFileMD5128(File file) {

        String retval = "";
        FileInputStream fis = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // Reads the whole file in 8 KB chunks until read returns -1.
            while ((length = fis.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, length);
            }
            byte md[] = messagedigest.digest();
            retval = messageDigestMD5(md);
        } catch (Exception e) {
            e.printStackTrace();
            retval = String.valueOf(System.currentTimeMillis());
        } finally {
            try {
                // If opening the file failed, fis is still null and the exception from close is
                // swallowed here.
                fis.close();
            } catch (Exception ex) {
            }
        }
        return retval;
    }

    /**
     * 对文件加密，采用sha算法
     * 
     * @return 加密后的二进制文件
     */
    public static byte[] getFileSHA(File file) {
        byte[] retval = null;
        FileInputStream fis = null;
        try {
            // The name "SHA" selects SHA-1, giving a 20-byte digest; failure yields an empty array
            // rather than null.
            MessageDigest messagedigest = MessageDigest.getInstance("SHA");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, length);
            }
            retval = messagedigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            retval = new byte[0];
        } finally {
            try {
                fis.close();
            } catch (Exception ex) {
            }
        }
        return retval;
    }

    /**
     * 对二进制流加密，32位加密
     * 
     * @return 加密后的值
     */
    public static String getBytesMD5(byte[] b) {
        return getBytesMD5(b, null);
    }

    /**
     * 对二进制流加密，32位加密
     * 
     * @return 加密后的值
     */
    public static String getBytesMD5(byte[] b, byte[] key) {
        String retval = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            // A non-empty key is fed after the data, so the result equals the MD5 of b followed by
            // key.
            if (key != null && key.length > 0) {
                md.update(key);
            }
            retval = messageDigestMD5(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            retval = String.valueOf(System.currentTimeMillis());
        }
        return retval;
    }

    /**
     * 对字符串加密，32位加密
     * 
     * @return 加密后的值
     */
    public static String getStringMD5(String src) {
        String retval = "";
        try {
            // A null src or an encoding failure leaves the empty string as the result.
            byte[] b = src.getBytes("UTF-8");
            retval = getBytesMD5(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Uppercase digits, so every hex string from this class uses A to F, never a to f.
     */
    private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String messageDigestMD5(byte[] data) {
        char str[] = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            // b is sign-extended to int before >>>, so the & 0xf is what keeps only the high
            // nibble; for b = 0xAB (-85) this gives 'A' then 'B', and a 16-byte MD5 becomes 32
            // characters.
            str[i * 2] = hexDigits[b >>> 4 & 0xf];
            str[i * 2 + 1] = hexDigits[b & 0xf];
        }
        return new String(str);
    }

}
