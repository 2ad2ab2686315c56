package com.lorsano.dialogs;

import com.lorsano.library.Library;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *
 * Remove selected entries from the ignore list
 */
final class DeleteButtonListener extends SelectionAdapter 
{
	//parent dialog
	final EditIgnoreListDialog owner;
	
	DeleteButtonListener(EditIgnoreListDialog owner) 
	{
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent e) 
	{	
		//remove selected entries from the set
		Iterator itr = owner.todelete.iterator();
		while(itr.hasNext())
			owner.set.remove(itr.next());

		//save the new list
		if(owner.toggled == false)
			Library.saveLibraries(owner.set);
	}

}
