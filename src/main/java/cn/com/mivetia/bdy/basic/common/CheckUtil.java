/*
 * Validates user input against two patterns compiled once for the class, and null input is
 * rejected before matching.
 */
package cn.com.mivetia.bdy.basic.common;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {
    /**
     * The pattern needs a 1, then a digit from 3 to 9, then nine more digits, 11 digits in all. A
     * second digit of 2 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The lookaheads demand at least one digit and one letter. For example, abc123 passes and
     * abcdef fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}$");

    /**
     * 中国大陆 11 位手机号
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 6-20 位，同时包含数字和字母
     */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
