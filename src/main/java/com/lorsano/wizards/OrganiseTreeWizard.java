/*
 * Hosts a single OrganiseTreeWizardPage under a window title XOR-decoded in the static block, and
 * finishing always returns true without doing anything more.
 */
package com.lorsano.wizards;

import org.eclipse.jface.wizard.Wizard;

public class OrganiseTreeWizard extends Wizard 
{
	
	/**
	 * Created during construction, after the static block has set title, so the page's name is the
	 * decoded title.
	 */
	private OrganiseTreeWizardPage page = new OrganiseTreeWizardPage(title);

	/** window title */
	private static String title;
	static 
	{
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ to1(i));
		title = new String(cs).intern();
	}

	/**
	 * The key cycles every five positions, so index 6 gives 6 % 5 = 1 and key 59.
	 */
	private static int to1(int i) 
	{
		char c;
		int offset = (int) i % 5;
		switch (offset) 
		{

			case 0:
				c = 84;
				break;
			case 1:
				c = 59;
				break;
			case 2:
				c = 10;
				break;
			case 3:
				c = 11;
				break;
			default:
				c = 124;
				break;
		}
		return c;
	}

	/**
	 * Constructor that adds pages to the wizard
	 */
	public OrganiseTreeWizard() 
	{
		addPage(page);
		setWindowTitle(title);
	}

	public boolean performFinish() 
	{
		
		return true;
	}

}
