// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph;

/**
 * Thrown when an edge would close a cycle in a tree.
 */
public class CycleException extends GraphException {

	private static final long serialVersionUID = 1L;
}
