/*
 * A single-page JFace wizard that asks for a feed URL and language. On finish it copies both into
 * static fields, which code outside the wizard reads after the wizard closes. The page is created
 * in addPages and its widgets are read in performFinish, which returns true, so finishing always
 * closes the wizard.
 */
package com.lorsano.wizards;

import org.eclipse.jface.wizard.Wizard;

public class CreateFeedWizard extends Wizard
{
  
  private CreateFeedWizardPage page;
  private static String wizardTitle;
  /**
   * These fields are class-wide, so every instance shares them; the URL stays null until a wizard
   * finishes.
   */
  private static String feedURL;
  private static String feedLanguage;
  
  static
  {
    wizardTitle = decodeString("");
  }

  
  public CreateFeedWizard()
  {
    super();
    setWindowTitle(wizardTitle);
  }
  public void addPages()
  {
    // The same text serves as both the window title and the page name.
    page = new CreateFeedWizardPage(wizardTitle);
    addPage(page);
  }
  
  public boolean performFinish()
  {
    // Reads the page widgets directly, so the page's createControl must already have run; before
    // that, the getters return null.
    feedLanguage = page.getFeedLanguageCombo().getText();
    feedURL = page.getFeedURLText().getText();
	return true;
  }
  public static String getFeedURL()
  {
    return feedURL;
  }
  
  public static void setFeedLanguage(String newlanguage)
  {
    feedLanguage = newlanguage;
  }


  public static String getFeedLanguage()
  {
    return feedLanguage;
  }


  /**
   * Same effect as setFeedLanguage.
   */
  public static void resetFeedLanguage(String newlanguage)
  {
    feedLanguage = newlanguage;
  }

  // XOR-decodes an obfuscated string literal
  private static String decodeString(String input)
  {
    char[] chars = input.toCharArray();
    // Each character is XORed in place with a key picked from five fixed values by its index mod
    // 5; these keys differ from those used in the other classes.
    for (int i = 0; i < chars.length; i++)
    {
      int xorValue;
      switch (i % 5)
      {
        case 0:
          xorValue = 39;
          break;
        case 1:
          xorValue = 34;
          break;
        case 2:
          xorValue = 38;
          break;
        case 3:
          xorValue = 8;
          break;
        default:
          xorValue = 98;
          break;
      }
      chars[i] ^= xorValue;
    }
    return new String(chars).intern();
  }
}
