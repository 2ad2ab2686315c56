package com.lorsano.treesystem;

import static org.junit.Assert.*;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Writer;

import framework.MyWindowAdvisor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CanalContentProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// the tree as a view shows it: each element, then its children as the provider gives them
	private static String shown(CanalContentProvider ccp) {
		StringBuilder sb = new StringBuilder();
		for (Object top : ccp.getElements(null)) shown(ccp, (NewCanalNode) top, "", sb);
		return sb.toString();
	}

	private static void shown(CanalContentProvider ccp, NewCanalNode node, String indent, StringBuilder sb) {
		sb.append(indent).append(node.getType()).append(' ').append(node.getKey()).append(' ')
				.append(node.getData()).append(' ').append(node.getDate()).append('\n');
		if (ccp.hasChildren(node))
			for (Object child : ccp.getChildren(node)) shown(ccp, (NewCanalNode) child, indent + " ", sb);
	}

	@Test
	public void savedTreeLoadsBackTheSameFromTheRememberedPath() throws Exception {
		CanalContentProvider.setStoredGraphPath(new File(tmp.getRoot(), "directory.bbz").getPath());
		CanalContentProvider view = new CanalContentProvider();
		view.loadStoredGraph();
		NewCanalNode folder = new NewCanalNode("News", CONSTANTS.TYPE_DIRECTORY);
		view.getCanalGraph().attachNode(view.getRootNode(), folder);
		NewCanalNode feed = new NewCanalNode("Daily", CONSTANTS.TYPE_FEED);
		view.getLogic().addChild(folder, feed);
		view.getLogic().addChild(feed, new NewCanalNode("daily news", CONSTANTS.TYPE_FEED_DESCRIPTION));
		view.getLogic().addChild(feed, new NewCanalNode("http://localhost/daily.rss", CONSTANTS.TYPE_FEED_URL));
		NewCanalNode article = new NewCanalNode("Headline", CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, "http://localhost/a1.html");
		article.setDate(1234L);
		view.getLogic().addChild(folder, article);
		assertTrue(Writer.saveCanalGraph(view.getCanalGraph(), CanalContentProvider.getStoredGraphPath()));

		CanalContentProvider reopened = new CanalContentProvider();
		reopened.loadStoredGraph();
		assertTrue(shown(reopened).contains("  80 Headline http://localhost/a1.html 1234\n"));
		assertEquals(shown(view), shown(reopened));
	}

	// Open file: a file that is no tree is refused (OpenFileRunnable then stores no path),
	// and the tree in the view stays, so the next save cannot empty either file.
	@Test
	public void openingAnUnreadableFileIsRefusedAndKeepsTheTree() throws Exception {
		File bad = tmp.newFile("notatree.bbz");
		FileWriter w = new FileWriter(bad);
		w.write("not a tree");
		w.close();
		CanalContentProvider view = new CanalContentProvider();
		view.createDirectoryWizardGraph();
		CanalGraph shown = view.getCanalGraph();
		assertNotNull(view.applyGraphFile(bad.getPath()));
		assertSame(shown, view.getCanalGraph());
	}

	// A blank path read back from the preference file is a new "" object, not the literal.
	@Test
	public void aBlankStoredPathGivesTheDefaultFile() throws Exception {
		Field f = CanalContentProvider.class.getDeclaredField("settingNames");
		f.setAccessible(true);
		String[] names = (String[]) f.get(null);
		String hidden = names[7];
		names[7] = "default.bbz";
		try {
			((PreferenceStore) MyWindowAdvisor.getPreferenceStore()).load(new ByteArrayInputStream("=\n".getBytes()));
			assertEquals("default.bbz", CanalContentProvider.getStoredGraphPath());
		} finally {
			names[7] = hidden;
		}
	}

	// The top of a tree has no parent: collecting names from it leaves it so, and it is nobody's child.
	@Test
	public void theTopStaysWithoutParent() {
		CanalContentProvider view = new CanalContentProvider();
		view.createDirectoryWizardGraph();
		NewCanalNode top = view.getCanalGraph().getTop();
		view.getCanalGraph().attachNode(top, new NewCanalNode("News", CONSTANTS.TYPE_DIRECTORY));
		assertEquals(2, view.collectBreadthFirstNames(top).size());
		assertNull(top.getParent());
		assertFalse(top.isChildOf(top));
	}
}
