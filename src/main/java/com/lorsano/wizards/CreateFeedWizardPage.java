/*
 * Builds the wizard page's form as a two-column grid. The first row holds a label and text field
 * for the feed URL, and the second a label and an editable language combo. Its labels, title and
 * description come from the texts table by index. The wizard reads the widgets through the getters
 * after createControl has created them; before that the getters return null.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateFeedWizardPage extends WizardPage
{
  
  /**
   * Entries are used by index: 3 is the title, 2 the description, 1 the URL label and 0 the
   * language label.
   */
  private static String[] texts =
  {
    /*[0]*/decodeString(""),
    /*[1]*/decodeString(""),
    /*[2]*/decodeString(""),
    /*[3]*/decodeString(""),
  }; 
  
  private Text feedURLText;
  
  private Combo feedLanguageCombo;

  
  /**
   * @return Returns the feedLanguageCombo.
   */
  public Combo getFeedLanguageCombo()
  {
    return feedLanguageCombo;
  }


  /**
   * @param feedLanguageCombo The feedLanguageCombo to set.
   */
  public void setFeedLanguageCombo(Combo feedLanguageCombo)
  {
    this.feedLanguageCombo = feedLanguageCombo;
  }


  /**
   * @return Returns the feedURLText.
   */
  public Text getFeedURLText()
  {
    return feedURLText;
  }


  /**
   * @param feedURLText The feedURLText to set.
   */
  public void setFeedURLText(Text feedURLText)
  {
    this.feedURLText = feedURLText;
  }


  /**
   * Protected, so only this package or a subclass can construct the page. The wizard passes its
   * title as the page name.
   */
  protected CreateFeedWizardPage(String pageName)
  {
    super(pageName);
    setTitle(texts[3]);
    setDescription(texts[2]);
  }

  

  
  public void createControl(Composite mainComposite)
  {
    GridLayout gl = new GridLayout();
    // Two columns put each label on the same row as its input, since controls fill cells left to
    // right.
    gl.numColumns = 2;
    mainComposite.setLayout(gl);
    mainComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    // first row
	
    Label urlLabel = new Label(mainComposite, SWT.NONE);
    urlLabel.setText(texts[1]);
    
    feedURLText = new Text(mainComposite, SWT.BORDER);
    // FILL_HORIZONTAL lets the input take the remaining width of the second column.
    feedURLText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
    // second row
	
    Label languageLabel = new Label(mainComposite, SWT.NONE);
    languageLabel.setText(texts[0]);
    
    // Without READ_ONLY the user can type a language that is not in the list. performFinish reads
    // the text, not the selection index.
    feedLanguageCombo = new Combo(mainComposite, SWT.BORDER);
    feedLanguageCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    feedLanguageCombo.setItems(CONSTANTS.LANGUAGES);
    // Preselects the 29th entry of CONSTANTS.LANGUAGES. SWT ignores an out-of-range index, which
    // leaves nothing selected if the list is shorter.
    feedLanguageCombo.select(28);
    // Registers the composite as the page's control, which JFace expects createControl to do.
    setControl(mainComposite);
  }

  // XOR-decodes an obfuscated string literal
  private static String decodeString(String input)
  {
    char[] chars = input.toCharArray();
    // XORs each character in place with one of five keys chosen by index mod 5; for example, index
    // 6 gives 6 % 5 = 1, which selects key 47.
    for (int i = 0; i < chars.length; i++)
    {
      int xorValue;
      switch (i % 5)
      {
        case 0:
          xorValue = 51;
          break;
        case 1:
          xorValue = 47;
          break;
        case 2:
          xorValue = 7;
          break;
        case 3:
          xorValue = 29;
          break;
        default:
          xorValue = 67;
          break;
      }
      chars[i] ^= xorValue;
    }
    return new String(chars).intern();
  }
}
