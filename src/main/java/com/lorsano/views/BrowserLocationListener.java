package com.lorsano.views;

import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * Shows the location of the page that the browser has opened in its URL
 * field.
 * </p>
 */
final class BrowserLocationListener extends LocationAdapter {

	private final Text urlText;

	BrowserLocationListener(Text urlText) {
		super();
		this.urlText = urlText;
	}

	public void changed(LocationEvent event) {
		if (event.top)
			urlText.setText(event.location);
	}
}
