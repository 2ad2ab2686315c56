package com.lorsano.conversions;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Reads a tree written by CanalFile back into the tree of a content provider.
 */
public class ImportCanalFile {

	static Logger log = Logger.getLogger(ImportCanalFile.class.getName());

	/** Title and text of the message shown when a file cannot be imported. */
	public static String importTree = "".intern();

	public static String importCanalFile = "".intern();

	/**
	 * Replaces the nodes below the root of the content provider with those of
	 * the file; the tree is left as it was when the file cannot be read.
	 * 
	 * @param type
	 *            the view type, given to each imported node as its location
	 * @return the time of the import, the number of imported nodes and the
	 *         file name; null when the file cannot be read
	 */
	public static String[] importCanalFile(int type, CanalContentProvider ccp, String fileName) {
		ArrayList nodes = new ArrayList();
		ArrayList depths = new ArrayList();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			String line;
			int last = -1;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t", -1);
				if (fields.length < 3 || fields.length > 4)
					return null;
				int depth = Integer.parseInt(fields[0]);
				// the root comes first, and each node lies at most one level below the one before
				if ((last == -1) != (depth == 0) || depth > last + 1)
					return null;
				NewCanalNode node = new NewCanalNode(unescape(fields[2]), Integer.parseInt(fields[1]),
						fields.length == 4 ? unescape(fields[3]) : null);
				node.setLocation(type);
				nodes.add(node);
				depths.add(Integer.valueOf(depth));
				last = depth;
			}
		} catch (IOException e) {
			log.error(e);
			return null;
		} catch (NumberFormatException e) {
			log.error(e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
		}
		if (nodes.isEmpty())
			return null;

		CanalGraph graph = ccp.getCanalGraph();
		NewCanalNode root = ccp.getRootNode();
		NewCanalNode[] old = new NewCanalNode[root.getChildCount()];
		for (int i = 0; i < old.length; i++)
			old[i] = (NewCanalNode) root.getChildAt(i);
		for (int i = 0; i < old.length; i++)
			graph.removeChild(root, old[i]);

		// parents[d] is the last node read at depth d
		NewCanalNode[] parents = new NewCanalNode[nodes.size() + 1];
		parents[0] = root;
		for (int i = 1; i < nodes.size(); i++) {
			int depth = ((Integer) depths.get(i)).intValue();
			NewCanalNode node = (NewCanalNode) nodes.get(i);
			graph.addChild(parents[depth - 1], node);
			parents[depth] = node;
		}
		return new String[] { DateFormat.getDateTimeInstance().format(new Date()),
				String.valueOf(nodes.size() - 1), fileName };
	}

	static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
