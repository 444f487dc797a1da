package com.soltefen.mobile.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Convenience utility class used for comparing device os version with configuration based version
 */
public final class VersionNumber implements Comparable {

    /**
     * Only the first run of digits in each dot-separated part is used.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("[0-9]+");

    /**
     * Parts are never null after construction; a part with no digits becomes 0.
     */
    private Integer[] parts;

    /**
     * Constructor receiving number instance.
     *
     * @param numb number to represent as version
     */
    private VersionNumber(Number numb) {
        // Numbers go through toString: 7.1 becomes [7, 1] and 9 becomes [9]. A null argument
        // throws NullPointerException.
        this(numb.toString());
    }

    /**
     * Constructor receiving string instance.
     *
     * @param version string to represent as version
     */
    public VersionNumber(String version) {
        //PATTERN OF VERSION: digit...dot...digit..alphas...dot....digit.....
        String[] strings = version.split(Pattern.quote("."));
        parts = new Integer[strings.length];
        // A single part must be purely numeric: "10" parses, while "10a" throws
        // NumberFormatException.
        if (parts.length == 1) {
            parts[0] = Integer.parseInt(strings[0]);
        }
        else {
            // Example: "8.1.0-rc2" becomes [8, 1, 0], and "7.a" becomes [7, 0].
            for (int i = 0; i < strings.length; i++) {
                Matcher matcher = DIGITS_PATTERN.matcher(strings[i]);
                while (matcher.find()) {
                    String digits = matcher.group(0);
                    try {
                        // A digit run too large for an int is skipped in favour of the next run in
                        // the same part.
                        parts[i] = Integer.parseInt(digits);
                        break;
                    }
                    catch (NumberFormatException ex) {
                        // skip the alphas
                    }
                }
                if (parts[i] == null) {
                    parts[i] = 0;
                }
            }
        }
    }

    /**
     * Create version number instance from given object.
     *
     * @param inputObj object to be represented as {@link VersionNumber} instance
     * @return {@link VersionNumber} instance
     */
    static VersionNumber fromObject(Object inputObj) {
        if (inputObj instanceof String) {
            return new VersionNumber((String) inputObj);
        }
        // Anything that isn't a String must be a Number, otherwise the cast throws.
        return new VersionNumber((Number) inputObj);
    }

    /**
     * Convert each one of collection items into version object.
     *
     * @param coll collections of object/s
     * @return collection of version objects
     */
    static Collection<VersionNumber> fromCollection(Collection<?> coll) {
        Collection<VersionNumber> res = new ArrayList<>();
        for (Object o : coll) {
            res.add(fromObject(o));
        }
        return res;
    }


    /**
     * Compares the values of 2 version numbers.
     *
     * @param another the other version to compare
     * @return 1 if this instance is greater than the param,
     * 0 if they are equal, otherwise return -1
     */
    public final int compareVersion(VersionNumber another) {
        Integer[] arr1, arr2;
        // sign is the result when only the longer version still has non-zero parts: 1 if that is
        // this instance, -1 otherwise.
        int       sign = -1;
        // deciding which number has more section -- the smaller one should pad with zeros for comparison
        if (parts.length >= another.parts.length) {
            arr1 = another.parts;
            arr2 = parts;
            sign = 1;
        }
        else {
            arr1 = parts;
            arr2 = another.parts;
        }

        int i = 0;
        // The shared prefix is compared part by part: 7.2 is greater than 7.1.9.
        while (i < arr1.length) {
            if (parts[i] > another.parts[i]) {
                return (1);
            } else if (parts[i] < another.parts[i]) {
                return (-1);
            }
            i++;
        }
        // Remaining parts of the longer version count only if non-zero: 7.1 equals 7.1.0, and
        // 7.1.2 is greater than 7.1.
        while (i < arr2.length) {
            if (arr2[i] != 0) {
                return (sign);
            }
            i++;
        }
        return (0);
    }

    /**
     * Compares with Object instance of {@link VersionNumber} only.
     *
     * @param  o {@link VersionNumber} instance
     * @return 1 if this instance is greater than the param,
     *         0 if they are equal,
     *        otherwise return -1
     */
    @Override
    public final int compareTo(Object o) {
        return compareVersion((VersionNumber) o);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality follows compareVersion, so 7.1 equals 7.1.0.
        return (obj instanceof VersionNumber) && ((compareVersion((VersionNumber) obj)) == 0);
    }

    @Override
    public final int hashCode() {
        // Trailing zero parts are ignored so that equal versions such as 7.1 and 7.1.0 hash alike.
        int end = parts.length;
        while (end > 0 && parts[end - 1] == 0) {
            end--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, end));
    }
}
