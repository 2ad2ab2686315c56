package com.lorsano.views;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Disposes the clipboard of the cut, copy and paste items with their menu.
 */
final class PopUpClipboardDisposer implements DisposeListener {

	PopUpClipboardDisposer(final PopUpCreator popUpCreator, final Clipboard clipboard) {
		super();
		this.clipboard = clipboard;
	}

	public void widgetDisposed(final DisposeEvent event) {
		clipboard.dispose();
	}

	private final Clipboard clipboard;

}
