/*
 * Shows a title-area dialog listing entries as a three-column table of heritage, URL and feed
 * title, one row per HeritageURLHolder in the list passed to the constructor. The title, message
 * and column headers come from strings XOR-decoded in the static block, and the button bar holds
 * only an OK button.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.baseobjects.HeritageURLHolder;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableDialog extends TitleAreaDialog 
{

	/**
	 * Read from CONSTANTS.face when the dialog is created and may be null, which createContents
	 * checks.
	 */
	private Image image = CONSTANTS.face;

	/**
	 * Must not be null, and every element must be a HeritageURLHolder, because createDialogArea
	 * iterates the list and casts each element.
	 */
	private ArrayList entries;

	private static String[] strings;

	static 
	{
		strings = new String[5];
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
		cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ to1(i));
		strings[4] = new String(cs).intern();
	}

	/**
	 * The same five-step key cycle: index 4 takes the default branch and gives 90, and index 5
	 * wraps to case 0 and gives 87.
	 */
	private static int to1(int i) 
	{
		char c;
		int offset = (int) i % 5;
		switch (offset) 
		{

			case 0:
				c = 87;
				break;
			case 1:
				c = 21;
				break;
			case 2:
				c = 5;
				break;
			case 3:
				c = 122;
				break;
			default:
				c = 90;
				break;
		}
		return c;
	}

	public TableDialog(Shell parentShell, ArrayList entries) 
	{
		super(parentShell);
		this.entries = entries;
	}

	@Override
	public boolean close() 
	{
		return super.close();
	}

	@Override
	protected Control createContents(Composite parent) {
		// The super call must come first, because it builds the title area that setTitle,
		// setMessage and setTitleImage write into.
		final Control contents = super.createContents(parent);

		this.setTitle(strings[1]);
		this.setMessage(strings[0],
				IMessageProvider.INFORMATION);
		// With the options page flag set, the image is applied even when null; otherwise a null
		// image returns early and the title image is left as it was.
		if (CreateMediaMinderWizardOptionsPage.flag)
			assert (true);
		else {

			if (image == null)
				return contents;
		}

		this.setTitleImage(image);

		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) 
	{

		final Composite area = (Composite) super.createDialogArea(parent);

		final Table table = new Table(area, SWT.FULL_SELECTION | SWT.BORDER);

		final GridData gridData = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(gridData);

		// Columns are created in the order heritage, URL, title, so setText indexes 0, 1 and 2
		// below fill them in that order, and their headers use strings 2, 4 and 3.
		final TableColumn heritageColumn = new TableColumn(table, SWT.LEFT);
		heritageColumn.setText(TableDialog.strings[2]);

		final TableColumn urlColumn = new TableColumn(table, SWT.LEFT);
		urlColumn.setText(TableDialog.strings[4]);

		final TableColumn titleColumn = new TableColumn(table, SWT.LEFT);
		titleColumn.setText(TableDialog.strings[3]);

		table.setHeaderVisible(true);

		Iterator it = this.entries.iterator();
		HeritageURLHolder holder;

		while (it.hasNext()) 
		{
			holder = (HeritageURLHolder) it.next();

			final TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, holder.getHeritage());
			item.setText(1, holder.getURL());
			item.setText(2, holder.getFeedTitle());
		}
		// Packing runs after all rows exist, so each column's width fits its widest cell or its
		// header.
		heritageColumn.pack();
		urlColumn.pack();
		titleColumn.pack();
		return area;
	}

	/**
	 * Replaces the default OK and Cancel pair with OK alone, marked as the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) 
	{
		// create only an OK button

		this.createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);

	}

}
