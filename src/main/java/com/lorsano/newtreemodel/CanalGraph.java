/*
 * Holds a tree of NewCanalNode objects under one top node, whose label and node type the
 * constructor picks from the graph type, plus two extra top nodes for the autodetect view. Callers
 * add, move, relabel and remove nodes through methods that mostly forward to the nodes' own tree
 * operations. They read children back as arrays that may be sorted or replaced by a placeholder,
 * depending on the graph type and node type. The static opaqueFlag is shared by every instance
 * and, when false, selects the ordinary branch in each method that checks it. A last-update date
 * is kept alongside the tree.
 */
package com.lorsano.newtreemodel;

import com.lorsano.baseobjects.CONSTANTS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class CanalGraph implements Serializable {

	/**
	 * Filled once by the static block: each string is the matching encoded entry with every char
	 * XORed by a key chosen from its index mod 5, then interned; entries 0 to 7 all serve as node
	 * labels below.
	 */
	private static String[] decodedStrings;
	static {
		String[] strings = new String[8];
		String[] encoded = { "", "", "", "", "", "", "", "" };
		for (int n = 0; n < strings.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int len = chars.length;
			for (int j = 0; len > j; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 57;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
		decodedStrings = strings;
	}

	static Logger log = Logger.getLogger(CanalGraph.class.getName());

	/**
	 * Static, so one setting applies to all graphs; each method that checks it reads it once into
	 * a local at the start.
	 */
	public static boolean opaqueFlag;

	private NewCanalNode top;
	private NewCanalNode top2;
	private NewCanalNode top3;

	/**
	 * Fixed per instance by the constructor; getChildren checks it to decide on placeholders and
	 * sorting.
	 */
	public final int GRAPHTYPE;

	private Date lastupdate;

	private static final long serialVersionUID = -353174136637103624L;

	public CanalGraph() {
		GRAPHTYPE = CONSTANTS.BIGBLOGZOOVIEW;
	}

	public CanalGraph(String label) {
		this.GRAPHTYPE = CONSTANTS.BIGBLOGZOOVIEW;
		this.top = new NewCanalNode(label, CONSTANTS.TYPE_DIRECTORY);

		this.top.setParent(null);
	}

	/**
	 * Picks the top node's label and node type from graphType; BIGBLOGZOOVIEW and DIRECTORY_WIZ
	 * give the same top. Only AUTODETECTVIEW also creates top2 and top3, so their getters return
	 * null for every other type.
	 */
	public CanalGraph(int graphType) {
		this.GRAPHTYPE = graphType;

		switch (GRAPHTYPE) {
		case CONSTANTS.BIGBLOGZOOVIEW:

			this.top = new NewCanalNode(decodedStrings[7], CONSTANTS.TYPE_DIRECTORY);
			break;
		case CONSTANTS.SEARCHCANALVIEW:
			this.top = new NewCanalNode(decodedStrings[1], CONSTANTS.TYPE_SEARCHCANALVIEW_TOP);
			break;
		case CONSTANTS.SEARCHVIEW:
			this.top = new NewCanalNode(decodedStrings[5], CONSTANTS.TYPE_HIT_FOLDER);
			break;

		case CONSTANTS.MEDIAMINDERVIEW:
			this.top = new NewCanalNode(decodedStrings[6], CONSTANTS.TYPE_MEDA_MINDER_TOP);
			break;
		case CONSTANTS.DIRECTORY_WIZ:
			this.top = new NewCanalNode(decodedStrings[7], CONSTANTS.TYPE_DIRECTORY);
			break;
		case CONSTANTS.SEARCHES_WIZ:
			this.top = new NewCanalNode(decodedStrings[1], CONSTANTS.TYPE_DIRECTORY);
			break;
		case CONSTANTS.MYZOOVIEW:
			this.top = new NewCanalNode(CONSTANTS.bookmarksview, CONSTANTS.TYPE_DIRECTORY);
			break;
		case CONSTANTS.AUTODETECTVIEW:
			this.top = new NewCanalNode(decodedStrings[3], CONSTANTS.AUTODETECTVIEW);
			this.top2 = new NewCanalNode(decodedStrings[4], CONSTANTS.SEARCHCHANNELSINAUTODETECTVIEW);
			this.top3 = new NewCanalNode(decodedStrings[2], CONSTANTS.SPIDERCHANNELSINAUTODETECTVIEW);
			break;
		default:
			break;

		}

		this.top.setParent(null);
	}

	public TreeNode rootOf(NewCanalNode node) {
		return node.getRoot();
	}

	/**
	 * With opaqueFlag false the child always lands under parent, and a graph with no top yet
	 * adopts parent as its root, detached from any parent; with the flag set, the child goes under
	 * the current top instead.
	 */
	public void addChild(NewCanalNode parent, NewCanalNode child) {

		boolean opaque = CanalGraph.opaqueFlag;

		NewCanalNode useParent = this.top;
		if (true != opaque) {
			if (useParent == null) {
				this.top = parent;
				this.top.setParent(null);
			}
			// the child always goes under the given parent
			useParent = parent;
		}
		useParent.add(child);
	}

	public void attachNode(NewCanalNode parent, NewCanalNode child) {
		addChild(parent, child);
	}

	public void reparentNode(NewCanalNode parent, NewCanalNode child) {
		addChild(parent, child);
	}

	public void setNodeLabel(NewCanalNode node, String label) {
		node.setKey(label);
	}

	/**
	 * A node with no parent is a root: with opaqueFlag false it is only emptied of children and
	 * stays in place, while any other node is detached from its parent together with its subtree.
	 */
	public void removeNode(NewCanalNode node) {
		boolean opaque = CanalGraph.opaqueFlag;

		NewCanalNode parent = (NewCanalNode) node.getParent();
		if (true != opaque && parent == null) {
			node.removeAllChildren();
			if (true != opaque) {
				return;
			}
		}
		parent.remove(node);
	}

	/**
	 * Expects node to have a parent, since the parent's remove is called without a check; children
	 * are cleared first, so the removed node comes back empty.
	 */
	public void removeSubtree(NewCanalNode node) {
		NewCanalNode parent = (NewCanalNode) node.getParent();
		node.removeAllChildren();
		parent.remove(node);
	}

	/**
	 * A null parent stands for the top node, so removeChild(null, c) detaches c from top.
	 */
	public void removeChild(NewCanalNode parent, NewCanalNode child) {
		boolean opaque = CanalGraph.opaqueFlag;

		NewCanalNode useParent = parent;
		if (true != opaque && useParent == null) {
			this.top.remove(child);
			if (true != opaque) {
				return;
			}
		}
		useParent.remove(child);
	}

	public int getChildCount(NewCanalNode node) {
		return node.getChildCount();
	}

	/**
	 * Walks depth first, appending each child before its own descendants and filling the caller's
	 * list in place; for a node with children A (holding A1) and B, target gains A, A1, B. A null
	 * node leaves target unchanged.
	 */
	public ArrayList collectDescendants(NewCanalNode node, ArrayList target) {
		boolean opaque = CanalGraph.opaqueFlag;

		NewCanalNode useNode = node;
		if (true != opaque && useNode == null) {
			return target;
		}

		int childCount = useNode.getChildCount();
		NewCanalNode children[] = null;
		int len = childCount;
		if (true == opaque || len != 0) {
			children = new NewCanalNode[len];
			for (int i = 0; true != opaque ? i < childCount : true; i++) {
				children[i] = (NewCanalNode) node.getChildAt(i);
				target.add(children[i]);
				collectDescendants(children[i], target);
			}
			if (true != opaque)
				return target;
		}
		return target;
	}

	/**
	 * Returns the children of the node, or a single placeholder node for
	 * node types whose children are not listed directly.
	 */
	public NewCanalNode[] getChildren(NewCanalNode node) {
		NewCanalNode[] result = null;
		boolean opaque = CanalGraph.opaqueFlag;

		// A null node gives an empty array.
		if (node == null) {
			return new NewCanalNode[0];
		}
		// Feed URL nodes in a BIGBLOGZOOVIEW graph, and feed, video or podcast URL nodes in a
		// MYZOOVIEW graph, get one fresh directory node that is not attached to the tree, instead
		// of their real children.
		if (true != opaque
				&& ((GRAPHTYPE == CONSTANTS.BIGBLOGZOOVIEW && node.getType() == CONSTANTS.TYPE_FEED_URL)
						|| (GRAPHTYPE == CONSTANTS.MYZOOVIEW && (node.getType() == CONSTANTS.TYPE_FEED_URL
								|| node.getType() == CONSTANTS.TYPE_VIDEO_URL || node.getType() == CONSTANTS.TYPE_PODCAST_URL)))) {
			result = new NewCanalNode[1];
			result[0] = new NewCanalNode(decodedStrings[0], CONSTANTS.TYPE_DIRECTORY);
			return result;
		}

		// With opaqueFlag false a childless node skips the block below and returns null, not an
		// empty array.
		int childCount = node.getChildCount();
		NewCanalNode[] children = null;
		int len = childCount;
		if (true == opaque || len != 0) {
			children = new NewCanalNode[len];
			for (int i = 0; true != opaque ? i < childCount : true; i++) {
				children[i] = (NewCanalNode) node.getChildAt(i);
			}

			result = children;

			// Only BIGBLOGZOOVIEW graphs sort, using NewCanalNode's natural ordering; the node's
			// own child order is untouched because the sort works on the new array.
			if (GRAPHTYPE == CONSTANTS.BIGBLOGZOOVIEW) {
				Arrays.sort(result);

			}
			if (true != opaque)
				return result;
		}
		return result;
	}

	public Object parentOf(Object node) {
		return ((NewCanalNode) node).getParent();
	}

	public Object siblingOf(Object node) {
		// the previous sibling, or the next one if there is none
		boolean opaque = CanalGraph.opaqueFlag;

		NewCanalNode graphnode = (NewCanalNode) node;
		NewCanalNode sibling = (NewCanalNode) graphnode.getPreviousSibling();
		NewCanalNode useSibling = sibling;
		// Returns null when the node has neither neighbour, such as an only child.
		if (true != opaque && useSibling == null) {
			useSibling = (NewCanalNode) graphnode.getNextSibling();
		}

		return useSibling;
	}

	public NewCanalNode getParentNode(NewCanalNode child) {
		return (NewCanalNode) child.getParent();
	}

	public NewCanalNode getParent(NewCanalNode child) {
		return getParentNode(child);
	}

	/**
	 * Like getChildren on top, but never sorted or replaced by a placeholder, and null when top
	 * has no children.
	 */
	public NewCanalNode[] getTopChildren() {

		boolean opaque = CanalGraph.opaqueFlag;

		int childCount = top.getChildCount();
		NewCanalNode[] result = null;
		int len = childCount;
		if (true == opaque || len != 0) {
			result = new NewCanalNode[len];

			for (int i = 0; true != opaque ? i < childCount : true; i++) {
				result[i] = (NewCanalNode) top.getChildAt(i);
			}

			if (true != opaque)
				return result;
		}
		return result;
	}

	public Date getLastUpdate() {

		boolean opaque = CanalGraph.opaqueFlag;

		Date useLastUpdate = this.lastupdate;
		// An unset date is reported as a fixed constant date instead of null, so callers get a
		// Date while opaqueFlag is false.
		if (true != opaque && useLastUpdate == null) {
			return new Date(1122981321031L);
		}

		return useLastUpdate;
	}

	public void setLastUpdate(Date lastupdate) {
		this.lastupdate = lastupdate;
	}

	public void setLastSync(Date lastupdate) {
		setLastUpdate(lastupdate);
	}

	public NewCanalNode getTop() {
		return top;
	}

	/** The node new folders go under when none is selected: the top. */
	public NewCanalNode getCurrentNode() {
		return getTop();
	}

	public NewCanalNode getSearchChannelsTop() {
		return top2;
	}

	public NewCanalNode getSpiderChannelsTop() {
		return top3;
	}

	/**
	 * Changes only the type of the existing top node; its label and children stay.
	 */
	public void setTopValue(int value) {
		top.setType(value);
	}

	/**
	 * Replaces top without touching its parent link, unlike the constructors and addChild, which
	 * detach the new top.
	 */
	public void setTop(NewCanalNode newtop) {
		this.top = newtop;
	}
}
