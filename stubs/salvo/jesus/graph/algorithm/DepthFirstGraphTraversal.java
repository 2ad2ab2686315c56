// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import salvo.jesus.graph.Tree;
import salvo.jesus.graph.Vertex;

/**
 * Visits a vertex before its children (pre-order), each child's subtree in turn.
 */
public class DepthFirstGraphTraversal extends GraphTraversal {

	public DepthFirstGraphTraversal(Tree tree) {
		super(tree);
	}

	public List traverse(Vertex start) {
		List visited = new ArrayList();
		if (start != null) {
			visit(start, visited);
		}
		return visited;
	}

	private void visit(Vertex vertex, List visited) {
		visited.add(vertex);
		for (Iterator it = childrenOf(vertex).iterator(); it.hasNext();) {
			visit((Vertex) it.next(), visited);
		}
	}
}
