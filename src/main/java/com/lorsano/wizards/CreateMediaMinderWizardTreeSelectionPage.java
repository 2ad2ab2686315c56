/*
 * Builds a wizard page with two trees: the left shows the graph from BigBlogZooView's content
 * provider and the right shows the graph being assembled, with nodes moved from left to right by
 * drag and drop. Both content providers, the top node, the graph list and the page reference are
 * static fields, so the static getters and markComplete read whatever the last constructor or
 * createControl stored. When CreateMediaMinderWizardOptionsPage.flag is set, createControl reuses
 * the providers already held in those statics instead of making new ones. After createControl,
 * getSelectedNames and getSelectedNodes read their results from the right provider's graph.
 */
package com.lorsano.wizards;

import com.lorsano.dnd.WizardDragListener;
import com.lorsano.dnd.WizardDropAdapter;
import com.lorsano.dnd.WizardTransfer;
import com.lorsano.filters.EndNodeFilter;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.WizardLabelProvider;
import com.lorsano.views.BigBlogZooView;

import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.jface.viewers.TreeViewer;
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

/**
 * Introduces the page to select which tree nodes are to be converted
 */
public class CreateMediaMinderWizardTreeSelectionPage extends WizardPage {
	// variables----------------------------------------------------------------

	private Button removeButton;

	/** the current version of the tree */
	private TreeViewer leftTreeViewer;

	/** the finished version of the tree */
	private TreeViewer rightTreeViewer;

	/** the content provider for the original tree */
	private static CanalContentProvider leftContentProvider;

	/** content provider for the tree being created */
	private static CanalContentProvider rightContentProvider;

	/** the set collected from the tree being created */
	private HashSet set = new HashSet();

	/** reference to the page, used by markComplete */
	public static CreateMediaMinderWizardTreeSelectionPage reference;

	/** the top node of the tree being created */
	public static NewCanalNode top;

	/** the graphs passed in; the second one seeds the tree being created */
	private static ArrayList graphList = null;

	/**
	 * Page texts filled by the static block: index 0 is the title, 1 the description, 2 the input
	 * given to both tree viewers and 3 the remove button label.
	 */
	private static String[] strings;

