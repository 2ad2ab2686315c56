package com.lorsano.dialogs;

import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class EditIgnoreListDialog extends TitleAreaDialog
{
	ArrayList todelete = new ArrayList();
	final Set set = Library.getIgnored();
	private static String[] labels;
	public static boolean toggled;

	static
	{
		String[] n = new String[4];
		n[0] = decode("");
		n[1] = decode("");
		n[2] = decode("");
		n[3] = decode("");
		labels = n;
	}

	/**
	 * Strings are stored XOR-encoded with a repeating five-value key
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 110;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 24;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}


	public EditIgnoreListDialog(Shell parentShell) 
	{
		super(parentShell);
	}

	/**
	 * Closes the dialog
	 * @return True if the dialog was closed
	 */
	@Override
	public boolean close()
	{
		return super.close();
	}

	/**
	 * Here we set the title and message of the dialog
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Control c = super.createContents(parent);

		setTitle(labels[2]);
		setMessage(labels[3], IMessageProvider.INFORMATION);

		return c;
	}

	/**
	 * create table wherein user can see the entries of the ignore list
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		//create dialog area
		Composite area = (Composite) super.createDialogArea(parent);
		
		//if set isn't empty
		if(set.size() != 0)
		{
			//style up the table
			final Table table = new Table(parent, SWT.MULTI);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			table.addListener(SWT.Selection, new SelectionCollector(this, table));

			//create a single column for the entries
			TableColumn libcol = new TableColumn(table, SWT.LEFT);
			libcol.setText(labels[0]);

			//create one row per entry
			Iterator itr = set.iterator();
			int i = 0;
			String[] libraryset = new String[set.size()];
			while(itr.hasNext())
			{
				String s = (String) itr.next();
				libraryset[i] = s;
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(0, s);
				i++;
			}

			//pack columns
			libcol.pack();
		}

		return area;   
	}

	/**
	 * Create button to delete selected items
	 */
	protected void createButtonsForButtonBar(Composite parent) 
	{
		// button that deletes the selected entries
		createButton(parent, IDialogConstants.OK_ID, labels[1], true);
		
		//cancel button
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);

		//now add listener to the delete button
		getButton(IDialogConstants.OK_ID).addSelectionListener(new DeleteButtonListener(this));

		//if flag has been toggled
		if(toggled == true)
			//toggle
			NewCanalNode.flag = !NewCanalNode.flag;
	}

}
