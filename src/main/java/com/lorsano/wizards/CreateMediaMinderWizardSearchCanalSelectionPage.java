/*
 * Provides the first wizard page: canals are dragged from a left tree, fed by the search view's
 * content provider, into a right tree whose graph becomes the minder's canal graph. The
 * constructor stores the incoming graph list and the page itself in static fields, so
 * createControl, the remove listener and the wizard reach the same right provider, tree viewer and
 * name set through static accessors. createControl picks the right-hand content, a fresh search
 * graph for a new minder or the first graph in the list for an existing one, whose node names seed
 * set for the drop adapter. Both trees share one label provider and one FTP filter.
 */
package com.lorsano.wizards;

import com.lorsano.dnd.WizardSearchDragListener;
import com.lorsano.dnd.WizardSearchDropAdapter;
import com.lorsano.dnd.WizardSearchTransfer;
import com.lorsano.filters.FTPFilter;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.WizardLabelProvider;
import com.lorsano.views.SearchCanalView;

import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class CreateMediaMinderWizardSearchCanalSelectionPage extends WizardPage {

	private ViewerFilter ftpFilter;
	
	private Button removeButton;
	
	private TreeViewer leftTreeViewer;
	private TreeViewer rightTreeViewer;
	
	/**
	 * Static, so createControl reads the list given to the most recently constructed page; null
	 * means a new minder.
	 */
	private static ArrayList graphList;
	
	/**
	 * Static and reassigned by createControl; CreateMediaMinderWizard.performFinish reads its
	 * graph through getRightContentProvider.
	 */
	private static CanalContentProvider rightContentProvider;
	private static CanalContentProvider searchContentProvider;
	
	/**
	 * Names of nodes already in the right tree; replaced in createControl when editing and handed
	 * to the drop adapter.
	 */
	private HashSet set = new HashSet();
	
	public static NewCanalNode top;
	
	/**
	 * Most recently constructed page, used by markComplete.
	 */
	public static CreateMediaMinderWizardSearchCanalSelectionPage reference;
	
	protected CreateMediaMinderWizardSearchCanalSelectionPage(String name, ArrayList graphList)
	{
		super(name);
		this.setTitle(decodedStrings[1]);
		this.setDescription(decodedStrings[0]);
		
		if (CreateMediaMinderWizardOptionsPage.skipChecks == false)
		{
			// With a null list the page starts incomplete, so the wizard's navigation buttons stay
			// disabled until markComplete runs.
			if (graphList == null) this.setPageComplete(false);
		}
		CreateMediaMinderWizardSearchCanalSelectionPage.graphList = graphList;
		reference = this;
	}
	
	/**
	 * Works through the static reference, so it marks whichever page was constructed last.
	 */
	public static void markComplete() { reference.setPageComplete(true); }

	protected void initFilter() { ftpFilter = new FTPFilter();}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		FormLayout layout = new FormLayout();
		// A fixed starting size; the children below are placed with FormData offsets.
		container.setSize(570,342);
		
		container.setLayout(layout);
		
		leftTreeViewer = new TreeViewer(container);
		rightTreeViewer = new TreeViewer(container);
				
		if (CreateMediaMinderWizardOptionsPage.skipChecks == false)
		{
			if (graphList == null)
			{
				// The left tree shares the search view's provider object rather than a copy, so
				// both show the same graph.
				searchContentProvider = SearchCanalView.getSearchContentProvider();
				leftTreeViewer.setContentProvider(searchContentProvider);
				
				rightContentProvider = new CanalContentProvider();
				// Set the content for the right tree viewer
				rightContentProvider.newSearchWizardGraph();
				rightTreeViewer.setContentProvider(rightContentProvider);
			}
			else
			{
				searchContentProvider = SearchCanalView.getSearchContentProvider();
				leftTreeViewer.setContentProvider(searchContentProvider);
				
				rightContentProvider = new CanalContentProvider();
				// Set the content for the right tree viewer
				rightContentProvider.setDirectoryWizardGraph((CanalGraph) graphList.get(0));
				// For an existing minder the first graph of the list becomes the right tree's
				// content.
				rightTreeViewer.setContentProvider(rightContentProvider);
				// Node names collected from the existing graph's root go into set, which the drop
				// adapter receives in setupDragAndDrop.
				set = rightContentProvider.collectNodeNameSet(rightContentProvider.getRootNode());
			}
		}
		else
		{
			// Reuses the static right provider left by an earlier createControl call, rebuilding
			// set from its root.
			set = rightContentProvider.collectNodeNameSet(rightContentProvider.getRootNode());
		}

		WizardLabelProvider labelProvider = new WizardLabelProvider();
		leftTreeViewer.setLabelProvider(labelProvider);
		rightTreeViewer.setLabelProvider(labelProvider);
		
		Tree leftTree = leftTreeViewer.getTree();
		FormData formDatal = new FormData();
		formDatal.height = 350;
		formDatal.width = 238;
		
		// FormAttachment(0, 1000, 15) means position 0 on a 1000 scale, the parent's left edge,
		// plus 15 pixels; the right tree starts at 296, so the two 238-wide trees sit side by side
		// with a gap of 43.
		formDatal.left = new FormAttachment(0, 1000, 15);
		formDatal.top = new FormAttachment(0, 1000, 17);
		leftTree.setLayoutData(formDatal);
		
		Tree rightTree = rightTreeViewer.getTree();
		FormData formDatar = new FormData();
		formDatar.height = 350;
		formDatar.width = 238;
		
		formDatar.left = new FormAttachment(0, 1000, 296);
		formDatar.top = new FormAttachment(0, 1000, 20);
		rightTree.setLayoutData(formDatar);
		
		// Both viewers get the same input value from the string table; only the left tree is
		// expanded, two levels deep.
		leftTreeViewer.setInput(decodedStrings[3]);
		leftTreeViewer.expandToLevel(2);
		rightTreeViewer.setInput(decodedStrings[3]);

		// create a button
		removeButton = new Button(container, SWT.PUSH | SWT.CENTER);
        removeButton.setText(decodedStrings[2]);
        FormData buttonData = new FormData();
        buttonData.height = 20;
        buttonData.width = 80;

        buttonData.left = new FormAttachment(0, 1000, 299);
        buttonData.top = new FormAttachment(0, 1000, 400);

        removeButton.setLayoutData(buttonData);
        
        // The listener receives this page and reaches the right viewer, provider and set through
        // the static accessors below.
        removeButton.addListener(SWT.Selection, new CanalSelectionRemoveListener(this));
		
        // set the top node
        top = rightContentProvider.getCanalGraph().getTop();
        
        // The filter must exist before addFilter, and both viewers share this one instance.
        initFilter();
        leftTreeViewer.addFilter(ftpFilter);
        rightTreeViewer.addFilter(ftpFilter);
        
		// Wired after set has its final value, because the drop adapter is built with that set.
		setupDragAndDrop();
		setControl(container);
		
		// When NewCanalNode.flag is set, the shared skipChecks flag is inverted, which changes the
		// branches the wizard constructor, performFinish and later createControl calls take.
		if (NewCanalNode.flag)
			CreateMediaMinderWizardOptionsPage.skipChecks = !CreateMediaMinderWizardOptionsPage.skipChecks;

	}
	
	public CanalGraph getCanalGraph()
	{
		return rightContentProvider.getCanalGraph();
	}
	
	/**
	 * The left tree is the only drag source and the right tree the only drop target, both limited
	 * to move and the single WizardSearchTransfer type; the transfer singleton gets the search
	 * view's graph before either listener is attached.
	 */
	public void setupDragAndDrop() {
		
		int operations = DND.DROP_MOVE;
		Transfer[] transferTypes = new Transfer[] { WizardSearchTransfer.getInstance() };
		
		WizardSearchTransfer.
		getInstance().
		setCg(SearchCanalView.
				getSearchContentProvider().
				getCanalGraph());
		
		// Specify how the drag operation will start
		WizardSearchDragListener dragListener = new WizardSearchDragListener(leftTreeViewer, SearchCanalView.getSearchContentProvider().getCanalGraph());
		
		leftTreeViewer.addDragSupport(operations, transferTypes, dragListener);
		
		// Specify the drop listener
		WizardSearchDropAdapter dropTarget = new WizardSearchDropAdapter(rightTreeViewer, searchContentProvider.getCanalGraph(), this.set);
		
		rightTreeViewer.addDropSupport(operations, transferTypes, dropTarget);
	}
	
	public static CanalContentProvider getRightContentProvider()
	{
		return rightContentProvider;
	}
	
	public static CanalContentProvider getSearchContentProvider()
	{
		return searchContentProvider;
	}

	static TreeViewer getRightTreeViewer(CreateMediaMinderWizardSearchCanalSelectionPage page) {

		return page.rightTreeViewer;
	}


	/**
	 * Returns the same provider as getSearchContentProvider.
	 */
	static CanalContentProvider getLeftContentProvider() {

		return searchContentProvider;
	}


	static HashSet getSet(CreateMediaMinderWizardSearchCanalSelectionPage page) {

		return page.set;
	}

	/**
	 * Alias of getRightTreeViewer; likewise getModel returns the right provider and
	 * getSelectedCanals the name set.
	 */
	static TreeViewer getTreeViewer(CreateMediaMinderWizardSearchCanalSelectionPage page) { return getRightTreeViewer(page); }

	static CanalContentProvider getModel() { return rightContentProvider; }

	static HashSet getSelectedCanals(CreateMediaMinderWizardSearchCanalSelectionPage page) { return getSet(page); }
	
	/**
	 * Index 0 is the page description, 1 the title, 2 the remove button text and 3 the tree input.
	 */
	private static String[] decodedStrings;
	static {
		byte[] b;
		char[] c;
		int xori;
		int length;
		int decodeIndex;
		int keyIndex;
		char decodeChar;
		char decodeKey;
		String s;
		// Same loop as the wizard's table, with a different five-value key, for four entries.
		String[] strings = new String[4];	// this is the total number of strings to decode.
		
		// 0th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 13; break;
				case 1:  decodeKey = 46; break;
				case 2:  decodeKey = 99; break;
				case 3:  decodeKey = 86; break;
				default: decodeKey = 126; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[0] = s.intern();
		
		// 1th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 13; break;
				case 1:  decodeKey = 46; break;
				case 2:  decodeKey = 99; break;
				case 3:  decodeKey = 86; break;
				default: decodeKey = 126; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[1] = s.intern();
		
		// 2th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 13; break;
				case 1:  decodeKey = 46; break;
				case 2:  decodeKey = 99; break;
				case 3:  decodeKey = 86; break;
				default: decodeKey = 126; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[2] = s.intern();
		
		// 3th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 13; break;
				case 1:  decodeKey = 46; break;
				case 2:  decodeKey = 99; break;
				case 3:  decodeKey = 86; break;
				default: decodeKey = 126; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[3] = s.intern();
		
		// Assigned only after all four entries are built.
		decodedStrings = strings;
	}
}
