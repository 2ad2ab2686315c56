/*
 * Loads Java-serialized objects back from files by path: a CanalGraph, Trove primitive maps, a
 * SerialMediaMinder, and plain HashMap and Set collections. Each loader opens a FileInputStream,
 * wraps it in an ObjectInputStream, reads one object, casts it and closes the stream. Most loaders
 * handle a missing file, an I/O error or an unknown class by logging a message from the shared
 * strings table and returning a new empty container; loadMediaMinder returns null instead. The
 * strings table is filled once, when the class loads, by passing each entry through decode.
 */
package com.lorsano.utils;

import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;

import gnu.trove.TLongLongHashMap;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectLongHashMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class Reader {
  static Logger log = Logger.getLogger(Reader.class.getName());

  /**
   * Messages picked by index in the catch blocks below: indices 0, 1 and 2 are reused by every
   * loader for IOException, ClassNotFoundException and FileNotFoundException, index 7 is a
   * file-name suffix used by loadCanalGraph, and index 3 is printed by main.
   */
  private static String[] strings = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // Messages are stored XOR-encoded with the repeating key 13, 119, 19, 39, 16
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key is chosen by position modulo 5, so the character at index 7 uses 7 % 5 = 2, which
      // selects key 19. XOR undoes itself, so applying the same key sequence twice gives back the
      // input.
      switch (i % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 119;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 39;
          break;
        default:
          key = 16;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal decoded messages share one String instance.
    return new String(chars).intern();
  }

  /**
   * graphType is only used to build the empty fallback graph; a graph read from the file is
   * returned as it is. If the file holds an object that is not a CanalGraph, map stays null and
   * null is returned.
   */
  @SuppressWarnings("unchecked")
public static CanalGraph loadCanalGraph(String name, int graphType) {
    File file = new File(name);
    CanalGraph map = null;

    try {
      InputStream is = new FileInputStream(name);
      // This is the only loader that buffers the file stream.
      ObjectInputStream o = new ObjectInputStream(new BufferedInputStream(is));
      Object obj = new Object();

      obj = o.readObject();

      // if load was successfull, return the map
      if (obj instanceof CanalGraph) {
        map = (CanalGraph) obj;
      }
      o.close();
    } catch (ClassNotFoundException e2) {
      log.error(strings[4]);
      e2.printStackTrace();
      return new CanalGraph(graphType);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      try {
        // The fallback file is the given name plus the suffix strings[7]. If it exists, it is
        // renamed onto the primary name so that the retry below reads it there. The boolean result
        // of renameTo is not checked, so if the rename fails the open throws and the inner catch
        // returns an empty graph.
        File path = new File(name + strings[7]);
        if (path.exists() ) {
          path.renameTo(file);
        }

        InputStream is = new FileInputStream(file);
        ObjectInputStream o = new ObjectInputStream(new BufferedInputStream(is));
        Object obj = new Object();

        obj = o.readObject();

        // if load was successfull, return the map
        if (obj instanceof CanalGraph) {
          map = (CanalGraph) obj;
        }
        o.close();

      } catch (FileNotFoundException e1) {
        log.error(strings[2]);
        e1.printStackTrace();
        return new CanalGraph(graphType);
    } catch (IOException e1) {
      log.error(strings[0]);
      e1.printStackTrace();
      return new CanalGraph(graphType);
    } catch (ClassNotFoundException e1) {
      log.error(strings[1]);
      e1.printStackTrace();
      return new CanalGraph(graphType);
    }
  } catch (NotSerializableException e1) {
      log.error(strings[6]);
      e1.printStackTrace();
      return new CanalGraph(graphType);
    } catch (IOException e) {
      log.error(strings[8]);
      e.printStackTrace();
      return new CanalGraph(graphType);
    } catch (Exception e3) {
      log.error(strings[5]);
      e3.printStackTrace();
      return new CanalGraph(graphType);
    }

    return map;
  }

  /**
   * If the file holds an object of another type, the cast throws ClassCastException, which is not
   * caught here and so reaches the caller.
   */
  @SuppressWarnings("unchecked")
  public static TLongObjectHashMap loadLongObjectMap(String mmfn) {
    TLongObjectHashMap map = null;
    Object obj = new TLongObjectHashMap();

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      obj = o.readObject();
      map = (TLongObjectHashMap) obj;
      o.close();
    } catch (FileNotFoundException e) {
      log.error(strings[2]);
      return new TLongObjectHashMap();
    } catch (IOException e) {
      log.error(strings[0]);
      e.printStackTrace();
      return new TLongObjectHashMap();
    } catch (ClassNotFoundException e) {
      log.error(strings[1]);
      e.printStackTrace();
      return new TLongObjectHashMap();
    }

    return map;
  }

  /**
   * Same pattern as loadLongObjectMap, for a TObjectLongHashMap; a wrongly typed stored object
   * makes the cast throw to the caller.
   */
  @SuppressWarnings("unchecked")
  public static TObjectLongHashMap loadObjectLongMap(String mmfn) {
    TObjectLongHashMap map = null;
    Object obj = new TObjectLongHashMap();

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      obj = o.readObject();
      map = (TObjectLongHashMap) obj;
      o.close();
    } catch (FileNotFoundException e) {
      log.error(strings[2]);
      return new TObjectLongHashMap();
    } catch (IOException e) {
      log.error(strings[0]);
      e.printStackTrace();
      return new TObjectLongHashMap();
    } catch (ClassNotFoundException e) {
      log.error(strings[1]);
      e.printStackTrace();
      return new TObjectLongHashMap();
    }

    return map;
  }

  /**
   * There is no empty fallback: every caught failure leaves mapOfMedia null, so callers must check
   * the result for null.
   */
  @SuppressWarnings("unchecked")
  public static SerialMediaMinder loadMediaMinder(String mmfn) {
    SerialMediaMinder mapOfMedia = null;

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      mapOfMedia = (SerialMediaMinder) o.readObject();
      o.close();
    } catch (FileNotFoundException e) {
      log.error(strings[2]);
      e.printStackTrace();
    } catch (IOException e) {
      log.error(strings[0]);
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      log.error(strings[1]);
      e.printStackTrace();
    }

    return mapOfMedia;
  }

  /**
   * Each branch prints the stack trace before logging the message, the reverse of the other
   * loaders.
   */
  @SuppressWarnings("unchecked")
  public static TLongLongHashMap loadLongLongMap(String mmfn) {
    TLongLongHashMap map = null;
    Object obj = new TLongLongHashMap();

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      obj = o.readObject();
      map = (TLongLongHashMap) obj;
      o.close();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      log.error(strings[2]);
      return new TLongLongHashMap();
    } catch (IOException e) {
      e.printStackTrace();
      log.error(strings[0]);
      return new TLongLongHashMap();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      log.error(strings[1]);
      return new TLongLongHashMap();
    }

    return map;
  }

  /**
   * Returns the stored HashMap, or a new empty one when the file is missing, unreadable or names
   * an unknown class.
   */
  @SuppressWarnings("unchecked")
  public static HashMap loadHashMap(String mmfn) {
    HashMap map = null;
    Object obj = new HashMap();

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      obj = o.readObject();
      map = (HashMap) obj;
      o.close();
    } catch (FileNotFoundException e) {
      log.error(strings[2]);
      return new HashMap();
    } catch (IOException e) {
      log.error(strings[0]);
      e.printStackTrace();
      return new HashMap();
    } catch (ClassNotFoundException e) {
      log.error(strings[1]);
      e.printStackTrace();
      return new HashMap();
    }

    return map;
  }

  /**
   * The cast accepts any Set implementation stored in the file, but the fallback is always an
   * empty HashSet.
   */
  @SuppressWarnings("unchecked")
  public static Set loadSet(String mmfn) {
    Set set = null;

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      set = (Set) o.readObject();

      o.close();
    } catch (FileNotFoundException e) {
      log.error(strings[2]);
      e.printStackTrace();
      return new HashSet();
    } catch (IOException e) {
      log.error(strings[0]);
      e.printStackTrace();
      return new HashSet();
    } catch (ClassNotFoundException e) {
      log.error(strings[1]);
      e.printStackTrace();
      return new HashSet();
    }

    return set;
  }

  /**
   * The cast is narrower than loadSet's: a stored Set that is not a HashSet makes it throw
   * ClassCastException to the caller.
   */
  @SuppressWarnings("unchecked")
  public static HashSet loadHashSet(String mmfn) {
    HashSet set = null;

    try {
      InputStream is = new FileInputStream(mmfn);
      ObjectInputStream o = new ObjectInputStream(is);
      set = (HashSet) o.readObject();

      o.close();
    } catch (FileNotFoundException e) {
      log.error(strings[2]);
      e.printStackTrace();
      return new HashSet();
    } catch (IOException e) {
      log.error(strings[0]);
      e.printStackTrace();
      return new HashSet();
    } catch (ClassNotFoundException e) {
      log.error(strings[1]);
      e.printStackTrace();
      return new HashSet();
    }

    return set;
  }

  /**
   * Ignores its arguments and only prints the message at index 3.
   */
  public static void main(String args[]) {
    System.out.println(strings[3]);
  }
}
