/*
 * Keeps a static set of SWT resources and releases them together in disposeAll; nothing is
 * released before that call. createFont builds a Font from FontData, may set byte fields on an
 * object read from FontData by reflection, and registers the font, while registerImage and
 * addResource register other objects. The static flag selects between two branches in both
 * disposeAll and createFont. Both methods can invert flag or NewCanalNode.flag, so their results
 * depend on earlier calls.
 */
package com.lorsano.resourcemanager;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class for managing OS resources associated with SWT controls such as
 * colors, fonts, images, etc.
 * <p>
 * !!! IMPORTANT !!! Application code must explicitly invoke the <code>disposeAll()</code> method to release the OS resources managed
 * by the class.
 *
 */
public class SWTResourceManager {

    /**
     * A set, so registering the same object twice stores it once and disposeAll handles it once.
     * Any object can be added, but only Font, Color, Image and Cursor are disposed.
     */
    private static HashSet resources = new HashSet();

    /**
     * Starts false; read once at the top of disposeAll and createFont to pick a branch.
     */
    public static boolean flag;

    public static void disposeAll() {
        boolean toggle = SWTResourceManager.flag;
        Iterator i = resources.iterator();
        // With the flag set, the first element is fetched without a hasNext check.
        boolean checkNext = !toggle;
        // checkNext is false only on the first pass when flag is set; every later pass checks
        // hasNext.
        while (!checkNext || i.hasNext()) {
            checkNext = true;
            Object res = i.next();
            // Runs exactly once, so break skips the remaining type tests after a resource has been
            // disposed.
            do {
                boolean matches;
                if (toggle) {
                    matches = res instanceof Font;
                } else {
                    // With flag clear, the first matching type among Font, Color, Image and Cursor
                    // is disposed; other objects are left as they are.
                    if (res instanceof Font) {
                        ((Font) res).dispose();
                        break;
                    }
                    if (res instanceof Color) {
                        ((Color) res).dispose();
                        break;
                    }
                    if (res instanceof Image) {
                        ((Image) res).dispose();
                        break;
                    }
                    matches = res instanceof Cursor;
                }
                if (matches) {
                    Cursor cursor = (Cursor) res;
                    if (!toggle) {
                        cursor.dispose();
                    }
                }
            } while (false);
        }
        // Emptying the set means a later disposeAll does not dispose the same resources again.
        resources.clear();
        // The flag is inverted relative to the value read at the start, and only while
        // NewCanalNode.flag is set.
        if (NewCanalNode.flag) {
            SWTResourceManager.flag = !toggle;
        }
    }

    public static void addResource(Object obj) {
        resources.add(obj);
    }

    /**
     * Images made elsewhere are released by the next disposeAll.
     */
    public static void registerImage(Image image) {
        addResource(image);
    }

    /**
     * Passes false for strikeout and underline, so the reflection step in the five-argument
     * overload is skipped whichever way flag is set.
     */
    public static Font createFont(String fontName, int size, int style) {
        return createFont(fontName, size, style, false, false);
    }

