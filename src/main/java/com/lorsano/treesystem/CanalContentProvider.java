/*
 * Supplies a JFace tree viewer with the nodes of one CanalGraph, and offers helpers that walk,
 * search and flatten that graph. Each load, create or set method replaces the graph and may set a
 * mode flag, and getElements reads those flags to choose the viewer's root nodes. The constructor
 * leaves the graph null, so one of those methods must run before any method that reads the graph.
 * The static getters and setters keep file locations in the application's preference store, using
 * names held in settingNames, which the static initializer fills when the class loads.
 */
package com.lorsano.treesystem;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.CanalGraphImporter;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.ReadFlatDMOZ;
import com.lorsano.utils.Reader;

import framework.MyWindowAdvisor;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public  class CanalContentProvider 
implements Serializable, ITreeContentProvider {
    
	private static final long serialVersionUID = 1L;

	/**
	 * Null until a load, create or set method runs; every later traversal method reads it without
	 * a null check.
	 */
	private   CanalGraph canalGraph;

	/**
	 * Maps a feed URL node's key to its path string; stays null until buildPathMap has run.
	 */
	private 	HashMap map;

	/**
	 * The mode flags below are only ever set to true, each by its own loader, and only getElements
	 * reads them.
	 */
	private  boolean searchCanalView = false;

	private  boolean hitMenu=false;
	
	private        boolean searchWizard=false;
	
	private        boolean directoryWizard=false;
	
	private        boolean mediaMinder=false;

	private        boolean myZoo=false;
	
	private        boolean autodetectview=false;

	static Logger log =
		Logger.getLogger(CanalContentProvider.class.getName());


    public CanalContentProvider() {
        super();
    }

    public void loadDefaultGraph() {
      // The file comes from getDefinitionFile, which falls back to a built-in default when no
      // preference is stored.
      this.canalGraph = Reader.loadCanalGraph(getDefinitionFile(),CONSTANTS.BIGBLOGZOOVIEW);
    }
    
    public void loadStoredGraph() {
      loadDefaultGraph();
    }
    
    /**
     * Returns the file name it used, so the caller can show or store it.
     */
    public String loadAutodetectGraph(){
    	String fileName = getAutodetectFile();
        this.canalGraph = Reader.loadCanalGraph(fileName,CONSTANTS.AUTODETECTVIEW);
        autodetectview = true;
        return fileName;
        }


    public void loadGraph(String fileName) {
        this.canalGraph = Reader.loadCanalGraph(fileName,CONSTANTS.BIGBLOGZOOVIEW);
      }
    
    public void loadZooGraph(String fileName) {
      this.canalGraph = Reader.loadCanalGraph(fileName,CONSTANTS.MYZOOVIEW);
      myZoo = true;
      }
    
    public void loadMyZooGraph(String fileName) {
      loadZooGraph(fileName);
      }
    
    /**
     * Loads a definition graph; if the file cannot be read or holds another
     * graph type the current graph is kept and the root name setting is returned.
     */
    public String loadDefinitionGraph(String fileName) {
    	
    	// a file that cannot be read comes back as an empty graph of the type asked for (the directory wizard's), so it is refused below
    	CanalGraph graph = Reader.loadCanalGraph(fileName,CONSTANTS.DIRECTORY_WIZ);
    	
    	  // The loaded graph replaces the current one only if it is non-null and its GRAPHTYPE is
    	  // BIGBLOGZOOVIEW; on success the method returns null.
    	  if (graph != null && graph.GRAPHTYPE == CONSTANTS.BIGBLOGZOOVIEW) canalGraph = graph;
    	  else {
    		  // On rejection the current graph stays in place, and the name at index 8 goes back
    		  // to the caller so it can tell a failure from success.
    		  return settingNames[8];
    	  }
    	
    	return null;
    	
      }
    
    public String applyGraphFile(String fileName) {
    	return loadDefinitionGraph(fileName);
    }
    
    public void loadSearchGraph() {
        this.canalGraph = Reader.loadCanalGraph(getSearchFile(),CONSTANTS.SEARCHCANALVIEW);
        searchCanalView = true;
      }

    public void loadSearchGraph(String fileName) {
    	        
        this.canalGraph = Reader.loadCanalGraph(fileName,CONSTANTS.SEARCHCANALVIEW);
    
        searchCanalView = true;
    }
    
    public void loadSearchCanalFile(String fileName) {
        loadSearchGraph(fileName);
    }
    
    public void createHitMenuGraph() {
    
        // Builds a new empty graph of the given type without reading any file, so the viewer
        // starts blank.
        this.canalGraph = new CanalGraph(CONSTANTS.SEARCHVIEW);
    
        hitMenu = true;
    }
    
    public void newHitMenuGraph() {
        createHitMenuGraph();
    }
    
    public void createDirectoryWizardGraph() {
        this.canalGraph = new CanalGraph(CONSTANTS.DIRECTORY_WIZ);
        directoryWizard = true;
    }
    
    public void newDirectoryWizardGraph() {
        createDirectoryWizardGraph();
    }
    
    public void setDirectoryWizardGraph(CanalGraph graph) {
    
        // Keeps the caller's graph object itself, so later changes made through this provider also
        // reach the caller's reference.
        this.canalGraph = graph;
        directoryWizard = true;
    }
    
    public String loadDefaultZooGraph() {

        String fileName = getZooFile();
  
        this.canalGraph = Reader.loadCanalGraph(fileName,CONSTANTS.MYZOOVIEW);
        myZoo = true;
        return fileName;

        }
    
    public void createSearchWizardGraph() {
        this.canalGraph = new CanalGraph(CONSTANTS.SEARCHES_WIZ);
        searchWizard = true;
        }
    
    public void newSearchWizardGraph() {
        createSearchWizardGraph();
        }
    
    
    public void setSearchWizardGraph(CanalGraph graph) {
    
        this.canalGraph = graph;
        searchWizard = true;
    }
    
    public void loadMediaMinderGraph() {
    	// The flag is set before the load, so it is already true even if the load throws.
    	mediaMinder = true;        
       canalGraph = Reader.loadCanalGraph(getMediaMinderFile(),CONSTANTS.MEDIAMINDERVIEW);

       
    }
    
    
    
    public void importDmozFile(String fn) {
          
          CanalGraphImporter importer = new CanalGraphImporter();
          
           try {
                    
          // The DMOZ lines are merged into the current graph, and the result becomes the graph. If
          // reading or importing throws, the assignment is skipped and the old graph stays.
          this.canalGraph = importer.importGraphInto(ReadFlatDMOZ.readLines(fn), canalGraph);
                    
          }
           catch(Exception ex) { ex.printStackTrace(); }
      }
      

    public Object []  getChildren(Object parent) {
                
        // The viewer must pass only NewCanalNode elements; any other object fails the cast with a
        // ClassCastException.
        return canalGraph.getChildren((NewCanalNode) parent);

    }
    
      public ArrayList  appendChildNodes(NewCanalNode start, ArrayList list) {
          
          // Appends into the caller's list and returns it, so several calls can add to one list.
          return canalGraph.collectDescendants(start, list);
      }
      
      public ArrayList  collectChildren(NewCanalNode start, ArrayList list) {
          
          return appendChildNodes(start, list);
      }
      
      public ArrayList  getDescendants(NewCanalNode start, ArrayList list) {
          
          return appendChildNodes(start, list);
      }
      
      /** The feed node (feed, podcast or video URL) that holds the node: the node itself or its nearest ancestor of these types. */
      public NewCanalNode getFeedNode(NewCanalNode node) {
          
          // Climbs through the node's own getParent links, not through the graph. It returns null
          // when neither the node nor any ancestor is a feed, podcast or video URL.
          while (node != null && node.getType() != CONSTANTS.TYPE_FEED_URL && node.getType() != CONSTANTS.TYPE_PODCAST_URL && node.getType() != CONSTANTS.TYPE_VIDEO_URL)
              node = (NewCanalNode) node.getParent();
          return node;
      }
      
      public void reparentNode(NewCanalNode newParent, NewCanalNode node) {
          
          canalGraph.addChild(newParent, node);
      }
      

    /**
     * Walks the whole subtree below start, but not start itself, in pre-order. Matching nodes go
     * into the caller's list, and that same list is returned. A null child array ends that branch.
     */
    public ArrayList  collectNodesByType(NewCanalNode start, ArrayList list, int type) {
    	
    	NewCanalNode [] nodes = canalGraph.getChildren(start);
    	
    	if (nodes == null) return list;
    	
        
    	NewCanalNode node = null;

    	for (int i = 0, n = nodes.length; i < n; i++) {

    		node = nodes[i];

    		if (node.getType() == type) list.add(node);

    		// The recursion runs whether or not this node matched, so matches nested under
    		// non-matching nodes are still found.
    		collectNodesByType(node,list,type);
    	}

    	return list;

    }
    
    
 /**
  * Works like collectNodesByType but stores keys rather than nodes.
  */
 public ArrayList  collectNodeLabelsByType(NewCanalNode start, ArrayList list, int type) {
    	
    	
    	NewCanalNode [] nodes = canalGraph.getChildren(start);
    	
    	if (nodes == null) return list;
    	
        
    	NewCanalNode node = null;

    	for (int i = 0, n = nodes.length; i < n; i++) {

    		node = nodes[i];

    		if (node.getType() == type) list.add(node.getKey());

    		collectNodeLabelsByType(node,list,type);
    	}

    	return list;

    }

   
    public ArrayList  collectNodeLabels(NewCanalNode node, ArrayList list, int type, boolean doType) {
        
        // Unlike the other collectors, this one tests the starting node too. Keys are added only
        // when doType is true, so with doType false the walk leaves the list unchanged.
        if (doType && node.getType() == type) {

        	list.add(node.getKey());
        }
        
        NewCanalNode [] nodes = canalGraph.getChildren(node);
        
        if (nodes == null) return list;

        for (int i = 0, n = nodes.length; i < n; i++) {

            collectNodeLabels(nodes[i],list,type,doType);
        }
        
        return list;

    }
    

    /**
     * Collects the same keys in the same order as collectNodeLabelsByType.
     */
    public ArrayList  collectLabelsOfType(NewCanalNode start, ArrayList list, int type) {
        
        
        NewCanalNode [] nodes = canalGraph.getChildren(start);
        
        if (nodes == null) return list;
        
        for (int i = 0, n = nodes.length; i < n; i++) {
        	
            NewCanalNode node = nodes[i];
            
            if (node.getType() == type)
            	
            	list.add(node.getKey());
            
            collectLabelsOfType(node,list,type);
        }

        return list;
    }

    public Object   getParent(Object child) {
        
        return canalGraph.parentOf(child);
    }
    
    public Object   getSibling(Object node) {
        
        return canalGraph.siblingOf(node);
    }
    
    public boolean hasChildren(Object parent) {
        
        Object [] o = getChildren(parent);
        
        // A null child array and an empty one both count as no children.
        return (o != null && o.length > 0 ? true : false);

    }

    public Object []   getElements(Object inputElement) {
    	
        NewCanalNode elementOfList = null; 
        
        // In autodetect mode the viewer gets three roots: the main top, the search channels top
        // and the spider channels top. This check comes before every other flag, so it wins
        // whenever it is set.
        if (autodetectview) {
        	
        	Object rootnodes [] =  new Object[3];
        	
        	rootnodes [0] = canalGraph.getTop();
        	rootnodes [1] = canalGraph.getSearchChannelsTop();
        	rootnodes [2] = canalGraph.getSpiderChannelsTop();
        	
        
        	return rootnodes;
        	
            }
        
        else 
        if (searchCanalView) {
            
            elementOfList = canalGraph.getTop();
        }
        else  
        if (directoryWizard) {
            
            elementOfList = canalGraph.getTop();
        }
        else   
        if (mediaMinder) {
            
            elementOfList = canalGraph.getTop();
        }
        else
        if (myZoo) {
        	
            elementOfList = canalGraph.getTop();
        }
        else   
        if (hitMenu) {
            
            elementOfList = canalGraph.getTop();
        }
        else   
        if (searchWizard) {
            
            elementOfList = canalGraph.getTop();
        }
        else elementOfList = canalGraph.getTop();
        Object [] objects = new Object[1];
        objects[0] = elementOfList;
        
        return objects;
    }


    public void dispose() {
        
    }
    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        
    }

    public NewCanalNode getRootNode() {
        
        return canalGraph.getTop();
    }
    
    public NewCanalNode getSearchRoot() {
        
        return canalGraph.getSearchChannelsTop();
    }
    
    public NewCanalNode getDirectoryRoot(){
        
        return canalGraph.getSpiderChannelsTop();
    }
    
    public CanalGraph getCanalGraph() {
        
        return this.canalGraph;
    }
    
    public CanalGraph getLogic() {
        return getCanalGraph();
    }
    
    public CanalGraph getGraph() {
        return getCanalGraph();
    }
    
    public CanalGraph getModel() {
        return getCanalGraph();
    }
    
   
    /** The node of this graph equal to the given one, or null. */
    public NewCanalNode findNode(NewCanalNode node) {
        // Searches from the graph's top in the order depthFirstEnumeration gives and returns the
        // first node that equals the argument. The result can be a different instance from the one
        // passed in.
        for (Enumeration o = canalGraph.getTop().depthFirstEnumeration(); o.hasMoreElements(); ) {
            NewCanalNode currentNode = (NewCanalNode) o.nextElement();
            if (currentNode.equals(node)) return currentNode;
        }
        return null;
    }

    public void removeNode(NewCanalNode node) {
        
    	canalGraph.removeNode(node);
        
        return;
    }
    

