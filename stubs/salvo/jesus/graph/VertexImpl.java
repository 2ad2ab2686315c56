// Small stand-in for the OpenJGraph library (salvo.jesus.graph), which no registry serves;
// written from its callers, CanalGraphImporter and FlatFileUtils.
package salvo.jesus.graph;

/**
 * A vertex carrying a label. Two vertices are the same only if they are the same object.
 */
public class VertexImpl implements Vertex {

	private final String label;

	public VertexImpl(String label) {
		this.label = label;
	}

	/** The label given when the vertex was made. */
	public String getLabel() {
		return label;
	}
}
