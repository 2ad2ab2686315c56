/*
 * Starts the RCP application: creates the display, runs the licence check, then runs the workbench
 * until it closes, mapping a restart request to EXIT_RESTART. The finally block disposes the
 * display even if the check or the workbench throws.
 */
package framework;

import com.lorsano.licensing.LicenseCheck;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The application: opens the workbench window and runs until it closes.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			LicenseCheck.atStart(display);
			int code = PlatformUI.createAndRunWorkbench(display, new MyWorkbenchAdvisor());
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/**
	 * Closes the workbench on the UI thread with syncExec, and does nothing when it is not running
	 * or the display is already disposed.
	 */
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					PlatformUI.getWorkbench().close();
			}
		});
	}
}
