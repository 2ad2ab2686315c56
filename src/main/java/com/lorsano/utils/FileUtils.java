/*
 * Static helpers for files: recursive deletion, name and extension parsing, reading files or
 * streams into text, checked copies, recursive listing filtered by extension and a size label. The
 * copy methods check source and destination before opening any stream, and they report each
 * failure through throwIOException with a prefix taken from the strings table.
 * listFilesByExtension walks directories through collectFiles, which matches names with
 * getExtension(File). The strings table is filled once by the static initializer when the class
 * loads, so every method that reads it sees the final values.
 */
package com.lorsano.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * File manipulation utility class.
 */
public class FileUtils {


    /**
     * Deletes depth-first, so a directory is already emptied by the time its own delete runs. The
     * first child that fails stops the walk and returns false, which leaves the remaining siblings
     * and the parent in place.
     */
    public static boolean deleteRecursive(File path) {
        if (path.isDirectory())
            for (String element : path.list()) {
                boolean success = deleteRecursive(new File(path, element));
                if (!success) {
                    return false;
                }
            }
        return path.delete();
    }


    /**
     * Only the last path segment is used, and only its last dot counts. For example,
     * "dir/archive.tar.gz" gives "archive.tar", and ".bashrc" gives "" because its dot is at index
     * 0.
     */
    public static String getFileNameWithoutExtension(String fileNameWithExtension) {
        File file = new File(fileNameWithExtension);
        String fileName = file.getName();
        int index = fileName.lastIndexOf('.');
        if (index != -1) {
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }


    public static String readFileToString(String filename) throws IOException {
        return readFileToString(new File(filename));
    }


    /**
     * FileReader decodes with the platform default charset. The text is read in chunks of up to
     * 4096 chars and appended in order. Try-with-resources closes the reader even when a read
     * throws.
     */
    public static String readFileToString(File file) throws IOException {
        StringBuffer data = new StringBuffer();
        try (FileReader fileReader = new FileReader(file)) {
            char buffer[] = new char[4096];
            int n;

            while ((n = fileReader.read(buffer)) != -1) {
                data.append(new String(buffer, 0, n));
            }
        }
        return data.toString();
    }


    /**
     * The dot search runs over the whole string, not just the last path segment, and the result
     * keeps the dot. For example, "notes.txt" gives ".txt", and a string with no dot gives "".
     */
    public static String getExtension(String fileNameWithExtension) {
        String extension = "";

        final int index = fileNameWithExtension.lastIndexOf('.');
        if (index != -1) extension = fileNameWithExtension.substring(index);

        return extension;
    }


    /**
     * Unlike the String overload, only File.getName() is searched, so dots in directory names are
     * ignored. The returned extension keeps its dot.
     */
    public static String getExtension(File file) {
        String fileName = file.getName();
        String extension = "";

        final int index = fileName.lastIndexOf('.');
        if (index != -1) extension = fileName.substring(index);

        return extension;
    }


    public static String getNameOrExtension(String fileNameWithExtension, boolean getExtension) {

        // Backslashes are rewritten first so that Windows-style and Unix-style paths both split on
        // '/'. For example, "C:\\docs\\report.pdf" becomes "C:/docs/report.pdf", and its last
        // segment is "report.pdf".
        fileNameWithExtension = fileNameWithExtension.replace('\\', '/');
        int index = fileNameWithExtension.lastIndexOf('/');
        String fileName = fileNameWithExtension;
        if (index != -1) {
            fileName = fileNameWithExtension.substring(index + 1);
        }


        // A name without a dot yields "" in both modes. For "report.pdf" the dot is at index 6,
        // which gives ".pdf" when getExtension is true and "pdf" when it is false.
        index = fileName.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        // With getExtension the dot is kept, otherwise it is dropped
        if (getExtension) {
            return fileName.substring(index);
        }
        return fileName.substring(index + 1);
    }


    /**
     * Same result as the String overload, but the name comes from File.getName(), so splitting
     * follows the platform separator and backslashes are not normalized.
     */
    public static String getNameOrExtension(File file, boolean getExtension) {


        String fileName = file.getName();
        String extension = "";
        int index = fileName.lastIndexOf('.');
        if (index == -1) {

            return extension;
        }
        if (getExtension) {
            extension = fileName.substring(index);
        } else {
            extension = fileName.substring(index + 1);
        }
        return extension;
    }


    /**
     * Decodes with the platform default charset. The stream stays open after this returns, so the
     * caller keeps ownership and must close it.
     */
    public static String readToString(InputStream inputStream) throws IOException {

        StringBuffer data = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(inputStream);

        char[] buffer = new char[4096];
        int n;

        while ((n = reader.read(buffer)) != -1) {
            data.append(new String(buffer, 0, n));
        }
        return data.toString();
    }


    /**
     * Climbs getParentFile() until it returns null. A relative "a/b/c" ends at "a", and an
     * absolute "/x/y" ends at "/".
     */
    public static File getRootDirectory(File child) {
        while (child.getParentFile() != null) {
            child = child.getParentFile();
        }
        return child;
    }


    /**
     * Checks the source in order: it must exist, be a regular file and be readable. A directory
     * destination is resolved to a file of the same name inside it before the destination checks
     * run.
     */
    public static void copyFile(File source, File destination) throws IOException {

        if (!source.exists()) {
            throwIOException(strings[3] + source.getName());
        }
        if (!source.isFile()) {
            throwIOException(strings[6] + source.getName());
        }
        if (!source.canRead()) {
            throwIOException(strings[1] + source.getName());
        }
        if (destination.isDirectory()) {
            destination = new File(destination, source.getName());
        }
        if (destination.exists()) {
            // An existing destination only has to be writable
            if (!destination.canWrite()) {
                throwIOException(strings[5] + destination.getName());
            }
        } else {
            // A bare file name has no parent, so the directory to check is read from the system
            // property whose key is strings[0].
            String par = destination.getParent();
            if (par == null) {
                par = System.getProperty(strings[0]);
            }
            File dir = new File(par);
            if (!dir.exists()) {
                throwIOException(strings[4] + par);
            }
            if (dir.isFile()) {
                throwIOException(strings[2] + par);
            }
            if (!dir.canWrite()) {
                throwIOException(strings[7] + par);
            }
        }

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            // FileOutputStream truncates an existing destination before any bytes are copied.
            // Bytes are copied in chunks of up to 4096.
            output = new FileOutputStream(destination);

            byte buffer[] = new byte[4096];
            int n;

            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } finally {
            // Each close is attempted separately, and a failure is only printed. A close error
            // therefore never replaces an exception from the copy loop and never stops the other
            // stream from being closed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Performs the same checks and copy as the File overload, but the messages use the path
     * strings as given. If the destination is a directory, the strings[5] message still shows the
     * directory path rather than the resolved file.
     */
    public static void copyFile(String source, String destination) throws IOException {

        File fileSource = new File(source);
        File fileDestination = new File(destination);

        if (!fileSource.exists()) {
            throwIOException(strings[3] + source);
        }
        if (!fileSource.isFile()) {
            throwIOException(strings[6] + source);
        }
        if (!fileSource.canRead()) {
            throwIOException(strings[1] + source);
        }
        if (fileDestination.isDirectory()) {
            fileDestination = new File(fileDestination, fileSource.getName());
        }
        if (fileDestination.exists()) {
            // An existing destination only has to be writable
            if (!fileDestination.canWrite()) {
                throwIOException(strings[5] + destination);
            }
        } else {
            String par = fileDestination.getParent();
            if (par == null) {
                par = System.getProperty(strings[0]);
            }
            File dir = new File(par);
            if (!dir.exists()) {
                throwIOException(strings[4] + par);
            }
            if (dir.isFile()) {
                throwIOException(strings[2] + par);
            }
            if (!dir.canWrite()) {
                throwIOException(strings[7] + par);
            }
        }

        FileInputStream fileInput = null;
        FileOutputStream fileOutput = null;
        try {
            fileInput = new FileInputStream(fileSource);
            fileOutput = new FileOutputStream(fileDestination);

            byte buffer[] = new byte[4096];
            int n;

            while ((n = fileInput.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, n);
            }
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The match uses getExtension(File), which includes the dot and ignores case. So ".TXT"
     * matches "notes.txt", while "txt" matches nothing. An empty extension returns every regular
     * file found.
     */
    public static File[] listFilesByExtension(File dir, String extension) {
        Vector files = new Vector();
        collectFiles(files, dir, extension);

        // Vector.toArray returns Object[], so the elements are copied into a typed File[] of the
        // same length.
        Object[] array = files.toArray();
        File[] result = new File[array.length];
        System.arraycopy(array, 0, result, 0, array.length);
        return result;
    }


    /**
     * Sizes under 1024 bytes get the fixed text in strings[9]. Larger sizes use integer division,
     * so 5000 bytes gives 4 followed by strings[8].
     */
    public static String getFormattedSize(File file) {
        String result;
        long fileSize = file.length();

        if (fileSize < 1024) {
            result = strings[9];
        } else {
            result = (fileSize / 1024) + strings[8];
        }
        return result;
    }


    /**
     * Closes the input stream in the finally block, so the caller hands over ownership of input
     * even when the copy fails. An existing dest is truncated.
     */
    public static void copyStreamToFile(InputStream input, File dest) throws IOException {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(dest);

            byte buffer[] = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Every call ends the calling method by throwing an IOException that carries the given
     * message.
     */
    private static void throwIOException(String message) throws IOException {
        throw new IOException(message);
    }


    private static void collectFiles(Vector files, File dir, String extension) {
        // listFiles() returns null when dir is not a directory or cannot be listed. Such a branch
        // is skipped without raising an error.
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            File f = list[i];

            if (f.isDirectory()) {
                // Subdirectories are searched recursively, so their files appear after the files
                // already listed from the parent. Within each directory, the order follows
                // listFiles().
                collectFiles(files, f, extension);
            } else {
                // An empty extension matches every file
                if (extension.equals("")) {
                    files.add(f);
                } else {
                    String fileExtension = FileUtils.getExtension(f);
                    if (fileExtension.equalsIgnoreCase(extension)) {
                        files.add(f);
                    }
                }
            }
        }
    }
    /**
     * Holds ten entries. Index 0 is the key of a system property, indices 1 to 7 are error-message
     * prefixes for the copy checks, and 8 and 9 are used by getFormattedSize. The static
     * initializer below fills them before any method can run.
     */
    private static String[] strings = new String[10];

    // Decodes the message strings
    static {
        // Each character is XORed with a key chosen by its position modulo 5, using 73, 46, 45, 81
        // and 27 in turn. For example, index 6 uses 46. The result is interned as the table entry.
        char[] chars0 = "".toCharArray();
        for (int i = 0, max = chars0.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars0[i] ^= 73;
                case 1 -> chars0[i] ^= 46;
                case 2 -> chars0[i] ^= 45;
                case 3 -> chars0[i] ^= 81;
                default -> chars0[i] ^= 27;
            }
        }
        // The other nine entries are built the same way, each from its own char array, and stored
        // at the index matching that array's number.
        strings[0] = new String(chars0).intern();

        char[] chars1 = "".toCharArray();
        for (int i = 0, max = chars1.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars1[i] ^= 73;
                case 1 -> chars1[i] ^= 46;
                case 2 -> chars1[i] ^= 45;
                case 3 -> chars1[i] ^= 81;
                default -> chars1[i] ^= 27;
            }
        }
        strings[1] = new String(chars1).intern();

        char[] chars2 = "".toCharArray();
        for (int i = 0, max = chars2.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars2[i] ^= 73;
                case 1 -> chars2[i] ^= 46;
                case 2 -> chars2[i] ^= 45;
                case 3 -> chars2[i] ^= 81;
                default -> chars2[i] ^= 27;
            }
        }
        strings[2] = new String(chars2).intern();

        char[] chars3 = "".toCharArray();
        for (int i = 0, max = chars3.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars3[i] ^= 73;
                case 1 -> chars3[i] ^= 46;
                case 2 -> chars3[i] ^= 45;
                case 3 -> chars3[i] ^= 81;
                default -> chars3[i] ^= 27;
            }
        }
        strings[3] = new String(chars3).intern();

        char[] chars4 = "".toCharArray();
        for (int i = 0, max = chars4.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars4[i] ^= 73;
                case 1 -> chars4[i] ^= 46;
                case 2 -> chars4[i] ^= 45;
                case 3 -> chars4[i] ^= 81;
                default -> chars4[i] ^= 27;
            }
        }
        strings[4] = new String(chars4).intern();

