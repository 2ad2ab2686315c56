package com.lorsano.conversions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Writes a canal tree to a text file, one node a line: its depth, type, key
 * and data, separated by tabs. ImportCanalFile reads it back.
 */
public class CanalFile {

	static Logger log = Logger.getLogger(CanalFile.class.getName());

	/**
	 * Writes the tree of the content provider, from its root down, to the
	 * file.
	 * 
	 * @return true when the whole tree was written
	 */
	public static boolean exportTextFile(String fileName, CanalContentProvider ccp, TreeViewer treeViewer) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			writeNode(writer, ccp.getRootNode(), 0);
			return true;
		} catch (IOException e) {
			log.error(e);
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
		}
	}

	private static void writeNode(BufferedWriter writer, NewCanalNode node, int depth) throws IOException {
		writer.write(depth + "\t" + node.getType() + "\t" + escape(node.getKey()));
		if (node.getData() != null)
			writer.write("\t" + escape(node.getData()));
		writer.newLine();
		for (int i = 0; i < node.getChildCount(); i++)
			writeNode(writer, (NewCanalNode) node.getChildAt(i), depth + 1);
	}

	/** Keeps tabs, line breaks and backslashes of a text on its line. */
	static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
