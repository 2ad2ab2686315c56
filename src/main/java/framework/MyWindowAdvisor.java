/*
 * Sets up the main window before it opens: a 1024x768 initial size, a status line, a progress
 * indicator and the program title. On dispose it frees everything cached by SWTResourceManager,
 * and it also gives static access to the shared preference store.
 */
package framework;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.resourcemanager.SWTResourceManager;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class MyWindowAdvisor extends WorkbenchWindowAdvisor {

	public MyWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	/** The plug-in's preference store, read and written by the whole program. */
	public static IPreferenceStore getPreferenceStore() {
		// Delegates to BrowserPlugin, which falls back to a plain store when no plug-in is
		// running.
		return BrowserPlugin.getStore();
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1024, 768));
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		configurer.setTitle(CONSTANTS.TITLE);
	}

	public void dispose() {
		SWTResourceManager.disposeAll();
	}
}
