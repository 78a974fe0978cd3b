package com.example.my.car.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks and the image addresses of an HTML text.
 */
public class StringUtil {

    private static final Pattern IMG_SRC =
            Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * True when the text is not null and holds more than white space.
     */
    public static boolean isNotBlankAndEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * True for a mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobilephone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The src of each img tag in the HTML text, in order; empty when there is none or no text.
     */
    public static List<String> getImgStr(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }
}
