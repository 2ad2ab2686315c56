// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph;

/**
 * Thrown when a graph operation is asked of a vertex that is not in the graph.
 */
public class GraphException extends Exception {

	private static final long serialVersionUID = 1L;
}
