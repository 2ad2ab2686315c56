package com.lorsano.dialogs;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 *
 * Record selected items and build a list of them
 */
final class SelectionCollector implements Listener 
{
	//parent dialog
	final EditIgnoreListDialog owner;

	private final Table table;
	private static String prefix; 
	
	static 
	{
		prefix = decode("");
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
					key = 50;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 97;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	SelectionCollector(EditIgnoreListDialog owner, Table table) 
	{
		this.owner = owner;
		this.table = table;
	}
	
	/**
	 * called during <b>any</b> selection event
	 */
	public void handleEvent(Event event) 
	{	
		//clear everything that's currently in deletion list
		owner.todelete.clear();

		// build list of selected items
		TableItem[] items = table.getSelection();
		for (int i = 0; i < items.length; i++) 
		{
			TableItem item = items[i];
			owner.todelete.add(item.getText());
			System.out.println(SelectionCollector.prefix + item.getText());
		}
		
		//if flag for selection state is on, set the dialog's flag
		if(NewCanalNode.flag)
			EditIgnoreListDialog.toggled = true;
	}
}
