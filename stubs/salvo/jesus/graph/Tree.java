// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph;

import java.util.List;

import salvo.jesus.graph.algorithm.GraphTraversal;

/**
 * A rooted tree of vertices.
 */
public interface Tree {

	/**
	 * Adds the edge parent -> child, adding either vertex not yet in the tree; the first edge
	 * makes the parent the root.
	 *
	 * @throws CycleException if the child is already in the tree (the edge would close a cycle
	 *         or give the child a second parent)
	 */
	void addNode(Vertex parent, Vertex child) throws CycleException;

	/** The children of the vertex, in the order their edges were added. */
	List getChildren(Vertex vertex) throws GraphException;

	/** The parent of the vertex, null for a root. */
	Vertex getParent(Vertex vertex) throws GraphException;

	/** Sets the traversal that traverse(Vertex) runs. */
	void setTraversal(GraphTraversal traversal);

	/** The root: the parent of the first edge added, null while the tree is empty. */
	Vertex getRoot();

	/** The vertices the traversal set by setTraversal reaches from start, in visit order, start first. */
	List traverse(Vertex start);
}
