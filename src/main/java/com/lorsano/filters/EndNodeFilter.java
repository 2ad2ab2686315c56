package com.lorsano.filters;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the end nodes under a feed (its description, language and URL) in the
 * trees of the media minder wizard, so that only folders and feeds show. It
 * filters the display only: the nodes stay in the graph.
 */
public class EndNodeFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		int type = ((NewCanalNode) element).getType();
		return type != CONSTANTS.TYPE_FEED_URL && type != CONSTANTS.TYPE_FEED_DESCRIPTION && type != CONSTANTS.TYPE_LANGUAGE;
	}
}
