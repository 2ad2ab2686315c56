/*
 * Stores the style, text, image and node for a tree item so the SWT item can be built later, once
 * a parent is known. setParent must run before createTreeItem, because SWT's TreeItem constructor
 * throws on a null parent.
 */
package com.lorsano.baseobjects;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;

public class NoParentTreeItem {
	private int style;
	private String text = "";
	private Image image = null;
	private NewCanalNode node = null;
	private TreeItem parent = null;
	
	
	public NoParentTreeItem(int style, String text, Image image,
			NewCanalNode node) {
		super();
		this.style = style;
		this.text = text;
		this.image = image;
		this.node = node;
	}

	public void setParent(TreeItem parent) {
		this.parent = parent;
	}

	/**
	 * Each call creates a new item under the current parent and attaches the node as its data.
	 */
	public TreeItem createTreeItem(){
		TreeItem item = new TreeItem(parent, this.style);
        item.setText(this.text);
        item.setImage(this.image);
        item.setData(this.node);
		return item;
	}
}