public void removeChild(NewCanalNode parent,  NewCanalNode child) {
        
    	canalGraph.removeChild(parent, child);
        
        return;
    }

    
/**
 * Puts each ancestor key in front of the buffer, from the nearest parent up to the root. The
 * node's own key is not included, so a parentless node gives an empty string.
 */
public static String  buildNodePath(NewCanalNode node,CanalGraph canalGraph) {
        
        NewCanalNode parentNode = null;
        
        StringBuffer stringBuffer  = new StringBuffer();

        while ((parentNode = canalGraph.getParentNode(node)) != null   ) {
  
        	stringBuffer.insert(0, parentNode.getKey());
        	stringBuffer.insert(0, "");
        	
        	node = parentNode;
        }

        String key = stringBuffer.toString();

        // When the joined text is longer than one character, its first character is dropped.
        if (key.length() > 1) return stringBuffer.toString().substring(1);
        
        else key = stringBuffer.toString();
        
        return key;
        
    }
    
    
public String  buildTreePathString(NewCanalNode node) throws UnsupportedEncodingException {
      
   
      StringBuffer stringBuffer  = new StringBuffer();    	
      
      // getPath lists the nodes from the root down to this node. The loop starts at 1, so the root
      // is left out and the node itself comes last.
      TreeNode [] treeNodes = node.getPath();
      

  
      for (int i = 1,n = treeNodes.length; i < n;i++) {
      
	  stringBuffer.append(treeNodes[i].toString());
	  
	  if (i != treeNodes.length -1) stringBuffer.append("");
      
      }
      
      return stringBuffer.toString();
      
  }

    
    
    /**
     * Builds the node's path by putting ancestor keys from canalGraph.getParentNode in front, one
     * level at a time. addNode decides whether the node's own key is placed at the end.
     */
    public String  buildNodePathString(NewCanalNode node, boolean addNode) {
        
        NewCanalNode parentNode = null;
        
        StringBuffer stringBuffer  = new StringBuffer();

        
        
        if (addNode) {
        	
        	stringBuffer.insert(0, node.getKey());
        	stringBuffer.insert(0, "");
        }
        
        if ((parentNode =canalGraph.getParentNode(node)) != null) {
        	
        	if (addNode) {

        		stringBuffer.insert(0, parentNode.getKey());
        		stringBuffer.insert(0, "");
        	}

        	node = parentNode;


        	while ((parentNode = canalGraph.getParentNode(node)) != null   
  
  
        	) {


        		stringBuffer.insert(0, parentNode.getKey());
        		stringBuffer.insert(0, "");

        		node = parentNode;

        	}

        String key = stringBuffer.toString();

        // Like buildNodePath, the first character is cut off when the result is longer than one
        // character.
        if (key.length() > 1) return stringBuffer.toString().substring(1);
        
        else key = stringBuffer.toString();
        
        return key;
        	}

        // a node without a parent is its own path
        return node.getKey();
        
    }
    
        
	/**
	 * After the parentless case returns, the immediate parent's key is always added, whatever
	 * addNode says. Then the loop adds the higher ancestors.
	 */
	public String  buildNodeLabelPath(NewCanalNode node, boolean addNode) {

		NewCanalNode parentNode = null;

		StringBuffer stringBuffer  = new StringBuffer();

		if (addNode) {        	
			stringBuffer.insert(0, node.getKey());
			stringBuffer.insert(0, "");
		}

		if ((parentNode = canalGraph.getParentNode(node)) == null) {

			return node.getKey();
		}
		stringBuffer.insert(0, parentNode.getKey());
		stringBuffer.insert(0, "");

		node = parentNode;

		while ((parentNode = canalGraph.getParentNode(node)) != null) {

			stringBuffer.insert(0, parentNode.getKey());
			stringBuffer.insert(0, "");

			node = parentNode;
		}

		String key = stringBuffer.toString();

		if (key.length() > 1)return stringBuffer.toString().substring(1);
		else
			key = stringBuffer.toString();

		return key;

	}
    
    public HashMap getPathMap() {
    	
    	
    	return map;
    }
    

    /**
     * Walks the subtree in post-order. Directory nodes go into the table, and article nodes are
     * registered with MediaMinderCatcher as a side effect. Each directory reached is expected to
     * have a parent in the graph, because parent.getKey() is called on it.
     */
    public Hashtable buildNodeHashtable
    (NewCanalNode node) {
        
        Hashtable hTable = new Hashtable();
        
        NewCanalNode parent = null;

        NewCanalNode currentNode;
        
        for (Enumeration o = node.postorderEnumeration(); o.hasMoreElements(); ) {
        	
        	currentNode = (NewCanalNode) o.nextElement();
        	int type = currentNode.getType();
        	
        	if (type == CONSTANTS.TYPE_DIRECTORY) {
        		
        		parent = canalGraph.getParentNode(currentNode);

        		StringBuffer stringBuffer = new StringBuffer();

        		// The key is the node key with the parent key joined straight after it, with no
        		// separator. For example, node "ab" under "c" and node "a" under "bc" both give
        		// "abc". The later one in post-order then replaces the earlier entry.
        		hTable.put(stringBuffer.append(currentNode.getKey()).append(parent.getKey()).toString(),currentNode);
        	}
        	else
        	if (type == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE ||

        	type == CONSTANTS.TYPE_FEED_READ_ARTICLE) {

        		// Each unread or read article key gets a fresh, empty ArticleObject in the shared
        		// catcher, even if an entry already exists.
        		MediaMinderCatcher.putArticle(currentNode.getKey(), new ArticleObject());
                    
        	}

        }
        
        return hTable;
    }
    
    
	public HashSet collectNodeNameSet
	(NewCanalNode node) {
		
		// The keys of the node and all its descendants. Equal keys collapse into one entry.
		HashSet names = new HashSet();

		NewCanalNode currentNode;
		
		for (Enumeration o = node.postorderEnumeration(); o.hasMoreElements();) {

			currentNode = (NewCanalNode) o.nextElement();
			
			names.add(currentNode.getKey());
		}
		return names;
	}
    
    public void buildPathMap(NewCanalNode node) {
    	
    	// Each call throws away the previous map and starts a new one with an initial capacity of
    	// 80000.
    	map = new HashMap(80000);
        
        NewCanalNode currentNode;
        
     for (Enumeration o = node.postorderEnumeration(); o.hasMoreElements(); ) {
        	
        	currentNode = (NewCanalNode) o.nextElement();
        	
        	if (currentNode.getType() == CONSTANTS.TYPE_FEED_URL) {
        		
        	// When two feed URL nodes share a key, the one that comes later in post-order sets the
        	// path.
        	String path = buildNodePathString(currentNode,false);
        	
        		map.put(currentNode.getKey(), path);

        	
        	}

        }
        
        
    }
    

