package com.lorsano.wizards;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens the organise-tree wizard from the directory view; when it closes the view's viewer shows
 * the nodes where they were dragged.
 */
public class OrganiseTreeAction extends Action implements Listener
{
	private StructuredViewer viewer;

	public OrganiseTreeAction(StructuredViewer viewer, String text)
	{
		super(text);
		this.viewer = viewer;
	}

	public void run()
	{
		WizardDialog dialog = new WizardDialog(viewer.getControl().getShell(), new OrganiseTreeWizard());
		dialog.open();
		viewer.refresh();
	}

	/**
	 * Event delegate.
	 */
	public void handleEvent(Event event)
	{
		run();
	}
}
