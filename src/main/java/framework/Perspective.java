/*
 * Hides the editor area and arranges every view around it: a left folder with four tree views, a
 * bottom folder with the search and auto-detect views, and the browser view placed above.
 * MyWorkbenchAdvisor returns ID as the initial perspective.
 */
package framework;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The program's one perspective: the trees on the left, the browser in the middle, the results below.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "framework.Perspective";

	private static final String VIEWS = "com.lorsano.views.";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		// The editor area stays the reference part even while hidden, and the other parts are
		// placed relative to it.
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.3f, editorArea);
		left.addView(VIEWS + "BigBlogZooView");
		left.addView(VIEWS + "MyZooView");
		left.addView(VIEWS + "SearchCanalView");
		left.addView(VIEWS + "MediaMinderView");
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.65f, editorArea);
		bottom.addView(VIEWS + "SearchView");
		bottom.addView(VIEWS + "AutoDetectView");
		layout.addView(VIEWS + "BrowserView", IPageLayout.TOP, 0.65f, editorArea);
	}
}
