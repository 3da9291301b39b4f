/*
 * Checks signatures taken from cookies, query strings or request parameters, and creates new ones.
 * Each source is reduced to a sign string and a list of other values, which checkSign signs again
 * and compares. Versions other than "1" sort the values first, so parameter order does not matter
 * for them. getSign always signs with version "2" and sorted values.
 */
package com.belvitro.iqoo.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class VivoSign {
    public static final String DEF_VERSION = "1";
    public static final String VERSION = "2";
    public static final String VERSION_SELF = "3";

    public static Boolean checkCookiesSign(String signName, HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            cookies = new Cookie[0];
        }
        List<String> values = new ArrayList<>();
        String signValue = "";
        for (Cookie cookie : cookies) {
            String matchString = cookie.getValue();
            // The cookie with signName supplies the signature; every cookie except JSESSIONID
            // supplies a value.
            if (signName.equals(cookie.getName())) {
                signValue = SignUtil.decode(matchString);
            } else if (!"JSESSIONID".equalsIgnoreCase(cookie.getName())) {
                if (matchString == null) {
                    values.add("");
                } else {
                    values.add(SignUtil.decode(matchString));
                }
            }
        }
        return checkSign(signValue, values);
    }

    public static Boolean checkSign(String sign, List<String> values) {
        if (sign != null) {
            String[] v1 = sign.split("\\|");
            // The sign must have exactly one "|" and a version present in KEYS, so "3" is refused
            // here.
            if (v1.length == 2 && values != null && Sign.KEYS.containsKey(v1[0])) {
                String version = v1[0];
                // Version "1" keeps the values in arrival order; other versions sort them before
                // signing.
                return Boolean.valueOf(sign.equals(SignUtil.getStringSign(version, SignUtil.getStringArray(values, Boolean.valueOf(!DEF_VERSION.equals(version))))));
            }
        }
        return false;
    }

    public static Boolean checkSign(String s, String query) {
        Map<String, String> map = SignUtil.getQueryArgs(query);
        if (map == null) {
            return false;
        }
        // Removing the sign key leaves only the values to check; a missing key gives a null sign
        // and false.
        String sign = map.remove(s);
        List<String> values = new ArrayList<>();
        values.addAll(map.values());
        return checkSign(sign, values);
    }

    public static Boolean checkSign(String s, HttpServletRequest request) {
        Map<String, String[]> requestMap = request.getParameterMap();
        List<String> values = new ArrayList<>();
        String signValue = "";
        for (Map.Entry<String, String[]> entry : requestMap.entrySet()) {
            String[] strArr = entry.getValue();
            // The first value of the sign parameter is used. Other parameters count only with
            // exactly one value; those with several values are left out.
            if (s.equals(entry.getKey())) {
                signValue = strArr[0];
            } else if (strArr == null) {
                values.add("");
            } else if (strArr.length == 1) {
                values.add(strArr[0]);
            }
        }
        return checkSign(signValue, values);
    }

    /**
     * Sorts the caller's list in place as a side effect; any failure or a null list gives "".
     */
    public static String getSign(List<String> list) {
        if (list != null) {
            try {
                return SignUtil.getStringSign(VERSION, SignUtil.getStringArray(list, (Boolean) true));
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Unlike checkSign, this does not require the version in KEYS, so version "3" with selfKey can
     * be checked.
     */
    public static Boolean checkSelfSign(String sign, List<String> values, String selfKey) {
        if (sign != null) {
            String[] v1 = sign.split("\\|");
            if (v1.length == 2 && values != null) {
                String version = v1[0];
                return Boolean.valueOf(sign.equals(SignUtil.getStringSign(version, SignUtil.getStringArray(values, Boolean.valueOf(!DEF_VERSION.equals(version))), selfKey)));
            }
        }
        return false;
    }
}
