/*
 * Shows a find dialog that gathers a search term plus case, whole-word, regex, search-in-body and
 * highlight options. The last choices and the search history are kept in static fields, so every
 * later dialog and its callers share them. The caller constructs the dialog and calls showDialog,
 * which blocks in an SWT event loop until the shell is disposed; it then reads getValue and the
 * public was* flags. Listener objects receive the dialog and reach its private widgets through the
 * package-level static accessors. runSearch is their route into performSearch, which stores the
 * options, validates or escapes the term, and disposes the shell to end the loop.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.preferences.PrefPageOne;
import com.lorsano.utils.RegEx;
import com.lorsano.utils.Strings;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AdHocSearchDialog extends Dialog
{
	static Logger					log;
	/**
	 * These static fields belong to the class, so they survive between dialog instances and are
	 * not reset when a new dialog opens.
	 */
	public static boolean wasSearchCaseSensitive;
	public static boolean wasSearchRegEx;
	public static boolean wasSearchWholeWord;
	public static boolean wasSearchInText;
	public static boolean wasHighLightText;
	public static String lastSearch;
	/**
	 * Holds the search history in insertion order, oldest first, with no duplicates. performSearch
	 * appends to it and showDialog lists it newest first.
	 */
	private static final Vector		lastSearches;
	/**
	 * Holds the result returned by getValue. It is null until performSearch or setValue assigns
	 * it, and after a plain-text search it holds the escaped form rather than the typed text.
	 */
	private String					value;
	private Button					searchinbody;
	/**
	 * Class-wide number read through getTime and written only through setTime; it is zero until
	 * set.
	 */
	private static double time;
	private Shell					dialogShell;
	private Combo					findcombo;
	private Button					founditems;
	private Button					regex;
	private Button					wholewords;
	private Button					matchcase;
	private Button					cancelButton;
	private Button					findbutton;
	private Label					findLabel;
	private String					title;
	private Text					daysold;
	private Group					filter;
	private Label					whenolderthan;
	/**
	 * Unlike the other widgets this field is static, so it always refers to the checkbox of the
	 * most recently built dialog; that is why getNothingButton takes no dialog argument.
	 */
	private static Button					nothing;
	private Label					decimalvaluesallowed;
	private CLabel					errorlabel;
	boolean first = true;
	
	/**
	 * Static initializers run in textual order, so this block runs before the strings array
	 * further down is filled and must not read it.
	 */
	static
	{
		log = Logger.getLogger(AdHocSearchDialog.class.getName());
		wasSearchCaseSensitive = false;
		wasSearchRegEx = false;
		wasSearchWholeWord = false;
		wasSearchInText = false;
		// The highlight default comes from a boolean preference. showDialog pre-selects the
		// highlight checkbox from it, and performSearch later overwrites it with the user's
		// choice.
		wasHighLightText = PrefPageOne.getBoolean(decodeString(encodeChars(""))); //$NON-NLS-1$
	

		lastSearch = ""; //$NON-NLS-1$
		
		lastSearches = new Vector();
		time = 0;
		
	}
	
	
	/**
	 * Only the title is kept; showDialog uses it as the shell text.
	 */
	public AdHocSearchDialog(Shell parent, String title, String message)
	{
    super(parent);
    this.title = title;
	}
	
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Disposing the shell ends the event loop in showDialog. Calling this before showDialog has
	 * built the shell throws a NullPointerException.
	 */
	protected void disposeDialog()
	{
		dialogShell.dispose();
	}

	public static double getTime()
	{
		return time;
	}
	/**
	 * Builds and opens the search dialog and runs its event loop until it is closed.
	 */
	public void showDialog()
	{
		try
		{
			
			Shell topShell = getParent();
			// DIALOG_TRIM gives a title bar and close box. Closing through the close box also
			// disposes the shell and ends the loop below.
			dialogShell = new Shell(topShell, SWT.DIALOG_TRIM);
			
			dialogShell.setText(title);
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			{
				dialogShell.layout();
        dialogShell.pack();
        // The size is fixed at 481 by 211 pixels while the shell still has no children, so the
        // preceding pack does not decide the final size.
        dialogShell.setSize(481, 211);
        filter = new Group(dialogShell, SWT.NONE);
        FormLayout filterLayout = new FormLayout();
        filter.setLayout(filterLayout);
				{
					FormData filterLData = new FormData();
          filterLData.height = 72;
				  filterLData.width = 278;
				  // FormAttachment(0, 1000, 172) means 0/1000 of the parent plus a 172-pixel
				  // offset, which is a fixed position from the edge. Most controls in this dialog
				  // are placed with this same pattern.
				  filterLData.left =  new FormAttachment(0, 1000, 172);
				  filterLData.top =  new FormAttachment(0, 1000, 50);
					filter.setLayoutData(filterLData);
					filter.setText(strings[14]);
          {
						// Hidden at start; it sits below the days-old row inside the filter group.
						errorlabel = new CLabel(filter, SWT.NONE);
						FormData errorLabelLData = new FormData();
            errorLabelLData.height = 21;
						  errorLabelLData.width = 270;
						  errorLabelLData.left =  new FormAttachment(0, 1000, 6);
						  errorLabelLData.top =  new FormAttachment(0, 1000, 49);
            errorlabel.setLayoutData(errorLabelLData);
						errorlabel.setVisible(false);
					}
          {
            decimalvaluesallowed = new Label(filter, SWT.NONE);
            FormData decimalValuesAllowedLData = new FormData();
              decimalValuesAllowedLData.height = 16;
              decimalValuesAllowedLData.width = 141;
              decimalValuesAllowedLData.left =  new FormAttachment(0, 1000, 134);
              decimalValuesAllowedLData.top =  new FormAttachment(0, 1000, 31);
              decimalvaluesallowed.setLayoutData(decimalValuesAllowedLData);
              decimalvaluesallowed.setText(strings[10]);
          }
          {
            daysold = new Text(filter, SWT.NONE);
            FormData daysOldLData = new FormData();
              daysOldLData.height = 14;
              daysOldLData.width = 33;
              daysOldLData.left =  new FormAttachment(0, 1000, 92);
              daysOldLData.top =  new FormAttachment(0, 1000, 33);
              daysold.setLayoutData(daysOldLData);
          }
          {
					  // This checkbox uses proportional attachments instead, with left at 22/1000
					  // and right at 257/1000 of the group. For a 278-pixel width that spans about
					  // 6 to 71 pixels, and the span stretches if the group is resized.
					  nothing = new Button(filter, SWT.CHECK | SWT.LEFT);
					  FormData nothingLData = new FormData();
              nothingLData.height = 16;
						nothingLData.width = 58;
						nothingLData.left =  new FormAttachment(22, 1000, 0);
						nothingLData.right =  new FormAttachment(257, 1000, 0);
						nothingLData.top =  new FormAttachment(87, 1000, 0);
						nothingLData.bottom =  new FormAttachment(341, 1000, 0);
						nothing.setLayoutData(nothingLData);
						nothing.setText(strings[8]);
						// Starts checked, and showDialog hides the days-old row at the same time,
						// so the two start out consistent.
						nothing.setSelection(true);
					}
          {
						whenolderthan = new Label(filter, SWT.NONE);
						FormData whenOlderThanLData = new FormData();
              whenOlderThanLData.height = 15;
						whenOlderThanLData.width = 92;
						whenOlderThanLData.left =  new FormAttachment(26, 1000, 0);
						whenOlderThanLData.right =  new FormAttachment(357, 1000, 0);
						whenOlderThanLData.top =  new FormAttachment(451, 1000, 0);
						whenOlderThanLData.bottom =  new FormAttachment(659, 1000, 0);
						whenolderthan.setLayoutData(whenOlderThanLData);
						whenolderthan.setText(strings[7]); //$NON-NLS-1$
					}
				}
		 
				{
					searchinbody = new Button(dialogShell, SWT.CHECK
							| SWT.LEFT);
					FormData searchInBodyLData = new FormData();
          searchInBodyLData.height = 30;
					searchInBodyLData.width = 140;
					searchInBodyLData.left =  new FormAttachment(0, 1000, 28);
					searchInBodyLData.top =  new FormAttachment(0, 1000, 119);
					searchinbody.setLayoutData(searchInBodyLData);
					searchinbody.setText(strings[13]); //$NON-NLS-1$
				}
				{
					founditems = new Button(dialogShell, SWT.CHECK
							| SWT.LEFT);
					FormData foundItemsButtonLData = new FormData();
          foundItemsButtonLData.height = 17;
					foundItemsButtonLData.width = 144;
					foundItemsButtonLData.left =  new FormAttachment(0, 1000, 28);
					foundItemsButtonLData.top =  new FormAttachment(0, 1000, 100);
					founditems.setLayoutData(foundItemsButtonLData);
					founditems.setText(strings[5]); //$NON-NLS-1$
					// Restores the previous highlight choice, or the preference default on first
					// use.
					founditems.setSelection(wasHighLightText);
				}
				{
					regex = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
					FormData regexButtonLData = new FormData();
          regexButtonLData.height = 24;
					regexButtonLData.width = 190;
					regexButtonLData.left =  new FormAttachment(0, 1000, 28);
					regexButtonLData.top =  new FormAttachment(0, 1000, 146);
					regex.setLayoutData(regexButtonLData);
					regex.setText(strings[6]); //$NON-NLS-1$
				}
				{
					wholewords = new Button(dialogShell, SWT.CHECK
							| SWT.LEFT);
					FormData wholeWordsButtonLData = new FormData();
          wholeWordsButtonLData.height = 22;
					wholeWordsButtonLData.width = 141;
					wholeWordsButtonLData.left =  new FormAttachment(0, 1000, 28);
					wholeWordsButtonLData.top =  new FormAttachment(0, 1000, 73);
					wholewords.setLayoutData(wholeWordsButtonLData);
					wholewords.setText(strings[9]); //$NON-NLS-1$
				}
				{
					matchcase = new Button(dialogShell, SWT.CHECK 
					| SWT.LEFT);
					FormData matchCaseButtonLData = new FormData();
          matchCaseButtonLData.height = 20;
					matchCaseButtonLData.width = 100;
					matchCaseButtonLData.left =  new FormAttachment(0, 1000, 28);
					matchCaseButtonLData.top =  new FormAttachment(0, 1000, 48);
					matchcase.setLayoutData(matchCaseButtonLData);
					matchcase.setText(strings[12]); //$NON-NLS-1$
				}
				{
					cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
					FormData cancelButtonLData = new FormData();
          cancelButtonLData.height = 25;
					cancelButtonLData.width = 60;
					cancelButtonLData.left =  new FormAttachment(0, 1000, 395);
					cancelButtonLData.top =  new FormAttachment(0, 1000, 148);
					cancelButton.setLayoutData(cancelButtonLData);
					cancelButton.setText(strings[4]); //$NON-NLS-1$
				}
				{
					findbutton = new Button(dialogShell,  SWT.PUSH | SWT.CENTER);
					FormData findButtonLData = new FormData();
          findButtonLData.height = 25;
					findButtonLData.width = 60;
					findButtonLData.left =  new FormAttachment(0, 1000, 302);
					findButtonLData.top =  new FormAttachment(0, 1000, 148);
					findbutton.setLayoutData(findButtonLData);
					findbutton.setText(strings[3]); //$NON-NLS-1$
				}
				{
					findLabel = new Label(dialogShell, SWT.NONE);
					FormData findLabelLData = new FormData();
          findLabelLData.height = 16;
					findLabelLData.width = 60;
					findLabelLData.left =  new FormAttachment(0, 1000, 28);
					findLabelLData.top =  new FormAttachment(0, 1000, 19);
					findLabel.setLayoutData(findLabelLData);
					findLabel.setText(strings[11]); //$NON-NLS-1$
				}
				{
					findcombo = new Combo(dialogShell, SWT.NONE);
					FormData findComboLData = new FormData();
          findComboLData.height = 21;
					findComboLData.width = 342;
					findComboLData.left =  new FormAttachment(193, 1000, 0);
					findComboLData.right =  new FormAttachment(965, 1000, 0);
					findComboLData.top =  new FormAttachment(77, 1000, 0);
					findComboLData.bottom =  new FormAttachment(190, 1000, 0);
					findcombo.setLayoutData(findComboLData);
					// Focus goes to the term field so typing starts there.
					findcombo.setFocus();
          {
            // most recent searches first
            for (int i = lastSearches.size() - 1; i >= 0; i--)
            {
              // For a history of [a, b, c] this adds c, then b, then a, so the newest distinct
              // term is listed first.
              findcombo.add((String) lastSearches.get(i));
            }
          }
				}
			}
			

				
				if (lastSearch != null)
				{
				  findcombo.setText(lastSearch);
				  // Selecting from 0 to the length highlights the whole previous term, so typing
				  // replaces it.
				  findcombo.setSelection(new Point(0, lastSearch.length()));
				}
				// when find text is changed
				findcombo.addModifyListener(new AdHocSearchFindComboModifyListener(this));
				findcombo.addKeyListener(new SearchSelectAllKeyListener(this));
				// when regex button is selected
				regex.addSelectionListener(new AdHocSearchRegexSelectionListener(this));
				// Only the regex and highlight choices are restored into their checkboxes. Match
				// case, whole words and search-in-body start unchecked in each new dialog,
				// although their last values remain in the public flags.
				regex.setSelection(AdHocSearchDialog.wasSearchRegEx);
				// Whole-word matching is offered only when regex is off at open time.
				wholewords.setEnabled(!regex.getSelection());
				// when cancel button is pushed
				cancelButton.addListener(SWT.Selection, new AdHocSearchCancelButtonListener(this));

				// when nothing button is pushed
				nothing.addListener(SWT.Selection, new NothingButtonListener(this));		
				
        // when days old text is modified
        daysold.addModifyListener(new AdHocSearchValueValidator(this));

				// when search button is pushed
				findbutton.addListener(SWT.Selection, new AdHocSearchFindButtonListener(this));
					
				// when return is pressed in the find combo
				findcombo.addListener(SWT.DefaultSelection, new AdHocSearchFindComboDefaultSelectionListener(this));
				// The age-filter row starts hidden, in step with the initially checked nothing
				// checkbox.
				whenolderthan.setVisible(false);
        decimalvaluesallowed.setVisible(false);
        daysold.setVisible(false);
				
				dialogShell.open();

				Display display = dialogShell.getDisplay();
				// Standard SWT loop: it dispatches events while any are queued and otherwise
				// sleeps. It returns only after the shell is disposed by performSearch,
				// disposeDialog or the close box.
				while (!dialogShell.isDisposed())
				{
					if (!display.readAndDispatch())
						display.sleep();
				}
			

		}
		catch (Exception e)
		{
			// Any exception while building or running the dialog is printed and swallowed, so
			// showDialog returns normally and getValue may still be null.
			e.printStackTrace();
		}
	}
	/**
	 * Copies the term and all five options into the fields and records the term in history. It
	 * then takes one of two exits: regex mode checks the pattern and keeps the dialog open on
	 * error, while plain mode escapes the term and closes.
	 */
	private void performSearch()
	{
		value = findcombo.getText();
		wasSearchWholeWord = wholewords.getSelection();
		wasSearchCaseSensitive = matchcase.getSelection();		
		wasSearchRegEx = regex.getSelection();	
		AdHocSearchDialog.wasSearchInText = searchinbody.getSelection();	
		AdHocSearchDialog.wasHighLightText = founditems.getSelection();	
		
		AdHocSearchDialog.lastSearch = value;
		// A term already in history keeps its original position; searching a, b, then a again
		// leaves [a, b].
		if (!lastSearches.contains(value))
		{
			lastSearches.add(value);
		}

	    if(wasSearchRegEx)
		{
			String explanation = RegEx.explain(value);
			// The explanation is compared with strings[1], and any other result is treated as a
			// pattern error.
			if (!explanation.equals(strings[1]))
			{
				MessageBox mb = new MessageBox(getParent());
				
				// The value of that system property is used as a regex for splitting, and only the
				// text before its first match is shown.
				String[] expl = explanation.split(System.getProperty(strings[2]));
				
				mb.setMessage(expl[0]);
				mb.setText(strings[0]);
				mb.open();
				log.error(strings[0]);
			}
			else
			{
				// A valid pattern is left unescaped in value.
				dialogShell.dispose();
			}
			// Returning here skips the escaping loop in both branches. On error the shell stays
			// open so the user can edit the pattern.
			return;
		}        
        
		// escape regular expression symbols for a plain text search
		for (int i = 0, n = CONSTANTS.regExSymbols.length; i < n; i++)
		{
			value = Strings.replaceAllOccurrences(value,
					CONSTANTS.regExSymbols[i], CONSTANTS.regExSymbolsReplacements[i]);
		}

		// Disposing the shell ends showDialog's loop, so the caller then sees the escaped value.
		dialogShell.dispose();
	}
	/**
	 * These package-level accessors let listener classes in this package reach the private widgets
	 * of a given dialog.
	 */
	static Button getFindButton(AdHocSearchDialog dialog)
	{
		return dialog.findbutton;
	}
	static Combo getFindCombo(AdHocSearchDialog dialog)
	{
		return dialog.findcombo;
	}
	static Button getWholeWordsButton(AdHocSearchDialog dialog)
	{
		return dialog.wholewords;
	}
	static Button getRegexButton(AdHocSearchDialog dialog)
	{
		return dialog.regex;
	}
	static Button getMatchCaseButton(AdHocSearchDialog dialog)
	{
		return dialog.matchcase;
	}
	static void setValue(AdHocSearchDialog dialog, String newValue)
	{
		dialog.value= newValue;
		
	}

	 static Button getNothingButton()
    {
      return nothing;
    }
    static Label getWhenOlderThanLabel(AdHocSearchDialog dialog)
    {
      return dialog.whenolderthan;
    }
    static Label getDecimalValuesLabel(AdHocSearchDialog dialog)
    {
      return dialog.decimalvaluesallowed;
    }
    static Text getDaysOldText(AdHocSearchDialog dialog)
    {
      return dialog.daysold;
    }
    /**
     * Sole writer of the class-wide time value.
     */
    static void setTime(double newValue)
    {
      time = newValue;
    }
    static CLabel getErrorLabel(AdHocSearchDialog dialog)
    {
      return dialog.errorlabel;
    }
	/**
	 * Gives listeners access to the private performSearch. That method reads the widgets, so it
	 * needs the dialog's shell to still be open.
	 */
	static void runSearch(AdHocSearchDialog dialog)
	{
		dialog.performSearch();
		
	}
	
	  /**
	   * Display texts looked up by position. showDialog and performSearch refer to entries by
	   * these indices, so reordering entries changes which widget gets which text.
	   */
	  private static String[] strings =
	  {
	    /*[0]*/decodeString(encodeChars("")),
	    /*[1]*/decodeString(encodeChars("")),
	    /*[2]*/decodeString(encodeChars("")),
	    /*[3]*/decodeString(encodeChars("")),


	    /*[4]*/decodeString(encodeChars("")),
	    /*[5]*/decodeString(encodeChars("")),
	    /*[6]*/decodeString(encodeChars("")), 
	    /*[7]*/decodeString(encodeChars("")),
	    /*[8]*/decodeString(encodeChars("")), 


	    /*[9]*/decodeString(encodeChars("")),
	    /*[10]*/decodeString(encodeChars("")),
	    /*[11]*/decodeString(encodeChars("")),
	    /*[12]*/decodeString(encodeChars("")),  


	    /*[13]*/decodeString(encodeChars("")),
	    /*[14]*/decodeString(encodeChars("")),
	  };
	  
	  
	  /**
	   * Returns the characters of input. Only a one-character input is altered, by XORing that
	   * character with 17; longer inputs come back unchanged.
	   */
	  private static char[] encodeChars(String input)
	  {
	    final char[] temp = input.toCharArray();
	    final int length = temp.length;
	    if (length == 1)
	    {
	      temp[0] ^= 17;
	    }
	    return temp;
	  }


	  // XOR-decodes an obfuscated string literal
	  private static String decodeString(char[] input)
	  {
	    // Works in place on the given array. The key cycles through five values by index mod 5;
	    // for example, index 7 gives 7 % 5 = 2, which selects key 7.
	    for (int i = 0, n = input.length; i < n; i++)
	    {
	      int xorValue;
	      switch (i % 5)
	      {
	        case 0:
	        {
	          xorValue = 74;
	          break;
	        }
	        case 1:
	        {
	          xorValue = 102;
	          break;
	        }
	        case 2:
	        {
	          xorValue = 7;
	          break;
	        }
	        case 3:
	        {
	          xorValue = 87;
	          break;
	        }
	        default:
	        {
	          xorValue = 17;
	          break;
	        }
	      }
	      input[i] ^= xorValue;
	    }
	    // Interning returns the canonical String instance, so equal results share one object.
	    return new String(input).intern();
	  }
	
}
