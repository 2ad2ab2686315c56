// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph.algorithm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import salvo.jesus.graph.Tree;
import salvo.jesus.graph.Vertex;

/**
 * Visits a vertex, then all its children, then all their children, level by level.
 */
public class BreadthFirstTraversal extends GraphTraversal {

	public BreadthFirstTraversal(Tree tree) {
		super(tree);
	}

	public List traverse(Vertex start) {
		List visited = new ArrayList();
		LinkedList queue = new LinkedList();
		if (start != null) {
			queue.add(start);
		}
		while (!queue.isEmpty()) {
			Vertex vertex = (Vertex) queue.removeFirst();
			visited.add(vertex);
			queue.addAll(childrenOf(vertex));
		}
		return visited;
	}
}
