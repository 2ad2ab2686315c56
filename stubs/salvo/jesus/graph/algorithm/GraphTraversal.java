// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph.algorithm;

import java.util.Collections;
import java.util.List;

import salvo.jesus.graph.GraphException;
import salvo.jesus.graph.Tree;
import salvo.jesus.graph.Vertex;

/**
 * A way of visiting the vertices of a tree; Tree.setTraversal sets it and Tree.traverse runs it.
 */
public abstract class GraphTraversal {

	protected final Tree tree;

	protected GraphTraversal(Tree tree) {
		this.tree = tree;
	}

	/** The vertices reached from start, in visit order, start first; none if start is null. */
	public abstract List traverse(Vertex start);

	protected List childrenOf(Vertex vertex) {
		try {
			return tree.getChildren(vertex);
		} catch (GraphException e) {
			return Collections.EMPTY_LIST;
		}
	}
}
