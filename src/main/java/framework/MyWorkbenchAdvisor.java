/*
 * Advises the workbench: initialize builds a ThreadPool and discards the instance, every window
 * gets a MyWindowAdvisor, and the first window opens in Perspective's layout.
 */
package framework;

import com.lorsano.threading.ThreadPool;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class MyWorkbenchAdvisor extends WorkbenchAdvisor {

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// the pool and the HTTP client that every feed fetch uses
		new ThreadPool();
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new MyWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		// Must equal the ID that Perspective declares, or the workbench has no initial layout.
		return Perspective.ID;
	}
}
