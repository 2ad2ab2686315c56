package com.lorsano.filehandling;

import com.lorsano.baseobjects.CONSTANTS;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose a file to save to, with the filter of the view type,
 * and asks before an existing file is overwritten.
 */
public class SafeSaveDialog {

	public static int mode;

	private final Shell parent;

	private final int type;

	private static final String[] strings = { "".intern(), "".intern() };

	public SafeSaveDialog(Shell parent, int type) {
		this.parent = parent;
		this.type = type;
	}

	/**
	 * Shows the chooser until the user picks a new file, agrees to overwrite
	 * an existing one, or cancels.
	 * 
	 * @return the chosen path, or null when the user cancels
	 */
	public String open() {
		FileDialog dialog = new FileDialog(parent, SWT.SAVE);
		ShowFileDialog.setFilter(dialog, extensionsOf(type));
		while (true) {
			String path = dialog.open();
			if (path == null)
				return null;
			if (!new File(path).exists())
				return path;
			MessageBox messageBox = new MessageBox(parent, SWT.ICON_WARNING | SWT.YES | SWT.NO);
			messageBox.setText(strings[0]);
			messageBox.setMessage(path + strings[1]);
			if (messageBox.open() == SWT.YES)
				return path;
		}
	}

	public String choosePath() {
		return open();
	}

	public String getFilePath() {
		return open();
	}

	/** The file filter of a view type, null for a type without one. */
	private static String[] extensionsOf(int type) {
		switch (type) {
		case CONSTANTS.BIGBLOGZOOVIEW:
			return CONSTANTS.ZOOEXTENSIONS;
		case CONSTANTS.SEARCHCANALVIEW:
			return CONSTANTS.SEARCHCANALVIEWEXTENSIONS;
		case CONSTANTS.MEDIAMINDERVIEW:
			return CONSTANTS.MEDIAMINDEREXTENSIONS;
		case CONSTANTS.MYZOOVIEW:
			return CONSTANTS.MYZOOEXTENSIONS;
		case CONSTANTS.AUTODETECTVIEW:
			return CONSTANTS.SEARCHEXTENSIONS;
		case CONSTANTS.XMLFILEVIEW:
			return CONSTANTS.XMLEXTENSIONS;
		case CONSTANTS.PDFFILEVIEW:
			return CONSTANTS.PDFEXTENSIONS;
		default:
			return null;
		}
	}
}
