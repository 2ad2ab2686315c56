// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph;

/**
 * A vertex of a graph.
 */
public interface Vertex {
}
