/*
 * Maps a URL to a file path under a cache root directory whose location comes from a system
 * property. cachePath keeps the URL's host, path and query, while cachePathWithTimestamp puts a
 * timestamp and a flag-chosen suffix in place of the path. Both build the raw path, swap
 * characters that are unsafe in file names, cut the result to 240 characters, apply the same
 * string substitutions and finish in neutralizeDotSegments. The static initializer must fill
 * encodedStrings before cacheRoot, because cacheRoot reads element 7. createParentDirs can then
 * make the directories a returned path needs.
 */
package com.lorsano.filehandling;

import com.lorsano.newtreemodel.NewCanalNode;

import java.io.File;
import java.net.URL;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class WebToFileUtils
{
    static Logger log;
    static String cacheRoot;
    /**
     * Built once by decodeChars at class load. Indexes 0 and 3 are appended after a trailing
     * slash, 4 and 6 are the timestamp suffixes, 5 starts the log message and 7 names the system
     * property read for cacheRoot.
     */
    private static String[] encodedStrings;

    static {
        WebToFileUtils.encodedStrings = new String[] { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")) };
        WebToFileUtils.cacheRoot = String.valueOf(System.getProperty(WebToFileUtils.encodedStrings[7])) + File.separatorChar + decodeChars(toXorChars(""));
        WebToFileUtils.log = Logger.getLogger(WebToFileUtils.class.getName());
    }

    public static String cachePath(final URL url) {
        final StringBuffer filePath = new StringBuffer();
        filePath.append(WebToFileUtils.cacheRoot);
        filePath.append(File.separatorChar);
        filePath.append(url.getHost());
        filePath.append(File.separatorChar);
        filePath.append(url.getFile());
        final String query = url.getQuery();
        if (query != null && !query.equals("")) {
            filePath.append(File.separatorChar);
            filePath.append(query);
        }
        // The trailing slash is checked before the loop below, which may turn it into a platform
        // separator.
        if (filePath.charAt(filePath.length() - 1) == '/') {
            filePath.append(WebToFileUtils.encodedStrings[0]);
        }
        // Replace characters that are not safe in file names
        for (int i = 0; i < filePath.length(); ++i) {
            final char c = filePath.charAt(i);
            char replacement = 0;
            if (c == '/') {
                replacement = File.separatorChar;
            }
            else if (c == '%') {
                replacement = '_';
            }
            else if (c == '(' || c == ')' || c == '$' || c == '#' || c == '|' || c == '*' || c == '@' || c == '<' || c == '>' || c == '*' || c == '@' || c == ';') {
                replacement = File.separatorChar;
            }
            else if (c == ':') {
                // A colon at index 0 or 1 is kept, as in a drive prefix like C:, and any later
                // colon becomes a separator.
                if (i > 1) {
                    replacement = File.separatorChar;
                }
            }
            // This runs after the else-if chain, so these characters always become '_' even when a
            // branch above matched them. For example, the query a=1&b=2 becomes a_1_b_2.
            if (c == '?' || c == '=' || c == '&' || c == '$') {
                replacement = '_';
            }
            // A zero replacement means the character is kept. Where the separator is '/', a '/'
            // maps to itself and no write happens.
            if (replacement != 0 && replacement != c) {
                filePath.setCharAt(i, replacement);
            }
        }
        String truncatedPath = filePath.toString();
        // A 300-character path keeps only its first 240 characters, which can cut the last segment
        // short.
        if (truncatedPath.length() > 240) {
            truncatedPath = truncatedPath.substring(0, 240);
        }
        final String s = truncatedPath.replaceFirst("", WebToFileUtils.encodedStrings[1]).replaceAll("", "")
                .replaceAll(WebToFileUtils.encodedStrings[1], "").replaceAll(WebToFileUtils.encodedStrings[2], "");
        // While the NewCanalNode flag is set, each call also increments the static
        // SafeSaveDialog.mode.
        if (NewCanalNode.flag) {
            SafeSaveDialog.mode++;
        }
        return neutralizeDotSegments(s);
    }

    /**
     * Follows the same steps as cachePath, but the URL's file part is replaced by the timestamp
     * plus encodedStrings[6] when b is true, or encodedStrings[4] otherwise. Each timestamp
     * therefore gets its own path under the host.
     */
    public static String cachePathWithTimestamp(final URL url, final long timestamp, final boolean b) {
        WebToFileUtils.log.info(WebToFileUtils.encodedStrings[5] + WebToFileUtils.cacheRoot);
        final StringBuffer sb = new StringBuffer();
        sb.append(WebToFileUtils.cacheRoot);
        sb.append(File.separatorChar);
        sb.append(url.getHost());
        sb.append(File.separatorChar);
        sb.append(timestamp);
        if (b) {
            sb.append(WebToFileUtils.encodedStrings[6]);
        }
        else {
            sb.append(WebToFileUtils.encodedStrings[4]);
        }
        final String query = url.getQuery();
        if (query != null && !query.equals("")) {
            sb.append(File.separatorChar);
            sb.append(query);
        }
        if (sb.charAt(sb.length() - 1) == '/') {
            sb.append(WebToFileUtils.encodedStrings[3]);
        }
        // Replace characters that are not safe in file names
        for (int i = 0; i < sb.length(); ++i) {
            final char c = sb.charAt(i);
            char replacement = 0;
            if (c == '/') {
                replacement = File.separatorChar;
            }
            else if (c == '%') {
                replacement = '_';
            }
            else if (c == '(' || c == ')' || c == '$' || c == '#' || c == '|' || c == '*' || c == '@' || c == '<' || c == '>' || c == '*' || c == '@' || c == ';') {
                replacement = File.separatorChar;
            }
            else if (c == ':') {
                if (i > 1) {
                    replacement = File.separatorChar;
                }
            }
            if (c == '?' || c == '=' || c == '&' || c == '$') {
                replacement = '_';
            }
            if (replacement != 0 && replacement != c) {
                sb.setCharAt(i, replacement);
            }
        }
        String truncatedPath = sb.toString();
        if (truncatedPath.length() > 240) {
            truncatedPath = truncatedPath.substring(0, 240);
        }
        final String s = truncatedPath.replaceFirst("", WebToFileUtils.encodedStrings[1]).replaceAll("", "")
                .replaceAll(WebToFileUtils.encodedStrings[1], "").replaceAll(WebToFileUtils.encodedStrings[2], "");
        return neutralizeDotSegments(s);
    }

    private static String neutralizeDotSegments(final String path) {
        // Only the part after cacheRoot is rewritten, so dots inside the root itself are kept.
        final int start = path.startsWith(WebToFileUtils.cacheRoot) ? WebToFileUtils.cacheRoot.length() : 0;
        final StringBuilder sb = new StringBuilder(path.substring(0, start));
        // A limit of -1 keeps trailing empty segments, so the rejoined path has the same number of
        // separators.
        final String[] parts = path.substring(start).split(Pattern.quote(String.valueOf(File.separatorChar)), -1);
        for (int i = 0; i < parts.length; ++i) {
            if (i > 0) {
                sb.append(File.separatorChar);
            }
            String part = parts[i];
            // A segment made only of dots, possibly with spaces, has each dot turned into '_', so
            // '..' becomes '__' and '.' becomes '_'. A segment like that can then no longer name
            // the current or parent directory. Empty segments from doubled separators pass through
            // unchanged.
            if (part.length() > 0 && part.replace(".", "").trim().length() == 0) {
                part = part.replace('.', '_');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Creates every missing directory above the file path s by cutting s at its last separator. s
     * must contain a separator, because with none n stays -1 and substring(0, -1) throws.
     */
    public static void createParentDirs(final String s) {
        int n = -1;
        for (int i = s.length() - 1; i >= 0; --i) {
            if (s.charAt(i) == File.separatorChar) {
                n = i;
                break;
            }
        }
        // mkdirs reports failure or existing directories only through its return value, which is
        // ignored here.
        new File(s.substring(0, n)).mkdirs();
    }

    /**
     * Only a one-character string is changed, by XOR with 'A'. Empty or longer input comes back as
     * its unchanged char array.
     */
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char)(charArray[0] ^ 'A');
        }
        return charArray;
    }

    /**
     * XORs each character in place with a key that cycles through five fixed characters by index
     * modulo 5, then interns the resulting string.
     */
    private static String decodeChars(final char[] array) {
        for (int i = 0, length = array.length; i < length; ++i) {
            final char c3;
            switch (i % 5) {
                case 0: {
                    c3 = '2';
                    break;
                }
                case 1: {
                    c3 = '<';
                    break;
                }
                case 2: {
                    c3 = 'O';
                    break;
                }
                case 3: {
                    c3 = '\u0011';
                    break;
                }
                default: {
                    c3 = 'A';
                    break;
                }
            }
            array[i] = (char)(array[i] ^ c3);
        }
        return new String(array).intern();
    }
}
