package com.lorsano.filters;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the FTP directory nodes in the search canal trees of the
 * media minder wizard. It filters the display only: the nodes stay in the
 * graph.
 */
public class FTPFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return ((NewCanalNode) element).getType() != CONSTANTS.TYPE_FTP_DIR;
	}
}
