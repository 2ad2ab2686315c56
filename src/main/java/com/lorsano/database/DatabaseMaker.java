/*
 * Walks a feed tree in preorder, writing each feed's key, details and path segments to a text file
 * and saving them as FeedDetails, and separately looks up ids for directory nodes. The labels for
 * the file lines come from a table of fourteen strings that the static block decodes once at class
 * load and stores in strings, which both methods read by index. When FeedDetails.loopFlag is
 * non-zero, both walks change course: the first node is taken without a hasMoreElements check, and
 * writeTreeToFile skips every feed node.
 */
package com.lorsano.database;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;

public class DatabaseMaker {
	
	/**
	 * Table of fourteen decoded labels filled by the static block; entry 4 is the file name given
	 * to FileWriter, and the others start lines in writeTreeToFile.
	 */
	private static String[] strings;
	
	public void writeTreeToFile(NewCanalNode root, CanalContentProvider provider) {
		
		// Read once at the start, so a change to FeedDetails.loopFlag during the walk does not
		// affect this pass.
		boolean loopFlagSet = FeedDetails.loopFlag != 0;
		Enumeration e = root.preorderEnumeration();
		FileWriter fw = null;
		
		try {
			fw = new FileWriter(strings[4]);
			fw.write(strings[2] + root.getKey() + "\n");
			fw.flush();
		}
		catch (IOException ie) { ie.printStackTrace(); } 
		// with the flag set, the first element is taken without checking
		boolean skipCheck = loopFlagSet;
		while (skipCheck || e.hasMoreElements()) {
			skipCheck = false;
			// In preorder a feed node's children follow it directly, so the nextElement calls
			// below consume those children and the outer loop never handles them as separate
			// nodes.
			NewCanalNode n = (NewCanalNode)e.nextElement();
			if (n.getType() == CONSTANTS.TYPE_FEED) {
				String waypoint = provider.buildNodeLabelPath(n, false);
				int numChildren = n.getChildCount();
				String key = n.getKey();
				if (loopFlagSet) {
					// with the flag set the node is skipped
					if (numChildren == 1) {
						waypoint = provider.buildNodeLabelPath(n, false);
						numChildren = n.getChildCount();
						key = n.getKey();
					}
					continue;
				}
				String descriptionKey = "";
				String languageKey = "";
				String urlKey;
				// Any child count other than one is taken as three children in description,
				// language, URL order; exactly one child is read as the URL alone, leaving
				// description and language empty.
				if (numChildren != 1) {
					descriptionKey = ((NewCanalNode)e.nextElement()).getKey();
					languageKey = ((NewCanalNode)e.nextElement()).getKey();
					urlKey = ((NewCanalNode)e.nextElement()).getKey();
					try {
						// Entry 9 opens a full record and entry 11 labels the key, then 7, 1 and
						// 10 label language, URL and description; the one-child branch opens with
						// entry 13 instead.
						fw.write(strings[9]);
						fw.write(strings[11] + key + "\n");
						fw.write(strings[7] + languageKey + "\n");
						fw.write(strings[1] + urlKey + "\n");
						fw.write(strings[10] + descriptionKey + "\n");
					}
					catch (IOException ie) { ie.printStackTrace(); }
				}
				else {
					urlKey = ((NewCanalNode)e.nextElement()).getKey();
					try {
						fw.write(strings[13]);
						fw.write(strings[11] + key + "\n");
						fw.write(strings[1] + urlKey + "\n");
					}
					catch (IOException ie) { ie.printStackTrace(); }
				}
				
				// Each segment is written as its index, the label from entry 8 and the segment
				// plus a space; a path of News and Tech gives 0, label, "News ", then 1, label,
				// "Tech ".
				String[] path = FeedTree.splitPath(waypoint);
				try {
					for (int i = 0; i < path.length; i++) {
						fw.write(i + strings[8] + path[i] + " ");
					}
					fw.write("\n");
				}  
				catch (IOException ie) { ie.printStackTrace(); }
				// fid starts at 0, so the lines below show 0 when lookupIdSafe itself throws and
				// show the real id when only save fails.
				int fid = 0;
				try {
					fid = FeedTree.lookupIdSafe(path);
					FeedDetails f = new FeedDetails(fid, key, descriptionKey, urlKey, languageKey);
					f.save();
				}
				catch (SQLException se) { 
					se.printStackTrace(); 
					try {
						fw.write(strings[12] + fid + "\n");
						fw.write(strings[6] + key + "\n");
						fw.write(strings[5] + languageKey + "\n");
						fw.write(strings[3] + urlKey + "\n");
						fw.write(strings[0] + descriptionKey + "\n");
					} catch (IOException ie) { ie.printStackTrace(); }
				}				
			}
		}
		try {
			fw.close();
		} catch (IOException ie) { ie.printStackTrace(); }
	}
	
	/**
	 * For each directory node met in preorder, looks up the id of its label path built with true;
	 * other node types are passed over. The inner while runs at most once per node, since every
	 * path through its body ends in break.
	 */
	public void insertNodes(NewCanalNode root, CanalContentProvider provider) {
		
		boolean loopFlagSet = FeedDetails.loopFlag != 0;
		Enumeration e = root.preorderEnumeration();
		
		// with the flag set, the first element is taken without checking
		boolean skipCheck = loopFlagSet;
		while (skipCheck || e.hasMoreElements()) {
			skipCheck = false;
			NewCanalNode n = (NewCanalNode)e.nextElement();
			while (n.getType() == CONSTANTS.TYPE_DIRECTORY) {
				String topLevel = provider.buildNodeLabelPath(n, true);
				try {
					FeedTree.lookupId(topLevel);
					if (loopFlagSet) {
						break;
					}
				} catch (SQLException se) { se.printStackTrace(); }
				break;
			}
		}
	}
	
	// decodes the XOR-encoded string table
	static {
		// Fourteen slots, one per label; each block below decodes one literal into the slot with
		// the matching index.
		String[] strs = new String[14];
		char[] chars = "".toCharArray();
        char c6;
        char[] cs = chars;
        int l6;
        int ii = 0;
        // The condition assigns the array length to l6 on every check, so after the loop l6 holds
        // the full length used to build the String.
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            // The key depends on the position modulo five: index 7 gives 7 % 5 = 2 and is XORed
            // with 113, and index 9 falls to the default, 3.
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
        String sb = new String(cs, 0, l6);
		// Interning makes equal decoded labels share one String instance.
		sb = sb.intern();
		strs[0] = sb;	
		// Each later block repeats the same five-key cycle on its own literal; only the target
		// slot changes.
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[1] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[2] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[3] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[4] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[5] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[6] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[7] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[8] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[9] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[10] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[11] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[12] = sb;
		chars = "".toCharArray();
		cs = chars;
        ii = 0;
        for (; ii < (l6=cs.length); ii++) {
            char c = cs[ii];
            switch(ii % 5) {
            case 0: c6 = 119; break;
            case 1: c6 = 54; break;
            case 2: c6 = 113; break;
            case 3: c6 = 30; break;
            default: c6 = 3;
            }
            cs[ii]=(char)(c^c6); 
        }
		sb = new String(cs, 0, l6);
		sb = sb.intern();
		strs[13] = sb;
		// The field is assigned only after all fourteen slots are filled, so the methods never see
		// a partly built table.
		DatabaseMaker.strings = strs;
	}
}
