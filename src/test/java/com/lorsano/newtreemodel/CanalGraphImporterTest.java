package com.lorsano.newtreemodel;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import salvo.jesus.graph.Tree;
import salvo.jesus.graph.VertexImpl;
import salvo.jesus.graph.algorithm.BreadthFirstTraversal;
import salvo.jesus.graph.algorithm.DepthFirstGraphTraversal;

public class CanalGraphImporterTest {

	private static List labels(List vertices) {
		List labels = new ArrayList();
		for (Object v : vertices) labels.add(((VertexImpl) v).getLabel());
		return labels;
	}

	// A flat category file becomes one tree: a repeated prefix pair is refused as a cycle,
	// and the traversals FlatFileUtils runs list it level by level or parent before children.
	// The type field the importer looks for is hidden (blank), so its parse fails on every
	// pair and must not end the import.
	@Test
	public void importBuildsTheTreeOfTheLines() throws Exception {
		Field f = CanalGraphImporter.class.getDeclaredField("strings");
		f.setAccessible(true);
		String[] strings = (String[]) f.get(null);
		String[] hidden = strings.clone();
		File out = File.createTempFile("pairs", ".txt");
		out.deleteOnExit();
		strings[0] = "/";  // the line split pattern; the importer joins the parts with a blank
		strings[1] = out.getPath();
		try {
			CanalGraphImporter importer = new CanalGraphImporter();
			importer.importGraph(new String[] { "Top/Arts/Music", "Top/Arts/Film", "Top/Science", null, "Top/Ignored" }, false);

			assertEquals(Arrays.asList("TopArts", "TopScience"), labels(Arrays.asList(importer.getChildren("Top"))));
			assertEquals("TopArts", ((VertexImpl) importer.getParent("TopArtsFilm")).getLabel());
			assertNull(importer.getParent("Top"));

			Tree tree = importer.getTree();
			tree.setTraversal(new BreadthFirstTraversal(tree));
			assertEquals(Arrays.asList("Top", "TopArts", "TopScience", "TopArtsMusic", "TopArtsFilm"), labels(tree.traverse(tree.getRoot())));
			tree.setTraversal(new DepthFirstGraphTraversal(tree));
			assertEquals(Arrays.asList("Top", "TopArts", "TopArtsMusic", "TopArtsFilm", "TopScience"), labels(tree.traverse(tree.getRoot())));
		} finally {
			System.arraycopy(hidden, 0, strings, 0, hidden.length);
		}
	}
}