/**
 * Only nodes of type TYPE_FEED and TYPE_FEED_DESCRIPTION are tested. A node is added once for
 * every pattern that matches it, so one node can appear several times.
 */
public ArrayList  findMatchingNodes (Pattern []  patterns,   
                                                NewCanalNode root) {
        
        ArrayList 	list = new ArrayList();
        
        NewCanalNode currentNode;
        
       for( Enumeration o = root.depthFirstEnumeration();
                                    o.hasMoreElements(); ) {

            currentNode = (NewCanalNode) o.nextElement(); 
            
            int ctype = currentNode.getType();


if (ctype != CONSTANTS.TYPE_FEED_DESCRIPTION && ctype != CONSTANTS.TYPE_FEED)
	
	{ continue; }

 for (int i = 0, f = patterns.length; i < f; i++) {

     // find() looks for a match anywhere in the key, so a pattern does not have to match the whole
     // key.
     if (patterns[i]
                  .matcher(currentNode.getKey()).find() == true) {
                
     
                  list.add(currentNode);
              }

 }
}

 return list;

}


/**
 * Turns the subtree into a list of strings. Each string is the node's path, then the separator
 * held at index 4, then the node's type, then its key. Directory and unread article nodes are left
 * out.
 */
public ArrayList  collectNodePaths (NewCanalNode root) {
    
    ArrayList 	list = new ArrayList();
    
    NewCanalNode currentNode;
    
   for( Enumeration o = root.depthFirstEnumeration();
                                o.hasMoreElements(); ) {

        currentNode = (NewCanalNode) o.nextElement(); 
        
        
        int ctype = currentNode.getType();


  if (ctype == CONSTANTS.TYPE_DIRECTORY || ctype == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE)
	 continue;
   


String path = buildNodePathString(currentNode,false);

// Nodes that are not a feed URL, feed description or language get the plain path form and then
// skip the rest of the loop.
if (ctype != CONSTANTS.TYPE_FEED_URL && ctype != CONSTANTS.TYPE_FEED_DESCRIPTION && ctype != CONSTANTS.TYPE_LANGUAGE) {

list.add(new StringBuilder(String.valueOf(path)).append(settingNames[4]).append(currentNode.getType()).append("").append(currentNode.getKey()).toString());

continue;
}

int lastIndex = path.lastIndexOf("");
StringBuffer stringBuffer = new StringBuffer(path);

// For feed URL, feed description and language nodes, the name at index 5 is inserted just after
// lastIndex, but only when lastIndex is above zero.
if (lastIndex > 0) stringBuffer.insert(lastIndex + 1, settingNames[5]);

if (currentNode.getType() == CONSTANTS.TYPE_FEED_URL)
	list.add(new StringBuilder(String.valueOf(stringBuffer.toString())).append(settingNames[4]).append(CONSTANTS.TYPE_FEED_URL).append("").append(currentNode.getKey()).toString());

list.add(new StringBuilder(String.valueOf(stringBuffer.toString())).append(settingNames[4]).append(currentNode.getType()).append("").append(currentNode.getKey()).toString());

   }

   	return list;
   
    }

