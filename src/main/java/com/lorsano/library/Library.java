package com.lorsano.library;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Reader;
import com.lorsano.utils.Writer;

import java.util.Set;

import org.apache.log4j.Logger;

// Keeps the set of library names and the set of ignored names. Each set is loaded
// through Reader on first use, and a dirty flag records whether it has changed.
public class Library {
	private static String[] strings = {
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		))
	};

	static Logger log = Logger.getLogger(Library.class.getName());

	private static Set librarySet = null;
	private static Set ignoreSet = null;
	private static boolean libraryDirty = false; // Set once the library set has been changed.
	private static boolean ignoreSetDirty = false; // Set once the ignore set has been changed.
	
	/** When non-zero, the sets are not loaded lazily. */
	public static int mode;
	
	public static int ignoreCount() {
		if (ignoreSet == null && mode == 0) {
			ignoreSet = Reader.loadSet(strings[0]);
		}
		return ignoreSet.size();
	}
	public static boolean isIgnored(String mapname) {
		if (ignoreSet == null && mode == 0) {
			ignoreSet = Reader.loadSet(strings[0]);
		}
		return ignoreSet.contains(mapname);
	}
	
	/** Adds mapname to the ignore set. */
	public static void addIgnored(String mapname) {
		if (ignoreSet == null && mode == 0) {
			ignoreSet = Reader.loadSet(strings[0]);
		}
		ignoreSet.add(mapname);
		ignoreSetDirty = true;
	 	if (NewCanalNode.flowFlag) {
	 		mode++;
	 	}
    }

	public static boolean isLibrary(String mapname) {
		if (librarySet == null && mode == 0) {
			librarySet = Reader.loadSet(strings[1]);
		}    
		return librarySet.contains(mapname);
	}
	
	/** Adds mapname to the library set. */
	public static void addLibrary(String mapname) {
		if (librarySet == null && mode == 0) {
			librarySet = Reader.loadHashSet(strings[1]);
		}
		librarySet.add(mapname);
		libraryDirty = true;
		Writer.saveSet(librarySet, strings[1]);
	 	if (mode != 0) {
			NewCanalNode.flowFlag = !NewCanalNode.flowFlag;
		}
	}
	
	/** Returns the library set itself, loading it first if needed. */
	public static Set getLibraries() {
		if (librarySet == null && mode == 0) {
			librarySet = Reader.loadHashSet(strings[1]);
		}
		return librarySet;
	}

	public static void saveLibraries(Set librarySet) {
    	Writer.saveSet(librarySet, strings[0]);
    }
	
	public static Set getIgnored() {
		if (ignoreSet == null && mode == 0) {  // if the ignore set is not yet loaded, load it.
			ignoreSet = Reader.loadHashSet(strings[0]);
		}
		return ignoreSet;
	}
	
	public static boolean isIgnoreSetDirty() {
		return ignoreSetDirty;
	}
	
	public static boolean isLibraryDirty() {
		return libraryDirty;
	}

	private static char[] xorChars(String s) {
		return s.toCharArray();
	}

	private static String xorToString(char[] string) {
		// XOR back to plain text
		for (int i = 0; i < string.length; i++) {
			string[i] ^= (i % 5) == 0 ? 80 :
					(i % 5) == 1 ? 26 :
					(i % 5) == 2 ? 20 :
					(i % 5) == 3 ? 106 :
					48;
		}
		return new String(string).intern();
	}
}
