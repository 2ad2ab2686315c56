// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import salvo.jesus.graph.algorithm.GraphTraversal;

/**
 * A tree kept as a map from each vertex to its children and a map from each vertex to its parent.
 */
public class TreeImpl implements Tree {

	private final Map children = new HashMap();
	private final Map parents = new HashMap();
	private Vertex root;
	private GraphTraversal traversal;

	public void addNode(Vertex parent, Vertex child) throws CycleException {
		if (parent == child || children.containsKey(child)) {
			throw new CycleException();
		}
		if (!children.containsKey(parent)) {
			children.put(parent, new ArrayList());
			if (root == null) {
				root = parent;
			}
		}
		((List) children.get(parent)).add(child);
		children.put(child, new ArrayList());
		parents.put(child, parent);
	}

	public List getChildren(Vertex vertex) throws GraphException {
		List list = (List) children.get(vertex);
		if (list == null) {
			throw new GraphException();
		}
		return new ArrayList(list);
	}

	public Vertex getParent(Vertex vertex) throws GraphException {
		if (!children.containsKey(vertex)) {
			throw new GraphException();
		}
		return (Vertex) parents.get(vertex);
	}

	public void setTraversal(GraphTraversal traversal) {
		this.traversal = traversal;
	}

	public Vertex getRoot() {
		return root;
	}

	public List traverse(Vertex start) {
		return traversal.traverse(start);
	}
}