/**
 * Walks breadth-first from start and records every key in the order visited.
 */
public ArrayList collectBreadthFirstNames(NewCanalNode start) {
	ArrayList 	list = new ArrayList();
	NewCanalNode node;
	for( Enumeration o = start.breadthFirstEnumeration();
			o.hasMoreElements(); ) {
		node = (NewCanalNode) o.nextElement(); 
		NewCanalNode parentNode = canalGraph.getParentNode(node);
		// A node that the graph reports as parentless and that is not the graph's top gets the top
		// set as its tree parent. This happens during the walk, so the call changes the tree as
		// well as listing it.
		if (parentNode == null && node != canalGraph.getTop()) {			
			parentNode = node;
			parentNode.setParent(canalGraph.getTop());
		}
		list.add(node.getKey());    }
return list;
}

/**
 * Returns every node of the subtree, the start included, in the order depthFirstEnumeration gives.
 */
public static ArrayList listDepthFirstNodes(Object s) {
	ArrayList 	list = new ArrayList();
	NewCanalNode node;
	for( Enumeration o = ((NewCanalNode) s).depthFirstEnumeration();
			o.hasMoreElements(); ) {
		node = (NewCanalNode) o.nextElement(); 
		list.add(node);    }
return list;
}

/**
 * Despite the name, only the node type is tested: every TYPE_FEED_URL node in the subtree is
 * appended to the caller's list, whether it has children or not.
 */
