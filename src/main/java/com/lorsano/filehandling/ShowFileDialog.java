package com.lorsano.filehandling;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose a file to open, with the extension filter when one
 * is given.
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
		setFilter(dialog, extensions);
		return dialog.open();
	}

	/**
	 * Applies the patterns of a filter that are not blank (a blank pattern
	 * cannot be shown by the chooser).
	 */
	static void setFilter(FileDialog dialog, String[] extensions) {
		if (extensions == null)
			return;
		ArrayList patterns = new ArrayList();
		for (int i = 0; i < extensions.length; i++)
			if (extensions[i] != null && extensions[i].length() > 0)
				patterns.add(extensions[i]);
		if (!patterns.isEmpty())
			dialog.setFilterExtensions((String[]) patterns.toArray(new String[patterns.size()]));
	}
}