    /**
     * Five names used by createFont: index 0 is a field read from FontData, 1 and 2 are fields set
     * on that value, 3 prefixes the error message and 4 names the class loaded with Class.forName.
     */
    private static String[] reflectionStrings;
    static {
    	// Each entry is built the same way: every char of key is XORed with a constant picked by
    	// its index mod 5, so index 6 uses 90, and the result is interned.
    	String[] temp = new String[5];
    	String key = "";
    	int[] k = new int[key.length()];
    	for (int i=0; i<k.length; i++) {
    		char x = key.charAt(i);
    		if ((i % 5) == 0) x ^= 116;
    		if ((i % 5) == 1) x ^= 90;
    		if ((i % 5) == 2) x ^= 49;
    		if ((i % 5) == 3) x ^= 1;
    		if ((i % 5) == 4) x ^= 68;
    		k[i] = (int)x;
    	}
    	temp[0] = new String(k,0,k.length).intern();
    	key = "";
    	k = new int[key.length()];
    	for (int i=0; i<k.length; i++) {
    		char x = key.charAt(i);
    		if ((i % 5) == 0) x ^= 116;
    		if ((i % 5) == 1) x ^= 90;
    		if ((i % 5) == 2) x ^= 49;
    		if ((i % 5) == 3) x ^= 1;
    		if ((i % 5) == 4) x ^= 68;
    		k[i] = (int)x;
    	}
    	temp[1] = new String(k,0,k.length).intern();
    	key = "";
    	k = new int[key.length()];
    	for (int i=0; i<k.length; i++) {
    		char x = key.charAt(i);
    		if ((i % 5) == 0) x ^= 116;
    		if ((i % 5) == 1) x ^= 90;
    		if ((i % 5) == 2) x ^= 49;
    		if ((i % 5) == 3) x ^= 1;
    		if ((i % 5) == 4) x ^= 68;
    		k[i] = (int)x;
    	}
    	temp[2] = new String(k,0,k.length).intern();
    	key = "";
    	k = new int[key.length()];
    	for (int i=0; i<k.length; i++) {
    		char x = key.charAt(i);
    		if ((i % 5) == 0) x ^= 116;
    		if ((i % 5) == 1) x ^= 90;
    		if ((i % 5) == 2) x ^= 49;
    		if ((i % 5) == 3) x ^= 1;
    		if ((i % 5) == 4) x ^= 68;
    		k[i] = (int)x;
    	}
    	temp[3] = new String(k,0,k.length).intern();
    	key = "";
    	k = new int[key.length()];
    	for (int i=0; i<k.length; i++) {
    		char x = key.charAt(i);
    		if ((i % 5) == 0) x ^= 116;
    		if ((i % 5) == 1) x ^= 90;
    		if ((i % 5) == 2) x ^= 49;
    		if ((i % 5) == 3) x ^= 1;
    		if ((i % 5) == 4) x ^= 68;
    		k[i] = (int)x;
    	}
    	temp[4] = new String(k,0,k.length).intern();
    	reflectionStrings = temp;
    }
    
    public static Font createFont(String fontName, int size, int style, boolean strikeout, boolean underline) {
        boolean toggle = SWTResourceManager.flag;
        FontData fontData = new FontData(fontName, size, style);
        // With flag clear, reflection runs when either style is asked for; with flag set, only
        // strikeout triggers it.
        if (toggle ? strikeout : (strikeout || underline)) {
            try {
                Class<?> logFontClass = Class.forName(reflectionStrings[4]);
                Object logFont = FontData.class.getField(reflectionStrings[0]).get(fontData);
                if (logFont != null && logFontClass != null) {
                    // With flag set, strikeout writes field 2; with flag clear, strikeout writes
                    // field 1 and underline writes field 2, each to the byte 1.
                    if (toggle) {
                        if (strikeout) {
                            logFontClass.getField(reflectionStrings[2]).set(logFont, new Byte((byte) 1));
                        }
                    } else {
                        if (strikeout) {
                            logFontClass.getField(reflectionStrings[1]).set(logFont, new Byte((byte) 1));
                        }
                        if (underline) {
                            logFontClass.getField(reflectionStrings[2]).set(logFont, new Byte((byte) 1));
                        }
                    }
                }
            }
            catch (Throwable e) {
                // Any failure, such as a missing class or field, is only printed; the font is
                // still created below without that style.
                System.err.println(reflectionStrings[3] + e);
            }
        }
        Font font = new Font(Display.getDefault(), fontData);
        // Registered so that the next disposeAll releases it.
        resources.add(font);
        if (toggle) {
            // Each call with flag set inverts NewCanalNode.flag, which disposeAll reads to decide
            // whether to invert flag.
            NewCanalNode.flag = !NewCanalNode.flag;
        }
        return font;
    }
}