public static ArrayList collectLeafNodes(Object o, ArrayList objects) {
	NewCanalNode node;
	
	for (Enumeration e = ((NewCanalNode)o).depthFirstEnumeration(); e.hasMoreElements();) {
		node = (NewCanalNode) e.nextElement();
		if (node.getType() == CONSTANTS.TYPE_FEED_URL) objects.add(node);
	}

	return objects;
}

	

/**
 * Same walk as collectLeafNodes, but collects the keys of the feed URL nodes into a new list.
 */
public static ArrayList collectLeafLabels(Object o) {
	ArrayList 	list = new ArrayList();
	NewCanalNode node;
	
	for (Enumeration e = ((NewCanalNode)o).depthFirstEnumeration(); e.hasMoreElements();) {
		node = (NewCanalNode) e.nextElement();
		if (node.getType() == CONSTANTS.TYPE_FEED_URL) list.add(node.getKey());
	}

	return list;
	
  }
	

public boolean isMyZoo() {
	return myZoo;
}

public long getGraphTimestamp() {
	
	// The time of the graph's last update, in epoch milliseconds.
	return canalGraph.getLastUpdate().getTime();
}

/**
 * Each getter below follows one rule: read the preference stored under one name, and if that value
 * is empty, return a fixed default name instead. The index pairs are 6 and 7 here, 2 and 3 for
 * autodetect, 9 and 11 for media minder, 10 and 12 for zoo, and 0 and 1 for search.
 */
