package com.example.threelibrary.util;

import java.util.regex.Pattern;

/**
 * Checks the phone numbers typed on the sign-in screens (mainland China mobile numbers).
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
