package framework;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The program's one perspective: the trees on the left, the browser in the middle, the results below.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "framework.Perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
	}
}
