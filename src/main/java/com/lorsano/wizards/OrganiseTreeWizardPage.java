/*
 * Shows BigBlogZooView's content provider in two side-by-side multi-select trees and lets nodes be
 * moved from the left tree to the right one by drag and drop. Both viewers share one content
 * provider and one label provider and take the same input string, so they display the same graph,
 * and the drop adapter works on that graph too. The page texts come from a static block that XORs
 * each character with to1 of its index.
 */
package com.lorsano.wizards;

import com.lorsano.dnd.CanalDragListener;
import com.lorsano.dnd.CanalTransfer;
import com.lorsano.dnd.CanalTreeDropAdapter;
import com.lorsano.treesystem.CanalTreeLabelProvider;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class OrganiseTreeWizardPage extends WizardPage 
{
	private TreeViewer leftTreeViewer;
	private TreeViewer rightTreeViewer;

	/**
	 * Index 0 is the description, 1 the title and 2 the input given to both viewers.
	 */
	private static String[] strings;

	static 
	{
		strings = new String[3];
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ to1(i));
		strings[0] = new String(cs).intern();
		cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ to1(i));
		strings[1] = new String(cs).intern();
		cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ to1(i));
		strings[2] = new String(cs).intern();
	}

	/**
	 * Keys repeat every five positions, so index 3 and index 8 (8 % 5 = 3) both give 23.
	 */
	private static int to1(int i) 
	{
		char c;
		int offset = (int) i % 5;
		switch (offset) 
		{

			case 0:
				c = 33;
				break;
			case 1:
				c = 90;
				break;
			case 2:
				c = 95;
				break;
			case 3:
				c = 23;
				break;
			default:
				c = 78;
				break;
		}
		return c;
	}

	protected OrganiseTreeWizardPage(String pageName) 
	{
		super(pageName);
		this.setTitle(strings[1]);
		this.setDescription(strings[0]);
	}

	public void createControl(Composite parent) 
	{
		// Sets the parent to 900 by 600 so that both 384-wide trees fit; the right one starts at x
		// 470 and ends at 470 + 384 = 854.
		parent.setSize(900, 600);

		final Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayout(new FormLayout());

		// setControl comes before the viewers are built, which works because they are added as
		// children of composite afterwards.
		setControl(composite);
		final FormData rightFormData = new FormData();
		rightFormData.width = 384;
		rightFormData.height = 544;
		rightFormData.left = new FormAttachment(0, 1000, 470);
		rightFormData.top = new FormAttachment(0, 1000, 25);
		// SWT.MULTI lets several nodes be selected in each tree at once.
		rightTreeViewer = new TreeViewer(composite, SWT.MULTI);
		rightTreeViewer.getControl().setLayoutData(rightFormData);
		final FormData leftFormData = new FormData();
		leftFormData.width = 384;
		leftFormData.height = 544;
		leftFormData.left = new FormAttachment(0, 1000, 30);
		leftFormData.top = new FormAttachment(0, 1000, 25);
		leftTreeViewer = new TreeViewer(composite, SWT.MULTI);
		leftTreeViewer.getControl().setLayoutData(leftFormData);
		leftTreeViewer.setContentProvider(BigBlogZooView.getContentProvider());
		rightTreeViewer.setContentProvider(BigBlogZooView.getContentProvider());
		final CanalTreeLabelProvider labelProvider = new CanalTreeLabelProvider();
		leftTreeViewer.setLabelProvider(labelProvider);
		leftTreeViewer.setInput(strings[2]);
		rightTreeViewer.setLabelProvider(labelProvider);
		rightTreeViewer.setInput(strings[2]);
		setupDragAndDrop();
	}

	/**
	 * Only moves are allowed, using the CanalTransfer singleton, which is given the shared graph
	 * before drag support is attached; the drop adapter writes into that same graph.
	 */
	public void setupDragAndDrop() 
	{
		final Transfer[] types = new Transfer[] { CanalTransfer.getInstance() };
		int operations = DND.DROP_MOVE;
		CanalTransfer.getInstance().setCanalGraph(
				BigBlogZooView.getContentProvider().getCanalGraph());
		CanalDragListener drag = new CanalDragListener(leftTreeViewer, BigBlogZooView.getContentProvider(), false);
		leftTreeViewer.addDragSupport(operations, types, drag);
		CanalTreeDropAdapter drop = new CanalTreeDropAdapter(rightTreeViewer,
				BigBlogZooView.getContentProvider().getCanalGraph());
		rightTreeViewer.addDropSupport(operations, types, drop);
	}

}
