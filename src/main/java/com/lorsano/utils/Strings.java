/*
 * Provides static text helpers for wrapping, stripping, escaping, truncating, blank checks and
 * literal substring replacement. The static initializer builds a table of constant strings once,
 * by XORing each character with a repeating five-character key. The helpers splice fixed slots of
 * that table into their output, and class initialization fills it before any helper can run.
 * replace is the core literal replacement that replaceEach, replaceAllOccurrences and truncate
 * delegate to.
 */
package com.lorsano.utils;

import java.util.Locale;
import java.util.Vector;

public class Strings {

    public static final String CAT_TOKENIZER;
    public static final String AUTH_TOKENIZER;

    /**
     * Ten constants indexed 0 to 9. Each helper reads fixed slots, so the order of assignment in
     * the static block fixes what each index means.
     */
    private static String[] decodedStrings;

    /**
     * The key repeats every five characters: character i is XORed with KEY[i % 5], so for example
     * character 7 uses KEY[2].
     */
    private static final char[] KEY = {111, 68, 104, 1, 29};

    // String constants are stored XOR-encoded and decoded once when the class loads.
    static {
        CAT_TOKENIZER = decode("");
        AUTH_TOKENIZER = decode("");
        String[] vals = new String[10];
        vals[0] = decode("");
        vals[1] = decode("");
        vals[2] = decode("");
        vals[3] = decode("");
        vals[4] = decode("");
        vals[5] = decode("");
        vals[6] = decode("");
        vals[7] = decode("");
        vals[8] = decode("");
        vals[9] = decode("");

        decodedStrings = vals;
    }

    /**
     * XOR is its own inverse, so the same loop turns stored text back into the constant. Interning
     * makes equal constants share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
        }
        return new String(chars).intern();
    }


    /**
     * The result is slot 0, then text, then slot 2, then text again, then slot 1, so the text
     * appears twice between three constant pieces.
     */
    public static String wrapTwice(String text) {
        StringBuffer sb = new StringBuffer();
        sb.append(decodedStrings[0]);
        sb.append(text);
        sb.append(decodedStrings[2]);
        sb.append(text);
        sb.append(decodedStrings[1]);
        return sb.toString();
    }


    public static String stripTokens(String text) {
        // replaceAll reads slots 7 and 8 as regular expressions, not literal text, and plain
        // spaces are removed last. A null text throws NullPointerException.
        return text.replaceAll(decodedStrings[7], "").replaceAll(decodedStrings[8], "").replaceAll(" ", "");
    }

    /**
     * Copies the specified Strings into a Vector and returns the Vector.
     *
     * @param strings An array of Strings.
     * @return A Vector that contains the Strings of the array.
     */
    public static Vector toVector(String[] strings) {
        Vector vector = new Vector();
        for (int i = 0; i < strings.length; i++) {
            vector.add(strings[i]);
        }
        return vector;
    }

    /**
     * Keeps printable ASCII and whitespace characters and replaces every other
     * character by an escaped hexadecimal code.
     *
     * @param s String.
     * @return Escaped String.
     */
    public static String escapeNonPrintable(String s) {
        StringBuffer stringBuffer = new StringBuffer();
        String hexString = "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // check for normal characters
            int val = c;
            // Codes 32 to 126 are printable ASCII, and whitespace such as tab or newline is also
            // kept as is. Control and non-ASCII characters go to the escape branch.
            if ((val >= 32 && val <= 126) || Character.isWhitespace(c)) {
                stringBuffer.append(c);
            } else {
                stringBuffer.append(decodedStrings[6]);
                // The mask keeps the value within 0 to 65535, giving one to four hex digits. For
                // example 'é' (233) gives "e9", which has two digits, so slot 5 is added before
                // the uppercase "E9". A code of 1 gives "1" and gets no slot 5.
                hexString = Integer.toHexString(s.charAt(i) & 0xFFFF);
                if (hexString.length() == 2) {
                    stringBuffer.append(decodedStrings[5]);
                }
                stringBuffer.append(hexString.toUpperCase(Locale.ENGLISH));
                stringBuffer.append("");
            }
        }
        s = new String(stringBuffer);
        return s;
    }

    public static String truncateAtWord(final String target, final int maxLength) {
        // Text with no space is returned unchanged, whatever its length.
        if (target.indexOf(' ') != -1) {
            // Only strictly shorter text is returned as it is. For example "a b" with maxLength 3
            // is still cut to "a b", then the backward scan finds the space at index 1 and returns
            // "a" plus slot 4.
            if (target.length() < maxLength) {
                return target;
            }
            String shortTarget = target.substring(0, maxLength);
            // Scans back from the last kept character to the last space. If the first maxLength
            // characters have no space, the hard cut is returned without slot 4.
            for (int j = maxLength - 1; j >= 0; j--) {
                char charAt = shortTarget.charAt(j);
                if (charAt == ' ') {
                    return new StringBuilder(shortTarget.substring(0, j)).append(decodedStrings[4]).toString();
                }
            }
            return shortTarget;
        }
        return target;
    }

    public static boolean isNotEmpty(String str) {
        if (str == null) {
            return false;
        }
        // A string of only spaces still counts as not empty here.
        return !str.equals("");
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // Only exact matches count as blank: a single space, a newline, a tab, the empty string,
        // or the value of the system property named by slot 9. Two spaces are not blank, and an
        // unset property gives null, which matches nothing.
        return str.equals(" ") || str.equals("\n") || str.equals(System.getProperty(decodedStrings[9])) || str.equals("\t") || str.equals("") || str.equals("");
    }

    public static String truncate(String str, int i, boolean z) {
        if (z) {
            str = replace(str, "", decodedStrings[3]);
        }
        // Text at least i long becomes its first i characters plus slot 4, so the result can be
        // longer than i. For example "hello" with i = 5 still gets slot 4 appended.
        if (str.length() >= i) {
            str = new StringBuilder(String.valueOf(str.substring(0, i))).append(decodedStrings[4]).toString();
        }
        return str;
    }

    /**
     * Pairs are applied in order, each to the previous result, so a later pair can match text an
     * earlier one inserted. strArr2 must be at least as long as strArr.
     */
    public static String replaceEach(String source, String[] strArr, String[] strArr2) {
        for (int i = 0; i < strArr.length; i++) {
            source = replace(source, strArr[i], strArr2[i]);
        }
        return source;
    }

    public static String replaceAllOccurrences(String s, String s1, String s2) {
        return replace(s, s1, s2);
    }

    /**
     * Literal, non-regex replacement. The scan resumes after each match, so inserted text is never
     * rescanned: replace("aaa", "aa", "b") gives "ba". An empty search string returns s unchanged.
     */
    public static String replace(String s, String s1, String s2) {
        int i = 0;
        final StringBuffer str = new StringBuffer(s.length());
        do {
            final int str2;
            if (s1.length() == 0 || (str2 = s.indexOf(s1, i)) < 0) {
                break;
            }
            str.append(s.substring(i, str2));
            str.append(s2);
            i = str2 + s1.length();
        } while (true);
        str.append(s.substring(i));
        return str.toString();
    }
}