public static String getDefinitionFile() {
	String s = MyWindowAdvisor.getPreferenceStore().getString(settingNames[6]);
	return ("".equals(s)) ? 
			settingNames[7] : s;
}

public static void setDefinitionFile(String s) {
	// Writes under the same name that getDefinitionFile reads, so the next load picks up the new
	// file.
	MyWindowAdvisor.getPreferenceStore().setValue(settingNames[6],s);
}

public static String getStoredGraphPath() {
	return getDefinitionFile();
}

public static void setStoredGraphPath(String s) {
	setDefinitionFile(s);
}

public static void setAutodetectFile(String s) {
	MyWindowAdvisor.getPreferenceStore().setValue(settingNames[2], s);
}

public static String getAutodetectFile() {
	String s = MyWindowAdvisor.getPreferenceStore().getString(settingNames[2]);
	return ("".equals(s)) ? 
			settingNames[3] : s;
}

public static void setMediaMinderFile(String s)
{
	MyWindowAdvisor.getPreferenceStore().setValue(settingNames[9], s);
}

public static String getMediaMinderFile()
{
	String s = MyWindowAdvisor.getPreferenceStore().getString(settingNames[9]);
	s = ("".equals(s)) 
? 	settingNames[11] :  s;
	return s;
} 

public static String getMediaMinderPath() {
	return getMediaMinderFile();
}

