/*
 * A modal SWT search dialog: showDialog builds a shell with a combo of earlier searches, regex,
 * whole-word and match-case check boxes, and Find and Cancel buttons, then runs its own event loop
 * until the shell is disposed. Listener objects are built with the dialog itself and can reach its
 * widgets and actions through the package-private static accessors at the bottom of the class.
 * onFind copies the widget state into static fields that outlive each dialog instance, adds the
 * text to a shared history, and closes the shell only if any regular expression passes
 * RegEx.explain. A caller calls showDialog, which blocks, and then reads getValue and the static
 * fields.
 */
package com.lorsano.wizards;

import com.lorsano.utils.RegEx;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class AdHocFeedSearchDialog extends Dialog {

	// Encoded UI texts, decoded once when the class is loaded.
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	static Logger log = Logger.getLogger(AdHocFeedSearchDialog.class.getName());
	
	/**
	 * Static, so they carry the last choices into the next dialog; showDialog reads back only
	 * wasSearchRegEx to restore its check box.
	 */
	public static boolean wasSearchCaseSensitive = false;
	public static boolean wasSearchRegEx = false;
	public static boolean wasSearchWholeWord = false;
	public static boolean wasSearchInText = false;
	public static boolean wasHighLightText = false;
	/**
	 * Placed in the combo and fully selected when the dialog next opens.
	 */
	public static String lastSearch = "";
	
	/**
	 * Search history shared by every instance, kept in insertion order with no duplicate strings;
	 * showDialog lists it newest first.
	 */
	private static final Vector lastSearches = new Vector();

	/**
	 * Stays null until onFind or setValue assigns it.
	 */
	private String value;
	private Shell dialogShell;
	private Combo findcombo;
	private Button regex;
	private Button wholewords;
	private Button matchcase;
	private Button cancelButton;
	private Button findbutton;
	
	private Label findLabel;
	
	private String title;
	
	/**
	 * Only the title is stored; no widget exists until showDialog runs.
	 */
	public AdHocFeedSearchDialog(Shell parent, String title, String message) {
		super(parent);
		this.title = title;
		
	}

	/** XORs each character with a repeating five-value key. */
	private static String decode(String text) {
		// The key is chosen by i % 5, so the sixth character reuses the first key; XOR is its own
		// inverse, so decoding a decoded text gives back the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public String getValue() {
		return value;
	}
	
	protected void disposeShell()
	  {
	    dialogShell.dispose();
	  }
	
	  public void showDialog() 
	  {	       
	    try 
	    {
	    	 Shell parent = getParent();
	         dialogShell = new Shell(parent, SWT.DIALOG_TRIM);
	         dialogShell.setText(title);
	         FormLayout thisLayout = new FormLayout();
	         dialogShell.setLayout(thisLayout);
	         dialogShell.layout();
	         dialogShell.pack();
	        
	         // The fixed size replaces whatever size pack computed.
	         dialogShell.setSize(481, 211);
	         
	         regex = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
	         {
	         	FormData regexLData = new FormData();
	         	regexLData.height = 17;
	         	regexLData.width = 144;
	         	// With numerator 0 over 1000, the position is just the offset: 100 pixels from the
	         	// top, whatever the shell size.
	         	regexLData.top =  new FormAttachment(0, 1000, 100);
	         	regexLData.left =  new FormAttachment(0, 1000, 28);
	         	regex.setLayoutData(regexLData);
	         	regex.setText(strings[3]);
	         }
	         wholewords = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
	         FormData wholewordsLData = new FormData();
	         wholewordsLData.height = 22;
	         wholewordsLData.width = 141;
	         wholewordsLData.top =  new FormAttachment(0, 1000, 73);
	         wholewordsLData.left =  new FormAttachment(0, 1000, 28);
	         wholewords.setLayoutData(wholewordsLData);
	         wholewords.setText(strings[4]);
	         matchcase = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
	         {
	         	FormData matchcaseLData = new FormData();
	         	matchcaseLData.height = 20;
	         	matchcaseLData.width = 100;
	         	matchcaseLData.top =  new FormAttachment(0, 1000, 48);
	         	matchcaseLData.left =  new FormAttachment(0, 1000, 28);
	         	matchcase.setLayoutData(matchcaseLData);
	         	matchcase.setText(strings[5]);
	         }
	         cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
	         FormData cancelButtonLData = new FormData();
	         cancelButtonLData.top =  new FormAttachment(0, 1000, 148);
	         cancelButtonLData.height = 25;
	         
	         cancelButtonLData.left =  new FormAttachment(0, 1000, 395);
	         cancelButtonLData.width = 60;
	         cancelButton.setLayoutData(cancelButtonLData);
	         cancelButton.setText(strings[8]);
	         	
	         findbutton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
	         FormData findbuttonLData = new FormData();
	         findbuttonLData.top =  new FormAttachment(0, 1000, 148);
	         findbuttonLData.height = 25;
	         findbuttonLData.left =  new FormAttachment(0, 1000, 302);
	         findbuttonLData.width = 60;
	         findbutton.setLayoutData(findbuttonLData);
	         findbutton.setText(strings[7]);
	        
	         findLabel = new Label(dialogShell, SWT.NONE);
	         {
	         	FormData findLabelLData = new FormData();
	         	findLabelLData.height = 16;
	         	findLabelLData.width = 60;
	         	findLabelLData.top =  new FormAttachment(0, 1000, 19);
	         	findLabelLData.left =  new FormAttachment(0, 1000, 28);
	         	findLabel.setLayoutData(findLabelLData);
	         	findLabel.setText(strings[6]);
	         }
	         findcombo = new Combo(dialogShell, SWT.NONE);
	         FormData findcomboLData = new FormData();
	         findcomboLData.height = 21;
	         findcomboLData.width = 342;
	         // These attachments are proportional: in a client area 400 pixels wide the left edge
	         // falls at 77 and the right at 386.
	         findcomboLData.top =  new FormAttachment(77, 1000, 0);
	         findcomboLData.bottom =  new FormAttachment(190, 1000, 0);
	         findcomboLData.left =  new FormAttachment(193, 1000, 0);
	         findcomboLData.right =  new FormAttachment(965, 1000, 0);
	         findcombo.setLayoutData(findcomboLData);
	         findcombo.setFocus();
	        
	         // Populate any previous search values
	         for (int i = lastSearches.size() - 1; i >= 0; i--)
	        	 findcombo.add((String)lastSearches.get(i));
	        
	         if (lastSearch != null)
	         {	         
	        	 findcombo.setText(lastSearch);
	        	 // Selecting the whole text lets the first keystroke replace the previous search.
	        	 findcombo.setSelection(new Point(0, lastSearch.length()));
	         }
	         
	         // Listeners
	         findcombo.addModifyListener(new AdHocFeedSearchFindComboModifyListener(this));
	         findcombo.addKeyListener(new FeedSearchSelectAllKeyListener(this));
	         regex.addSelectionListener(new AdHocFeedSearchRegexSelectionListener(this));
	         regex.setSelection(AdHocFeedSearchDialog.wasSearchRegEx);
	         // The whole-word box starts disabled whenever the restored regex box is checked.
	         wholewords.setEnabled(!regex.getSelection());
	         cancelButton.addListener(SWT.Selection, new AdHocFeedSearchCancelButtonListener(this));
	         findbutton.addListener(SWT.Selection, new AdHocFeedSearchFindButtonListener(this));
	         
	         //
	         // When  combo value is selected, execute the find.
	         //
	         findcombo.addListener(SWT.DefaultSelection,
	  									new AdHocFeedSearchFindComboDefaultSelectionListener(this));
			 // Pressing Enter in the shell then triggers the Find button listener.
			 dialogShell.setDefaultButton(findbutton);

	        dialogShell.open();
	        Display display = dialogShell.getDisplay();
	        // Blocks the caller until the shell is disposed by find, cancel or closing the window.
	        while (!dialogShell.isDisposed()) 
	        {
	          if (!display.readAndDispatch()) display.sleep();
	        }
	        
	        } catch (Exception e) {
	          // Any failure while building or running the dialog is printed and swallowed, so the
	          // caller just gets the current value.
	          e.printStackTrace();
	        }
	   }
	      
	  /**
	     * The Find button was pressed in the dialog. Record the search string
	     * and any other parameters, validate a regular expression and
	     * dispose the current shell.
	   */
	  private void onFind()
	  {
	    // The options and history are updated before validation, so an invalid pattern is still
	    // remembered.
	    value = findcombo.getText();
	    wasSearchWholeWord = wholewords.getSelection();
	    wasSearchCaseSensitive = matchcase.getSelection();
	    wasSearchRegEx = regex.getSelection();
	    lastSearch = value;

	    // Ensure the search value is saved in the history but no duplicates.
	    boolean searchPreviouslyFound = lastSearches.contains(value);

	    if (!searchPreviouslyFound)
	      lastSearches.add(value);

	    if (wasSearchRegEx)
	    {
	      // It's a regular expresssion; validate it.
	    	String mess = RegEx.explain(value);
	        
	    	// Any explanation other than the fixed valid result is treated as a description of the
	    	// pattern's error.
	    	if (!mess.equals(strings[2]))
	        {
	          MessageBox mb = new MessageBox(this.getParent());
	          // split treats the property value as a regular expression; only the text before its
	          // first match is shown.
	          mb.setMessage(mess.split(System.getProperty(strings[1]))[0]);
	          mb.setText(strings[0]);
	          mb.open();
	          log.error(strings[0]);
	         
	          // Returning without disposing keeps the dialog open so the pattern can be corrected.
	          return;
	        }
	    }

	    dialogShell.dispose();
	  }

	  /**
	   * Static accessors give classes in this package access to the private widgets through a
	   * dialog reference.
	   */
	  static Button getFindButton(AdHocFeedSearchDialog dialog) {
	    return dialog.findbutton;
	  }

	  static Combo getFindCombo(AdHocFeedSearchDialog dialog) {
	    return dialog.findcombo;
	  }

	  static Button getWholeWords(AdHocFeedSearchDialog dialog) {
	    return dialog.wholewords;
	  }

	  static Button getRegex(AdHocFeedSearchDialog dialog) {
	    return dialog.regex;
	  }

	  static Button getMatchCase(AdHocFeedSearchDialog dialog) {
	    return dialog.matchcase;
	  }

	  /**
	   * Lets another class in the package set the result without going through onFind.
	   */
	  static void setValue(AdHocFeedSearchDialog dialog, String value) {
	    dialog.value = value;
	  }

	  /**
	   * Runs the full find, including validation and closing, for code outside the class.
	   */
	  static void find(AdHocFeedSearchDialog dialog) {
	    dialog.onFind();
	  }
	  
}
