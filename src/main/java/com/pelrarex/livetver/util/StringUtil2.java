package com.pelrarex.livetver.util;

import java.util.regex.Pattern;

public class StringUtil2 {

    /**
     * Matches a space, a no-break space or any other whitespace, plus the whitespace run after it.
     */
    private static final Pattern spacePattern = Pattern.compile("(?: |\\u00A0|\\s|[\\s&&[^ ]])\\s*");

    /**
     * @param str
     * @return boolean
     */
    public static boolean isEmptyOrNull(CharSequence str) {
        // equals("null") matches only a String, so a StringBuilder holding "null" is not treated
        // as empty.
        if(str == null || str.length() == 0 || str.equals("null")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * @param str
     * @return boolean
     */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmptyOrNull(str);
    }

    /**
     * @param cs1
     * @param cs2
     * @return boolean
     */
    public static boolean equalsText(CharSequence cs1, CharSequence cs2) {
        // Same reference, including both null, counts as equal.
        if(cs1 == cs2) {
            return true;
        }else if(cs1 == null || cs2 == null) {
            return false;
        }else if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }else {
            // Other CharSequence types are compared over the longer of the two lengths.
            return CharSequenceRegions.regionMatches2(cs1, false, 0, cs2, 0, Math.max(cs1.length(), cs2.length()));
        }
    }


    /**
     * @param source
     * @param suffix
     * @return String
     */
    public static String removeSuffix(String source, String suffix) {
        if(!isEmptyOrNull(source)
                && !isEmptyOrNull(suffix) && source.endsWith(suffix)) {
            // Removes one suffix only: ("a.mp4", ".mp4") gives "a".
            return source.substring(0, source.length() - suffix.length());
        }
        return source;
    }

    /**
     * <p>Replaces all occurrences of a String within another String.</p>
     *
     * <p>A <code>null</code> reference passed to this method is a no-op.</p>
     *
     * <pre>
     * replace(null, *, *)        = null
     * replace("", *, *)          = ""
     * replace("any", null, *)    = "any"
     * replace("any", *, null)    = "any"
     * replace("any", "", *)      = "any"
     * replace("aba", "a", null)  = "aba"
     * replace("aba", "a", "")    = "b"
     * replace("aba", "a", "z")   = "zbz"
     * </pre>
     *
     * @param text  text to search and replace in, may be null
     * @param searchString  the String to search for, may be null
     * @param replacement  the String to replace it with, may be null
     * @return the text with any replacements processed,
     *  <code>null</code> if null String input
     * @see #replaceLimited(String, String, String, int)
     */
    public static String replace(String text, String searchString, String replacement) {
        return replaceLimited(text, searchString, replacement, -1);
    }

    /**
     * <p>Replaces a String with another String inside a larger String,
     * for the first <code>max</code> values of the search String.</p>
     *
     * <p>A <code>null</code> reference passed to this method is a no-op.</p>
     *
     * <pre>
     * replaceLimited(null, *, *, *)         = null
     * replaceLimited("", *, *, *)           = ""
     * replaceLimited("any", null, *, *)     = "any"
     * replaceLimited("any", *, null, *)     = "any"
     * replaceLimited("any", "", *, *)       = "any"
     * replaceLimited("any", *, *, 0)        = "any"
     * replaceLimited("abaa", "a", null, -1) = "abaa"
     * replaceLimited("abaa", "a", "", -1)   = "b"
     * replaceLimited("abaa", "a", "z", 0)   = "abaa"
     * replaceLimited("abaa", "a", "z", 1)   = "zbaa"
     * replaceLimited("abaa", "a", "z", 2)   = "zbza"
     * replaceLimited("abaa", "a", "z", -1)  = "zbzz"
     * </pre>
     *
     * @param text  text to search and replace in, may be null
     * @param searchString  the String to search for, may be null
     * @param replacement  the String to replace it with, may be null
     * @param max  maximum number of values to replace, or <code>-1</code> if no maximum
     * @return the text with any replacements processed,
     *  <code>null</code> if null String input
     */
    public static String replaceLimited(String text, String searchString, String replacement, int max) {
        // Because isEmptyOrNull treats "null" as empty, text "null" comes back unchanged and a
        // search for "null" replaces nothing.
        if (isEmptyOrNull(text)
                || isEmptyOrNull(searchString)
                || replacement == null
                || max == 0) {
            return text;
        }
        int start = 0;
        int end = text.indexOf(searchString, start);
        if (end == -1) {
            return text;
        }
        int replLength = searchString.length();
        int increase = replacement.length() - replLength;
        increase = (increase < 0 ? 0 : increase);
        // Size hint only: growth is counted only for longer replacements and assumes 16 hits when
        // unlimited, else max capped at 64; e.g. "a" to "abc" unlimited reserves 32 extra.
        int capacity = max < 0 ? 16 : max > 64 ? 64 : max;
        increase *= capacity;
        StringBuilder buf = new StringBuilder(text.length() + increase);
        while (end != -1) {
            buf.append(text.substring(start, end)).append(replacement);
            start = end + replLength;
            // A negative max never reaches 0 here, so every occurrence is replaced.
            if (--max == 0) {
                break;
            }
            end = text.indexOf(searchString, start);
        }
        buf.append(text.substring(start));
        return buf.toString();
    }

    /**
     * <p>Returns either the passed in value,
     * or if it is <code>null</code>, empty or <code>"null"</code>, the value of <code>defaultStr</code>.</p>
     *
     * <pre>
     * defaultIfEmpty(null, "NULL")  = "NULL"
     * defaultIfEmpty("", "NULL")    = "NULL"
     * defaultIfEmpty("bat", "NULL") = "bat"
     * </pre>
     *
     * @param str  the value to check, may be null
     * @param defaultStr  the default value to return
     *  if the input is empty, may be null
     * @return the passed in value, or the default if it was empty
     */
    public static <T extends CharSequence> T defaultIfEmpty(T str, T defaultStr) {
        // Text "null" also falls back to defaultStr.
        return StringUtil2.isEmptyOrNull(str) ? defaultStr : str;
    }
}
