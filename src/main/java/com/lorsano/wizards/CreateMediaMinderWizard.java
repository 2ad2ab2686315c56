/*
 * Builds a three-page JFace wizard that gathers canals, selected tree nodes and matching and
 * schedule options, then on Finish assembles a MediaMinder plus a SerialMediaMinder and writes the
 * latter to disk. The constructor either edits an existing SerialMediaMinder, whose graphs seed
 * the first two pages, or starts a new one with null graphs, and records that choice in options.
 * performFinish takes the canal graph from the search page, names and nodes from the tree page and
 * every option from the options page, whose name is also the save path. The static flag
 * CreateMediaMinderWizardOptionsPage.skipChecks, shared with the pages, gates both page creation
 * and the overwrite prompt.
 */
package com.lorsano.wizards;

import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Writer;

import java.io.File;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public class CreateMediaMinderWizard extends Wizard {

	// Pages
	private CreateMediaMinderWizardSearchCanalSelectionPage searchCanalPage;
	private CreateMediaMinderWizardTreeSelectionPage treePage;
	private CreateMediaMinderWizardOptionsPage optionsPage;
	
	// MediaMinder
	private MediaMinder mm;
	
	// Options
	private boolean options = true;
	
	
	/**
	 * A null serialMediaMinder means a new minder: every page gets null and options becomes false,
	 * which later turns on the overwrite check in performFinish. A non-null one passes its graphs
	 * to both selection pages and itself to the options page.
	 */
	public CreateMediaMinderWizard(SerialMediaMinder serialMediaMinder)
	{
		super();
		// When skipChecks is already true neither branch runs, so this constructor creates no
		// pages.
		if (CreateMediaMinderWizardOptionsPage.skipChecks == false)
		{
			if (serialMediaMinder != null)
			{
				// Options
				options = true;
				
				// Create Pages
				this.searchCanalPage = 
					new CreateMediaMinderWizardSearchCanalSelectionPage(decodedStrings[2], 
							serialMediaMinder.getGraphs());
				// Pages are added in the order search, tree, options, which is the order the
				// wizard shows them.
				this.addPage(this.searchCanalPage);
				
				this.treePage = new CreateMediaMinderWizardTreeSelectionPage(decodedStrings[3],
						serialMediaMinder.getGraphs());
				this.addPage(this.treePage);
				
				this.optionsPage = new CreateMediaMinderWizardOptionsPage(decodedStrings[1], serialMediaMinder);
			}
			else
			{
				// Options
				options = false;
				
				// Create Pages
				this.searchCanalPage = new CreateMediaMinderWizardSearchCanalSelectionPage(decodedStrings[2], null);
				this.addPage(this.searchCanalPage);
				
				this.treePage = new CreateMediaMinderWizardTreeSelectionPage(decodedStrings[3], null);
				this.addPage(this.treePage);
				
				this.optionsPage = new CreateMediaMinderWizardOptionsPage(decodedStrings[1], null);
	
			}
		}
		// Added after the branch so the options page comes after the search and tree pages.
		this.addPage(this.optionsPage);
		
		// Index 0 of the static table is the title; 1 to 3 name the options, search and tree
		// pages, and 4 and 5 feed the overwrite dialog.
		this.setWindowTitle(decodedStrings[0]);
	}
	
	/*
	 * WHEN FINISH IS PRESSED, THIS FUNCTION RUNS
	 */
	public boolean performFinish()
	{
		// The options page name serves as the file path both for the overwrite check and for
		// Writer.saveMinder at the end.
		String saveMMPath = optionsPage.getName();
		if (CreateMediaMinderWizardOptionsPage.skipChecks == false)
		{
			// Only a new minder (options false) is checked for an existing file; an edited minder
			// overwrites its own file without asking.
			if (options == false)
			{
				// Checks for overwriting
				File file = new File(saveMMPath);
				if (file.exists()) 
				{
					MessageBox messageBox = new MessageBox(this.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
		    	    messageBox.setText(decodedStrings[4]);
		    	    messageBox.setMessage(saveMMPath + decodedStrings[5]);
		    	    // Answering No returns false, which keeps the wizard open so the name can be
		    	    // changed; Yes falls through and the save below replaces the file.
		    	    boolean doesOverwrite = messageBox.open() == SWT.YES;
		    	    if (!doesOverwrite) return false;
				}
			}
		}

		// Get Canal Graph
		CanalGraph cg = this.searchCanalPage.getCanalGraph();
		
		// Get Selected Names
		String[] selectedNames = this.treePage.getSelectedNames();
		
		// Get Selected Nodes
		NewCanalNode[] nodes = this.treePage.getSelectedNodes();
		
		// Create the MediaMinder
		this.mm = new MediaMinder(nodes, selectedNames, cg, 
				optionsPage.getFrequency(), optionsPage.isInDesc(), optionsPage.isInTitle(), optionsPage.isInText(),
				optionsPage.isMatchCase(), optionsPage.isMatchAllKeywords(), optionsPage.isRegex(), optionsPage.getName(),
				optionsPage.getDaysToIgnore(), optionsPage.isFtpupload(), optionsPage.getXsltfilename(), optionsPage.isTransform());
		
		// The persisted form is built apart from mm: it starts from the graphs held by the two
		// pages' static right content providers, and setGraph then replaces the graph with cg from
		// the search page.
		SerialMediaMinder mediaMinder = new SerialMediaMinder(
					CreateMediaMinderWizardSearchCanalSelectionPage.getRightContentProvider().getCanalGraph(),
					CreateMediaMinderWizardTreeSelectionPage.getRightContentProvider().getCanalGraph());
		mediaMinder.setGraph(cg);
		
		// Give Name
		mediaMinder.setName(saveMMPath);
		
		// Where and how to match
		mediaMinder.setInTitle(optionsPage.isInTitle());
		mediaMinder.setInDesc(optionsPage.isInDesc());
		mediaMinder.setInBody(optionsPage.isInText());
		mediaMinder.setMatchCase(optionsPage.isMatchCase());
		mediaMinder.setMatchAllKeywords(optionsPage.isMatchAllKeywords());
		mediaMinder.setRegex(optionsPage.isRegex());
		
		// Schedule
		mediaMinder.setOneOff(optionsPage.isOneOff());
		// The schedule flags are copied one for one; mm receives only the frequency, not these
		// flags.
		mediaMinder.setContin(optionsPage.isContin());
		mediaMinder.setHourly(optionsPage.isHourly());
		mediaMinder.setDaily(optionsPage.isDaily());
		mediaMinder.setOther(optionsPage.isOther());
		mediaMinder.setSearchFreq(optionsPage.getFrequency());
		
		// Age, upload
		mediaMinder.setFilter(optionsPage.isFilter());
		// The filter flag is stored only on the serial form, while mm gets the days-to-ignore
		// value without it.
		mediaMinder.setIgnoreOlderWhen(optionsPage.getDaysToIgnore());
		mediaMinder.setFtpupload(optionsPage.isFtpupload());
		mediaMinder.setTransform(optionsPage.isTransform());
		mediaMinder.setXsltfilename(optionsPage.getXsltfilename());
		
		// Save Serial Media Minder
		Writer.saveMinder(mediaMinder, optionsPage.getName());
		
		// Returning true lets the wizard close; the caller can then read the built minder through
		// getMediaMinder.
		return true;
	}
	
	/**
	 * Filled once by the static initializer below, before any constructor runs.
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
		// Each of the six entries comes from the same loop: byte i is XORed with one of five key
		// values picked by keyIndex % 5, and keyIndex wraps to 0 after 4, so the key repeats every
		// five characters.
		String[] strings = new String[6];	// this is the total number of strings to decode.
		
		// 0th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		// length is reread on every pass, but b is not reassigned inside the loop, so it stays the
		// array's length.
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 6; break;
				case 1:  decodeKey = 60; break;
				case 2:  decodeKey = 68; break;
				case 3:  decodeKey = 16; break;
				default: decodeKey = 80; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		// Interning makes equal strings share one instance.
		strings[0] = s.intern();
		
		// 1th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 6; break;
				case 1:  decodeKey = 60; break;
				case 2:  decodeKey = 68; break;
				case 3:  decodeKey = 16; break;
				default: decodeKey = 80; break;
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
				case 0:  decodeKey = 6; break;
				case 1:  decodeKey = 60; break;
				case 2:  decodeKey = 68; break;
				case 3:  decodeKey = 16; break;
				default: decodeKey = 80; break;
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
				case 0:  decodeKey = 6; break;
				case 1:  decodeKey = 60; break;
				case 2:  decodeKey = 68; break;
				case 3:  decodeKey = 16; break;
				default: decodeKey = 80; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[3] = s.intern();
		
		// 4th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 6; break;
				case 1:  decodeKey = 60; break;
				case 2:  decodeKey = 68; break;
				case 3:  decodeKey = 16; break;
				default: decodeKey = 80; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[4] = s.intern();
		
		// 5th String:
		b = new byte[]{};
		c = new char[b.length];
		keyIndex = 0;
		for( decodeIndex = 0, length = b.length; decodeIndex < length; decodeIndex++, length = b.length ) {
			decodeChar = (char) b[decodeIndex];
			switch( keyIndex % 5 ) {
				case 0:  decodeKey = 6; break;
				case 1:  decodeKey = 60; break;
				case 2:  decodeKey = 68; break;
				case 3:  decodeKey = 16; break;
				default: decodeKey = 80; break;
			}
			xori = decodeChar ^ decodeKey;
			c[decodeIndex] = (char) xori;
			if( ++keyIndex > 4 ) keyIndex = 0;
		}
		s = new String(c);
		strings[5] = s.intern();
		
		// Published only after all six entries are set.
		decodedStrings = strings;
	}
	
	/**
	 * Stays null until performFinish gets past the overwrite prompt.
	 */
	public MediaMinder getMediaMinder() { return this.mm; }
}
