/*
 * Shows a checkbox tree of NewCanalNode objects under one top node, with toolbar actions for
 * export, display and removal. Most state is static, so addCanalNode can be called before any view
 * exists: nodes then wait in nodesForLater, and createPartControl reparents them under the top
 * node once the tree is built. The reagg, pdfcreate and showxml actions start disabled, are
 * enabled when nodes are added and are disabled on removal. createActions must run before any
 * enable setter, because the setters use the static actions.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

public class SearchView extends ViewPart {
	
	static Logger log; 
	
	/**
	 * Static so that the static addCanalNode and every view share one provider, and nodes can be
	 * reparented before or after a view is built.
	 */
	protected static final CanalContentProvider canalContentProvider;

	private Composite parent;

	private GridData layoutData;

	private Action getLineageAction;	

	private Action getDateAction;
	
	private Text textBoxAtTop;
	
	private static CanalTreeLabelProvider labelProvider;

	private static Action reagg;

	private static CheckboxTreeViewer treeViewer;
	
	private static TreeItem root;
	
	private static Tree tree;
	
	private static NewCanalNode topNode;
	
	/**
	 * Holds nodes that arrive while root is still null; createPartControl empties it after
	 * reparenting them.
	 */
	private static ArrayList nodesForLater;
	
	private static Action pdfcreate;
	
	private static Action showxml;
	
	private Action removeAllHits;
	
	private Action removeAHit;
	
	private Action doubleClickAction;
	
	static {
		 log = Logger.getLogger(SearchView.class.getName()); 
		 canalContentProvider = new CanalContentProvider();
		 nodesForLater = new ArrayList();
	}
	
	/**
	 * A non-null root shows that createPartControl has finished, so the node goes straight under
	 * topNode and the viewer refreshes without updating labels; otherwise the node is queued.
	 */
	public static void addCanalNode(boolean atFront, NewCanalNode nn){
		if (root != null){
	    	canalContentProvider.reparentNode(topNode, nn);
	        setReaggEnabled(true);		    				    					        				    					        				    				    				    		
	        setPdfCreateEnabled(true);
	        setShowXmlEnabled(true);
	        treeViewer.refresh(false);
		}else{
		    // the tree does not exist yet, so keep the node until createPartControl runs
		    nodesForLater.add(nn);			    				    		    						    				    		    				
		}	
	}
		
	
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		textBoxAtTop = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		treeViewer = new CheckboxTreeViewer(parent);
		canalContentProvider.newHitMenuGraph();
		treeViewer.setContentProvider(canalContentProvider);
		labelProvider = new CanalTreeLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		// With hash lookup the viewer finds items by element, so elements must keep stable equals
		// and hashCode while shown.
		treeViewer.setUseHashlookup(true);
		// This one GridData object is set on both the text box and the tree control; the tree gets
		// its own FILL_BOTH data further down.
		layoutData = new GridData(); 
		layoutData.grabExcessHorizontalSpace = true; 
		layoutData.horizontalAlignment = GridData.FILL; 
		textBoxAtTop.setLayoutData(layoutData);
		treeViewer.getControl().setLayoutData(layoutData);
		// Actions must exist before the toolbar adds them and before any enable setter runs.
		createActions();
	    addToolBarActions();
		addSelectionListener();
		treeViewer.setInput(strings[0]);
		// Expanding creates the tree items, so getTopItem below can return the top item.
		treeViewer.expandAll();
		PopUpCreator p =  new PopUpCreator();
		p.createPopUp(parent, canalContentProvider, treeViewer, this, CONSTANTS.SEARCHVIEW, null);
		createDoubleClickAction();
	    addDoubleClickListener();
		tree = treeViewer.getTree();
		GridData g = new GridData(GridData.FILL_BOTH);
		tree.setLayoutData(g);
		// The top item's data is the node under which every later node is reparented.
		root = tree.getTopItem();		
		topNode = (NewCanalNode)root.getData();
		// Nodes queued by addCanalNode before this view existed are reparented in queue order.
		Iterator it = nodesForLater.iterator();
		while(it.hasNext()){
			canalContentProvider.reparentNode(topNode, (NewCanalNode)it.next());
		}
		
		// Actions are enabled only if something was queued; once cleared, the queue is not filled
		// again because root is now set.
		if (nodesForLater.size() > 0){
			setReaggEnabled(true);		    				    					        				    					        				    				    				    		
			setPdfCreateEnabled(true);
			setShowXmlEnabled(true);
			nodesForLater.clear();
			treeViewer.refresh(false);
		}
		
		// Reads the same top node again, so topNode keeps the value set above.
		NewCanalNode topCanalNode = (NewCanalNode)root.getData();
		topNode = topCanalNode;
		treeViewer.addCheckStateListener(new SearchCheckStateListener(this));
	}

	
	protected void addSelectionListener() {
		treeViewer.addSelectionChangedListener(
				new SearchSelectionChangedListener(this));
	}
	
	private void addDoubleClickListener() {
		treeViewer.addDoubleClickListener(
			new SearchDoubleClickListener(this)
		);
	}		

	/**
	 * Builds the toolbar actions, using the entry of strings at each fixed index as both label and
	 * tooltip; reagg, pdfcreate and showxml start disabled until nodes exist, and the rest are
	 * left enabled.
	 */
	protected void createActions() {		
		showxml = new OpenSelectedArticleAction(this, strings[3]);
		showxml.setToolTipText(strings[3]);
		showxml.setImageDescriptor(CONSTANTS.xml);
		showxml.setEnabled(false);
		
		pdfcreate = new ExportPdfAction(this, strings[1]);
		pdfcreate.setToolTipText(strings[1]);
		pdfcreate.setImageDescriptor(CONSTANTS.pdfDescriptor);
		pdfcreate.setEnabled(false);
		
		getLineageAction = new ShowDetailsAction(this, strings[6]);
		getLineageAction.setToolTipText(strings[6]);
		getLineageAction.setImageDescriptor(CONSTANTS.annot);

		getDateAction = new ShowDateAction(this, strings[7]);
		getDateAction.setToolTipText(strings[7]);
		getDateAction.setImageDescriptor(CONSTANTS.clockDescriptor);

		removeAllHits = new RemoveAllHitsAction(this, strings[4]);
		removeAllHits.setToolTipText(strings[4]);
		removeAllHits.setImageDescriptor(CONSTANTS.removeAll);

		removeAHit = new RemoveCheckedHitsAction(this, strings[2]);
		removeAHit.setToolTipText(strings[2]);
		removeAHit.setImageDescriptor(CONSTANTS.remove);
		
		reagg = new ExportCheckedFeedAction(this, strings[5]);
		reagg.setToolTipText(strings[5]);
		reagg.setImageDescriptor(CONSTANTS.reagg);		
		reagg.setEnabled(false);
		pdfcreate.setEnabled(false);
	}
	
	/**
	 * These setters use static actions, so they throw NullPointerException if called before
	 * createActions.
	 */
	public static void setReaggEnabled(boolean enabled){
		reagg.setEnabled(enabled);
	}
	
	public static void setPdfCreateEnabled(boolean enabled){
		pdfcreate.setEnabled(enabled);
	}
	
	public static void setShowXmlEnabled(boolean enabled){
		showxml.setEnabled(enabled);
	}

	/**
	 * Removes only the direct children of root through the content provider, then disables the
	 * three actions that need nodes and fully refreshes the tree.
	 */
	protected void removeAllNodes(){
		TreeItem t = root;
		TreeItem [] ts = t.getItems();
		TreeItem temp;
		NewCanalNode can;
		
		for(int i=0; i < ts.length; i++){
			temp = ts[i];
			can = (NewCanalNode)temp.getData();
			canalContentProvider.removeNode(can);
		}		
		setReaggEnabled(false);
		setPdfCreateEnabled(false);
		setShowXmlEnabled(false);
		treeViewer.refresh();
	}
	
	/**
	 * Removes every checked element; reagg and pdfcreate are disabled only when the provider
	 * returns null children for the root node, and showxml is left as it was.
	 */
	protected void removeCheckedNodes(){
		Object [] checked = treeViewer.getCheckedElements();
		NewCanalNode c;
		for(int i=0; i<checked.length; i++){
			c = (NewCanalNode)checked[i];
			canalContentProvider.removeNode(c);
		}
		NewCanalNode check = (NewCanalNode)(root.getData());
		if (canalContentProvider.getChildren(check) == null){
			reagg.setEnabled(false);
			pdfcreate.setEnabled(false);
		}
		treeViewer.refresh();
	}
	
	protected void addToolBarActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();		
		manager.add(getLineageAction);
		manager.add(getDateAction);
		manager.add(removeAllHits);
		manager.add(removeAHit);		
		manager.add(reagg);
		manager.add(pdfcreate);	
		manager.add(showxml);
	}

	public void setFocus() {}
	
	protected void createDoubleClickAction() {
		doubleClickAction = new OpenArticleAction(this);
	}
	
	/**
	 * Static getters let other classes in this package reach the view's shared state; the getters
	 * that take a view read instance fields.
	 */
	static NewCanalNode getTopNode(){
		return topNode;
	}

	static TreeItem getRootItem(){
		return root;
	}
	
	static Text getTextBox(SearchView view){
		return view.textBoxAtTop;
	}
	
	static Action getDoubleClickAction(SearchView view){
		return view.doubleClickAction;
	}
	
	static Tree getTree(){
		return tree;
	}
	
	static CheckboxTreeViewer getTreeViewer(){
		return treeViewer;
	}
	
	static Composite getParentComposite(SearchView view){
		return view.parent;
	}

	/**
	 * Returns the same composite as getParentComposite.
	 */
	static Composite getComposite(SearchView view){
		return getParentComposite(view);
	}
	
	
	/** Centralized place for storing strings. */
	
	private static String[] strings;
	
	static { 
		// Eight slots, read by fixed index in createActions and createPartControl.
		String[] t = new String[8];;
		t[0] = "".intern();
		t[1] = "".intern();
		t[2] = "".intern();
		t[3] = "".intern();
		t[4] = "".intern();
		t[5] = "".intern();
		t[6] = "".intern();
		t[7] = "".intern();
		strings = t;		
	}
		
}
