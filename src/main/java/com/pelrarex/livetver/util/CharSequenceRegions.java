package com.pelrarex.livetver.util;

public class CharSequenceRegions {

    /**
     * Compares len chars of one from toffset with other from ooffset. A String pair goes to
     * String.regionMatches; any other pair is compared char by char, where an out-of-range offset
     * makes charAt throw.
     */
    static boolean regionMatches2(CharSequence one, boolean ignoreCase, int toffset, CharSequence other, int ooffset, int len) {

        boolean result = false;
        if (one instanceof String && other instanceof String) {
            result = ((String) one).regionMatches(ignoreCase, toffset, (String) other, ooffset, len);
        } else {
            while (len-- > 0) {
                char c1 = one.charAt(toffset++);
                char c2 = other.charAt(ooffset++);
                if (c1 == c2)
                    continue;
                // If characters don't match but case may be ignored,
                // try converting both characters to uppercase.
                // If the results match, then the comparison scan should
                // continue.
                if (ignoreCase) {
                    char u1 = Character.toUpperCase(c1);
                    char u2 = Character.toUpperCase(c2);
                    if (u1 == u2)
                        continue;
                    // As a last check, compare the lowercase forms of both characters.
                    if (Character.toLowerCase(c1) == Character.toLowerCase(c2))
                        continue;
                }
                break;
            }

            // len ends at -1 only when every char matched; a break leaves it at 0 or more. A zero
            // or negative len matches.
            result = len < 0;
        }
        return result;
    }
}