        char[] chars5 = "".toCharArray();
        for (int i = 0, max = chars5.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars5[i] ^= 73;
                case 1 -> chars5[i] ^= 46;
                case 2 -> chars5[i] ^= 45;
                case 3 -> chars5[i] ^= 81;
                default -> chars5[i] ^= 27;
            }
        }
        strings[5] = new String(chars5).intern();

        char[] chars6 = "".toCharArray();
        for (int i = 0, max = chars6.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars6[i] ^= 73;
                case 1 -> chars6[i] ^= 46;
                case 2 -> chars6[i] ^= 45;
                case 3 -> chars6[i] ^= 81;
                default -> chars6[i] ^= 27;
            }
        }
        strings[6] = new String(chars6).intern();

        char[] chars7 = "".toCharArray();
        for (int i = 0, max = chars7.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars7[i] ^= 73;
                case 1 -> chars7[i] ^= 46;
                case 2 -> chars7[i] ^= 45;
                case 3 -> chars7[i] ^= 81;
                default -> chars7[i] ^= 27;
            }
        }
        strings[7] = new String(chars7).intern();

        char[] chars8 = "".toCharArray();
        for (int i = 0, max = chars8.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars8[i] ^= 73;
                case 1 -> chars8[i] ^= 46;
                case 2 -> chars8[i] ^= 45;
                case 3 -> chars8[i] ^= 81;
                default -> chars8[i] ^= 27;
            }
        }
        strings[8] = new String(chars8).intern();

        char[] chars9 = "".toCharArray();
        for (int i = 0, max = chars9.length; i < max; i++) {
            switch(i % 5) {
                case 0 -> chars9[i] ^= 73;
                case 1 -> chars9[i] ^= 46;
                case 2 -> chars9[i] ^= 45;
                case 3 -> chars9[i] ^= 81;
                default -> chars9[i] ^= 27;
            }
        }
        strings[9] = new String(chars9).intern();
    }
}
