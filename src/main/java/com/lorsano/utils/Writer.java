/*
 * Saves objects to files with Java serialization. Most save methods first rotate the existing
 * file: they delete the path plus the backup suffix, rename the current file to that name, then
 * write a fresh object stream to the path. writeCanalGraph writes without keeping a backup. The
 * map and set wrappers all go through saveObject. The save and write methods report I/O failures
 * by printing the stack trace and returning false instead of throwing.
 */
package com.lorsano.utils;

import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;

import gnu.trove.TLongLongHashMap;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectLongHashMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

public class Writer {

    /**
     * Appended to a target path to name its backup file. It is set once in the static block.
     */
    private static String backupSuffix;
    static Logger log;
    public static boolean skipChecks = false;

    /**
     * Five-character XOR key, used cyclically by index mod 5 in decode.
     */
    private static final char[] KEY = {96, 61, 26, 60, 87};

    static {
        backupSuffix = decode("");
        log = Logger.getLogger(Writer.class.getName());
    }

    // The backup suffix is stored XOR-encoded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    public static boolean saveMinder(SerialMediaMinder minder, String path) {
        // i. Delete backup file, if it exists.
        final File file = new File(new StringBuilder(String.valueOf(path)).append(backupSuffix).toString());
        // Clearing the backup name first lets the rename in step ii take it, since File.renameTo
        // may fail when the destination already exists.
        file.delete();
        // ii. Backup current file.
        final File backup = new File(new StringBuilder(String.valueOf(path)).append(backupSuffix).toString());
        final File current = new File(path);
        // On a first save there is no current file, so renameTo returns false. Writing still goes
        // ahead and creates the file.
        current.renameTo(backup);
        // iii. Write new file.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Serializes the whole object graph reachable from the minder. Any reachable
            // non-transient field of a non-serializable type ends in the NotSerializableException
            // branch.
            objectOutputStream.writeObject(minder);
            objectOutputStream.close();
        } catch (InvalidClassException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NotSerializableException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uses the same three-step rotation as saveMinder. Here an InvalidClassException falls into
     * the general IOException branch.
     */
    public static boolean saveCanalGraph(CanalGraph graph, String path) {
        // i. Delete backup file, if it exists.
        final File file = new File(new StringBuilder(String.valueOf(path)).append(backupSuffix).toString());
        file.delete();
        // ii. Backup current file.
        final File backup = new File(new StringBuilder(String.valueOf(path)).append(backupSuffix).toString());
        final File current = new File(path);
        current.renameTo(backup);
        // iii. Write new file.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(graph);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NotSerializableException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Replaces the file at path in place. If writing fails partway, no earlier copy of the graph
     * remains.
     */
    public static boolean writeCanalGraph(CanalGraph graph, String path) {
        final File file = new File(path);
        // Write new file without keeping a backup.
        try {
            // Opening a FileOutputStream truncates any existing file before the graph is written.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(graph);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NotSerializableException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each typed wrapper passes its argument to saveObject unchanged and returns its result.
     */
    public static boolean saveHashMap(HashMap hashMap, String str) {
        return saveObject(hashMap, str);
    }

    public static boolean saveLongObjectMap(TLongObjectHashMap hashMap, String str) {
        return saveObject(hashMap, str);
    }

    public static boolean saveObjectLongMap(TObjectLongHashMap hashMap, String str) {
        return saveObject(hashMap, str);
    }

    public static boolean saveLongLongMap(TLongLongHashMap hashMap, String str) {
        return saveObject(hashMap, str);
    }

    public static boolean saveSet(Set set, String str) {
        return saveObject(set, str);
    }

    // the map and set saves: the old file is kept as the backup, then the object is written
    private static boolean saveObject(Object object, String str) {
        // i. Delete backup file, if it exists.
        final File file = new File(new StringBuilder(String.valueOf(str)).append(backupSuffix).toString());
        file.delete();
        // ii. Backup current file.
        final File backup = new File(new StringBuilder(String.valueOf(str)).append(backupSuffix).toString());
        final File current = new File(str);
        current.renameTo(backup);
        // iii. Write new file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(str)) {
            // The ObjectOutputStream constructor writes a stream header at once, so a failure in
            // writeObject can leave a partly written file at str.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NotSerializableException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public static void init(String[] str) throws IOException {
    }
}
