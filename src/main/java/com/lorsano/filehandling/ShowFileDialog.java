package com.lorsano.filehandling;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose a file to open. The extension filter is applied when
 * one is given.
 */
public class ShowFileDialog {

	private final Shell parent;

	private final String[] extensions;

	public ShowFileDialog(Shell parent, String[] extensions) {
		this.parent = parent;
		this.extensions = extensions;
	}

	/**
	 * Shows the chooser.
	 * 
	 * @return the chosen path, or null when the user cancels
	 */
	public String open() {
		FileDialog dialog = new FileDialog(parent, SWT.OPEN);
		if (extensions != null)
			dialog.setFilterExtensions(extensions);
		return dialog.open();
	}
}
