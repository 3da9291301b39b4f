/*
 * Describes one key/value rule and tests candidate values against it. keyMatch checks whether a
 * key names this rule, and valueMatch compares a candidate with the stored value using the
 * operator in type: string equality, comma-list membership, or integer ordering.
 */
package com.vivo.vreader.novel.cashtask.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Condition implements Serializable {

    // 等于
    public static final int TYPE_EQUALS = 1;

    // 不等于
    public static final int TYPE_NOT_EQUALS = 2;

    // 包含 支持多值，用逗号分割
    public static final int TYPE_CONTAIN = 3;

    // 不包含 支持多值，用逗号分割
    public static final int TYPE_NOT_CONTAIN = 4;

    // 大于
    public static final int TYPE_GREATER = 5;

    // 小于
    public static final int TYPE_LESS = 6;

    // 大于等于
    public static final int TYPE_GREATER_EQUALS = 7;

    // 小于等于
    public static final int TYPE_LESS_EQUALS = 8;


    private String key;
    private int type;
    private String value;

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches only when both keys are non-empty and exactly equal, so an empty or null key never
     * matches.
     */
    public boolean keyMatch(String key) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(this.key) && key.equals(this.key)) {
            return true;
        }
        return false;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean valueMatch(String value) {
        // An empty candidate or an empty stored value fails every operator, including the negated
        // ones, so NOT_EQUALS against an empty value returns false.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(this.value)) {
            return false;
        }

        int number_target = 0, number_source = 0;

        switch (type) {
            case TYPE_EQUALS:
                return value.equals(this.value);
            case TYPE_NOT_EQUALS:
                return !value.equals(this.value);
            case TYPE_CONTAIN:
                // The stored value is split on commas without trimming: for "3,5,7" the candidate
                // "5" matches but " 5" does not.
                return Arrays.asList(this.value.split(",")).contains(value);
            case TYPE_NOT_CONTAIN:
                return !Arrays.asList(this.value.split(",")).contains(value);
            case TYPE_GREATER:
                // Both sides are parsed as int, and a non-number or out-of-range value returns
                // false. Example: stored "10" and candidate "12" give 12 > 10, which is true.
                try {
                    number_target = Integer.parseInt(value);
                    number_source = Integer.parseInt(this.value);
                } catch (NumberFormatException e) {
                    return false;
                }
                // The candidate is the left operand in every comparison, so LESS with stored "10"
                // accepts "9".
                return number_target > number_source;
            case TYPE_LESS:
                try {
                    number_target = Integer.parseInt(value);
                    number_source = Integer.parseInt(this.value);
                } catch (NumberFormatException e) {
                    return false;
                }
                return number_target < number_source;
            case TYPE_GREATER_EQUALS:
                try {
                    number_target = Integer.parseInt(value);
                    number_source = Integer.parseInt(this.value);
                } catch (NumberFormatException e) {
                    return false;
                }
                return number_target >= number_source;
            case TYPE_LESS_EQUALS:
                try {
                    number_target = Integer.parseInt(value);
                    number_source = Integer.parseInt(this.value);
                } catch (NumberFormatException e) {
                    return false;
                }
                return number_target <= number_source;
        }
        // An unknown type, including the default 0 of a fresh object, never matches.
        return false;
    }
}
