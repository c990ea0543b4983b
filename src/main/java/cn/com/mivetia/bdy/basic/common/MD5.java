/*
 * Hashes the string's bytes, taken in the platform default charset, with MD5 and returns 32
 * lowercase hex digits. A null or empty input gives "".
 */
package cn.com.mivetia.bdy.basic.common;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32位md5加密
     */
    public static String md5(String password) {

        if(TextUtils.isEmpty(password))
            return "";

        //返回变量
        String md5code = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(password.getBytes());

            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                // The mask turns the signed byte into 0 to 255; for example, -1 becomes 255, which
                // is "ff".
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // Single-digit values are zero-padded, so 10 becomes "0a" and the result stays 32
                // characters long.
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }

            // 标准的md5加密后的结果
            md5code = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method returns "".
            e.printStackTrace();
        }
        return md5code;
    }
}