	// decodes the page texts
	static 
	{
		// Each of the four entries is built the same way: every character is XORed with to1 of its
		// index and the result is interned.
		strings = new String[4];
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
		cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ to1(i));
		strings[3] = new String(cs).intern();
	}

	/**
	 * Returns the XOR key for a character position, cycling through five values by index modulo 5;
	 * for example index 7 gives 7 % 5 = 2 and so key 94, while index 9 gives 4, falls to the
	 * default branch and yields 70.
	 */
	private static int to1(int i) 
	{
		char c;
		int offset = (int) i % 5;
		switch (offset) 
		{

			case 0:
				c = 13;
				break;
			case 1:
				c = 107;
				break;
			case 2:
				c = 94;
				break;
			case 3:
				c = 107;
				break;
			default:
				c = 70;
				break;
		}
		return c;
	}
	// methods--------------------------------------------------------------

	/**
	 * Marks the page as complete
	 * 
	 */
	public static void markComplete() 
	{
		// Relies on reference having been set by the constructor, which only happens when the
		// options page flag was not set.
		CreateMediaMinderWizardTreeSelectionPage.reference.setPageComplete(true);
	}

	/**
	 * Constructor
	 * 
	 * @param pageName
	 * @param graphList
	 */
	protected CreateMediaMinderWizardTreeSelectionPage(String pageName,
			ArrayList graphList) {
		super(pageName);
		this.setTitle(strings[0]);

		this.setDescription(strings[1]);

		// Stored statically so that createControl can use the element at index 1 to seed the right
		// tree.
		CreateMediaMinderWizardTreeSelectionPage.graphList = graphList;

		// With the options page flag set, the constructor leaves the page's completeness and the
		// static reference as they are; otherwise a null graph list starts the page incomplete
		// until markComplete is called, and this instance becomes the one markComplete acts on.
		if (CreateMediaMinderWizardOptionsPage.flag)
			assert true;
		else {
			if (graphList != null)
				assert true;
			else
				this.setPageComplete(false);
			CreateMediaMinderWizardTreeSelectionPage.reference = this;
		}

	}

	/**
	 * @return Returns the leftContentProvider.
	 */
	public static CanalContentProvider getLeftContentProvider() {
		return CreateMediaMinderWizardTreeSelectionPage.leftContentProvider;
	}

	/**
	 * @return Returns the rightContentProvider.
	 */
	public static CanalContentProvider getRightContentProvider() 
	{
		return CreateMediaMinderWizardTreeSelectionPage.rightContentProvider;
	}

	/**
	 * Collects the leaf labels under the right graph's top node and copies them into an array in
	 * list order; each element is cast to String, so a non-string entry throws ClassCastException.
	 */
	public String[] getSelectedNames() 
	{
		final ArrayList tempArrayList = CanalContentProvider
				.collectLeafLabels(CreateMediaMinderWizardTreeSelectionPage.rightContentProvider
						.getCanalGraph().getTop());
		final String[] selectedNames = new String[tempArrayList.size()];
		for (int i = 0; i < selectedNames.length; i++)
			selectedNames[i] = (String) tempArrayList.get(i);
		return selectedNames;
	}

	/**
	 * Returns the right graph's nodes in the order listDepthFirstNodes produces, copied into an
	 * array.
	 */
	public NewCanalNode[] getSelectedNodes() 
	{
		final ArrayList tempArrayList = CanalContentProvider
				.listDepthFirstNodes(CreateMediaMinderWizardTreeSelectionPage.rightContentProvider
						.getCanalGraph().getTop());
		final NewCanalNode[] selectedNodes = new NewCanalNode[tempArrayList
				.size()];
		for (int i = 0; i < selectedNodes.length; i++)
			selectedNodes[i] = (NewCanalNode) tempArrayList.get(i);
		return selectedNodes;
	}

	public void createControl(Composite parent) 
	{
		// creates the controls for the tree selection

		final boolean flag = CreateMediaMinderWizardOptionsPage.flag;
		// Children are placed with FormAttachment(0, 1000, offset), and since the position is
		// 0/1000 of the container size plus the offset, each offset is an absolute pixel distance
		// from the container's top or left edge.
		final Composite container = new Composite(parent, SWT.NULL);
		final FormLayout layout = new FormLayout();
		container.setLayout(layout);
		container.setSize(570, 342);
		leftTreeViewer = new TreeViewer(container);
		rightTreeViewer = new TreeViewer(container);
		// With the flag set, the providers from the earlier creation are reused as they stand, and
		// the name set is rebuilt from the right provider's root.
		if (flag)
		{
			// the providers of the page made before are shown again
			leftTreeViewer.setContentProvider(leftContentProvider);
			rightTreeViewer.setContentProvider(rightContentProvider);
			set = rightContentProvider.collectNodeNameSet(rightContentProvider.getRootNode());
		}
		else 
		{
			// Without a graph list the right tree starts from a new graph and the name set stays
			// empty; with one, the graph at index 1 seeds the right tree and its node names fill
			// the set.
			if (graphList == null) 
			{
				CreateMediaMinderWizardTreeSelectionPage.leftContentProvider = BigBlogZooView
						.getContentProvider();
				leftTreeViewer
						.setContentProvider(CreateMediaMinderWizardTreeSelectionPage.leftContentProvider);
				CreateMediaMinderWizardTreeSelectionPage.rightContentProvider = new CanalContentProvider();
				rightContentProvider.newDirectoryWizardGraph();
				rightTreeViewer
						.setContentProvider(CreateMediaMinderWizardTreeSelectionPage.rightContentProvider);
			}
			else 
			{
				CreateMediaMinderWizardTreeSelectionPage.leftContentProvider = BigBlogZooView
						.getContentProvider();
				leftTreeViewer
						.setContentProvider(CreateMediaMinderWizardTreeSelectionPage.leftContentProvider);
				CreateMediaMinderWizardTreeSelectionPage.rightContentProvider = new CanalContentProvider();
				rightContentProvider.setDirectoryWizardGraph((CanalGraph) CreateMediaMinderWizardTreeSelectionPage.graphList
						.get(1));
				rightTreeViewer
						.setContentProvider(CreateMediaMinderWizardTreeSelectionPage.rightContentProvider);
				set = rightContentProvider.collectNodeNameSet(rightContentProvider.getRootNode());
			}
		}
		// One label provider instance serves both viewers.
		final WizardLabelProvider wizardLabelProvider = new WizardLabelProvider();
		leftTreeViewer.setLabelProvider(wizardLabelProvider);
		rightTreeViewer.setLabelProvider(wizardLabelProvider);
		// the left tree:

		final Tree leftTree = leftTreeViewer.getTree();

		final FormData leftFormData = new FormData();
		leftFormData.height = 350;
		leftFormData.width = 238;
		leftFormData.left = new FormAttachment(0, 1000, 15);
		leftFormData.top = new FormAttachment(0, 1000, 17);
		leftTree.setLayoutData(leftFormData);

		// Filter shared by both trees
		final EndNodeFilter endNodeFilter = new EndNodeFilter();
		leftTreeViewer.addFilter(endNodeFilter);
		// Both viewers take the same string 2 as input, so their content providers decide the
		// roots; the left tree opens two levels deep while the right one stays collapsed.
		leftTreeViewer.setInput(CreateMediaMinderWizardTreeSelectionPage.strings[2]);
		leftTreeViewer.expandToLevel(2);

		// the Right Tree:

		final Tree rightTree = rightTreeViewer.getTree();
		final FormData rightFormData = new FormData();
		rightFormData.height = 350;
		rightFormData.width = 238;
		// The right tree starts at x 296, past the left tree's right edge at 15 + 238 = 253, and
		// sits 3 pixels lower than the left tree.
		rightFormData.left = new FormAttachment(0, 1000, 296);
		rightFormData.top = new FormAttachment(0, 1000, 20);
		rightTree.setLayoutData(rightFormData);

		rightTreeViewer.addFilter(endNodeFilter);
		rightTreeViewer.setInput(CreateMediaMinderWizardTreeSelectionPage.strings[2]);

		// the remove button:
		removeButton = new Button(container, SWT.PUSH | SWT.CENTER);
		removeButton.setText(CreateMediaMinderWizardTreeSelectionPage.strings[3]);
		final FormData formData = new FormData();
		formData.height = 20;
		formData.width = 80;
		// The trees start at y 17 and 20 with height 350, so they end near 367 and 370, and the
		// button at y 400 lies below both.
		formData.left = new FormAttachment(0, 1000, 299);
		formData.top = new FormAttachment(0, 1000, 400);
		removeButton.setLayoutData(formData);

		removeButton.addListener(SWT.Selection,
				new TreeSelectionRemoveListener(this));

		// Refreshed on every createControl, after the right provider has been chosen above.
		top = rightContentProvider.getCanalGraph().getTop();

		// activates the drag and drop features of the Wizard Page

		setupDragAndDrop();
		// setupDragAndDrop runs only after the viewers, providers and name set exist, because it
		// hands them to the drag and drop handlers.
		setControl(container);
	}

	/**
	 * Only moves are allowed, carried by the WizardTransfer singleton; the drag listener gets
	 * BigBlogZooView's graph, while the drop adapter gets the left provider's graph and this
	 * page's own name set instance.
	 */
	public void setupDragAndDrop() {

		final Transfer[] types = new Transfer[] { WizardTransfer.getInstance() };
		int operations = DND.DROP_MOVE;
		// The transfer singleton receives the graph before drag support is attached.
		WizardTransfer.getInstance().setCg(BigBlogZooView.getContentProvider().getCanalGraph());
		WizardDragListener drag = new WizardDragListener(leftTreeViewer,
				BigBlogZooView.getContentProvider().getCanalGraph());
		leftTreeViewer.addDragSupport(operations, types, drag);
		WizardDropAdapter drop = new WizardDropAdapter(rightTreeViewer,
				CreateMediaMinderWizardTreeSelectionPage.leftContentProvider
						.getCanalGraph(), set);
		rightTreeViewer.addDropSupport(operations, types, drop);
	}

	/**
	 * Package-level accessors: the ones taking a page read that instance's fields and the rest
	 * read the static providers; getTreeViewer and getSelectedCanals forward to getRightTreeViewer
	 * and getPageSet, and getModel returns the right provider.
	 */
	static TreeViewer getRightTreeViewer(
			CreateMediaMinderWizardTreeSelectionPage page) {
		return page.rightTreeViewer;
	}

	static CanalContentProvider peekLeftContentProvider() {
		return CreateMediaMinderWizardTreeSelectionPage.leftContentProvider;
	}

	static HashSet getPageSet(CreateMediaMinderWizardTreeSelectionPage page) {
		return page.set;
	}

	static TreeViewer getTreeViewer(CreateMediaMinderWizardTreeSelectionPage page) { return getRightTreeViewer(page); }

	static CanalContentProvider getModel() { return rightContentProvider; }

	static HashSet getSelectedCanals(CreateMediaMinderWizardTreeSelectionPage page) { return getPageSet(page); }
}