public static void setMediaMinderPath(String s) {
	setMediaMinderFile(s);
}

public static String getZooFile()
{
	String s = MyWindowAdvisor.getPreferenceStore().getString(settingNames[10]);
	return ("".equals(s)) ? 
			settingNames[12] :
				s;

}

public static void setZooFile(String s)
{
	MyWindowAdvisor.getPreferenceStore().setValue(settingNames[10], s);
}

public static String getSearchFile(){
	String s =  MyWindowAdvisor.getPreferenceStore().getString(settingNames[0]);
	return 	("".equals(s))? 	settingNames[1] : s;
	
}

public static void setSearchFile(String s) {
	MyWindowAdvisor.getPreferenceStore().setValue(settingNames[0], s);
}

public static String getSearchPath() {
	return getSearchFile();
}

public static void setSearchPath(String s) {
	setSearchFile(s);
}


public static boolean guardFlag;
private static String[] settingNames;
static {
	// Each entry of settingNames is made from the entry at the same index here. Character i is
	// XOR-ed with one of five keys chosen by i % 5, so position 7 uses the case 2 key, 33. Both
	// arrays have the same length, so every index used above exists.
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
	settingNames = new String[encoded.length];
	for (int n = 0; n < encoded.length; n++) {
		char[] chars = encoded[n].toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal names share one String instance.
		settingNames[n] = new String(chars).intern();
	}
}
   

}//EOF
