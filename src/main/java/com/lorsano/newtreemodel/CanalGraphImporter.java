package com.lorsano.newtreemodel;

import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;

import salvo.jesus.graph.CycleException;
import salvo.jesus.graph.GraphException;
import salvo.jesus.graph.Tree;
import salvo.jesus.graph.TreeImpl;
import salvo.jesus.graph.Vertex;
import salvo.jesus.graph.VertexImpl;
import salvo.jesus.graph.algorithm.BreadthFirstTraversal;

public class CanalGraphImporter {

	HashMap treenodes = new HashMap();
	HashMap canalnodes = new HashMap();

	boolean debug = true;
	Tree tree = new TreeImpl();
	HashMap vertices = new HashMap();
	NewCanalNode parentNode;
	NewCanalNode childNode;
	
	int addCounter = 0;

	// encoded string table: [0] is the line split pattern, [1] the output file name
	private static String[] strings;

	static {
		strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Retrieves children of the specified vertex.
	 * 
	 * @param v	the vertex.
	 * @return	the array of the children of the specified vertex.
	 */	 
	public Vertex[] getChildren(String v) {
		Vertex child[] = null;
		List list;
		try {
			list = tree.getChildren((Vertex)vertices.get(v));
			list.size();
			child = new Vertex[list.size()];
			list.toArray(child);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		} catch (GraphException e) {
			e.printStackTrace();
		}
		return child;
	}

	/**
	 * Retrieves the parent of the specified vertex.
	 * 
	 * @param v	the vertex.
	 * @return	the parent of the specified vertex.
	 */	 
	public Object getParent(String v) {
		Vertex p = null;
		try {
			p = tree.getParent((Vertex)vertices.get(v));
		} catch (GraphException e) {
			e.printStackTrace();
		}
		return p;
	}	 
	/*
	 * Adds an edge for each prefix pair of every line to the tree and writes
	 * the node pairs to the output file. Stops at the first null line.
	 */
	public CanalGraph importGraph(String[] inbuf, boolean split) throws Exception {

		CanalGraph cgraph = new CanalGraph();
		FileWriter nfile = new FileWriter(strings[1]);
		int graphsize = 0;
		for(int i = 0; i < inbuf.length; i++) { 
			String inline = inbuf[i];
			if(inline == null) {
				break;
			}
			String[] s = inline.split(strings[0]);
			if(s != null) {
				VertexImpl v = null;
				VertexImpl u = null;

				String sitem = "";
				String curarrowpair = "";
				int sl = s.length;
				int typePos = 0;
				int sourceType = 0;
				int targetType = 0;

				// traverse the remainder array, create/get edges for all the arrowpairs

				StringBuffer sbf = new StringBuffer();
				StringBuffer curpairsb = new StringBuffer();

				for(int j=0; j < s.length-1; j++)  {
					if(j < sl-1) {
						if(j != 0) {
							sbf.append("");
						}
						sbf.append(s[j]);
						curpairsb.setLength(0);
						curpairsb.append(sbf.toString());
						curpairsb.append("");
						curpairsb.append(s[j+1]);
						sitem = sbf.toString();
						curarrowpair = curpairsb.toString();
					}

					typePos = sitem.lastIndexOf("");

					if(typePos > -1) {
						try {
							sourceType = Integer.parseInt(sitem.substring(typePos + 1, typePos + 3));
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					typePos = curarrowpair.lastIndexOf("");
					if(typePos > -1) {
						try {
							targetType = Integer.parseInt(curarrowpair.substring(typePos + 1, typePos + 3));
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					// get vertex 1, if it is null, create it

					if(vertices.get(sitem) != null) {
						v = (VertexImpl) vertices.get(sitem);
					} else {
						v = new VertexImpl(sitem);
						vertices.put(sitem,v);
					}

					// get vertex 2, if it is null, create it

					if(vertices.get(curarrowpair) != null) {
						u = (VertexImpl) vertices.get(curarrowpair);
					} else {
						u = new VertexImpl(curarrowpair);
						vertices.put(curarrowpair,u);
					}

					// put edge in tree

					try {
						tree.addNode(v,u);
						graphsize++;
						NewCanalNode sourceNode = new NewCanalNode(sitem, sourceType);
						NewCanalNode targetNode = new NewCanalNode(curarrowpair, targetType);
						nfile.write(sourceNode + " " + targetNode + "\n");
					} catch (CycleException e) { 
						// edges that would form a cycle are skipped
					}
				}
			}
		}

		nfile.close();
		return cgraph;
	}
	
	/*
	 * Adds an edge for each pair of path elements to the tree and links the
	 * matching nodes in a new graph. Stops at the first null line.
	 */
	public CanalGraph importGraphInto(String[] inbuf, CanalGraph cgraph) throws Exception {

		CanalGraph graph = new CanalGraph();
		FileWriter nfile = new FileWriter(strings[1]);
		
		int graphsize = 0;
		
		for(int i = 0; i < inbuf.length; i++) { 
			
			String inline = inbuf[i];
			if(inline == null) {
				break;
			}
			String[] s = inline.split(strings[0]);
			
			if(s != null) {
				VertexImpl v = null;
				VertexImpl u = null;

				String sitem = "";
				String curarrowpair = "";
				int sl = s.length;
				int typePos = 0;
				int sourceType = 0;
				int targetType = 0;

				// traverse the remainder array, create/get edges for all the arrowpairs

				StringBuffer sbf = new StringBuffer();
				StringBuffer curpairsb = new StringBuffer();

				for(int j=0; j < s.length-1; j++)  {
					if(j < sl-1) {
						if(j != 0) {
							sbf.append("");
						}
						sbf.append(s[j]);
						curpairsb.setLength(0);
						curpairsb.append(sbf.toString());
						curpairsb.append("");
						curpairsb.append(s[j+1]);
						sitem = s[j];
						curarrowpair = s[j+1];
					}

					typePos = sitem.lastIndexOf("");

					if(typePos > -1) {
						try {
							sourceType = Integer.parseInt(sitem.substring(typePos + 1, typePos + 3));
							sitem = sitem.substring(typePos+4);
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					
					typePos = curarrowpair.lastIndexOf("");
					
					if(typePos > -1) {
						try {
							targetType = Integer.parseInt(curarrowpair.substring(typePos + 1, typePos + 3));
							curarrowpair = curarrowpair.substring(typePos+4);
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					
					// get vertex 1, if it is null, create it

					if(vertices.get(sbf.toString()) != null) {
						v = (VertexImpl) vertices.get(sbf.toString());
						parentNode = (NewCanalNode) treenodes.get(sbf.toString());
					} else {
						v = new VertexImpl(sbf.toString());
						vertices.put(sbf.toString(),v);
						parentNode = new NewCanalNode(sitem, sourceType);
						treenodes.put(sbf.toString(), parentNode);
					}

					// get vertex 2, if it is null, create it

					if(vertices.get(curpairsb.toString()) != null) {
						u = (VertexImpl) vertices.get(curpairsb.toString());
						childNode = (NewCanalNode) treenodes.get(curpairsb.toString());
					} else {
						u = new VertexImpl(curpairsb.toString());
						vertices.put(curpairsb.toString(),u);
						childNode = new NewCanalNode(curarrowpair, targetType);
						treenodes.put(curpairsb.toString(), childNode);
					}

					// put edge in tree

					try {
						tree.addNode(v,u);
						graphsize++;
						
						if(parentNode != null && childNode != null) {
							addCounter++;
							graph.addChild(parentNode, childNode);
						}
					} catch (CycleException e) { 
						// edges that would form a cycle are skipped
					}
				}
			}
		}

		nfile.close();
		return graph;
	}
	
	
	/**
	 * Builds the tree from the given lines without creating nodes.
	 * Stops at the first null line.
	 *  
	 * @param inbuf
	 * @throws Exception
	 */
	public void buildTree(String[] inbuf) throws Exception {

		FileWriter nfile = new FileWriter(strings[1]);
		int graphsize = 0;
		for(int i = 0; i < inbuf.length; i++) { 
			String inline = inbuf[i];
			if(inline == null) {
				break;
			}
			String[] s = inline.split(strings[0]);
			if(s != null) {
				VertexImpl v = null;
				VertexImpl u = null;

				String sitem = "";
				String curarrowpair = "";
				int sl = s.length;
				int typePos = 0;
				StringBuffer sbf = new StringBuffer();
				StringBuffer curpairsb = new StringBuffer();
				for(int j=0; j < s.length-1; j++)  {
					if(j < sl-1) {
						if(j != 0) {
							sbf.append("");
						}
						sbf.append(s[j]);
						curpairsb.setLength(0);
						curpairsb.append(sbf.toString());
						curpairsb.append("");
						curpairsb.append(s[j+1]);
						sitem = sbf.toString();
						curarrowpair = curpairsb.toString();
					}

					typePos = sitem.lastIndexOf("");

					if(typePos > -1) {
						try {
							Integer.parseInt(sitem.substring(typePos + 1, typePos + 3));
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					typePos = curarrowpair.lastIndexOf("");
					if(typePos > -1) {
						try {
							Integer.parseInt(curarrowpair.substring(typePos + 1, typePos + 3));
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					// get vertex 1, if it is null, create it

					if(vertices.get(sitem) != null) {
						v = (VertexImpl) vertices.get(sitem);
					} else {
						v = new VertexImpl(sitem);
						vertices.put(sitem,v);
					}

					// get vertex 2, if it is null, create it

					if(vertices.get(curarrowpair) != null) {
						u = (VertexImpl) vertices.get(curarrowpair);
					} else {
						u = new VertexImpl(curarrowpair);
						vertices.put(curarrowpair,u);
					}

					// put edge in tree

					try {
						tree.addNode(v,u);
						graphsize++;
					} catch (CycleException e) { 
						// edges that would form a cycle are skipped
					}
				}
			}
		}

		nfile.close();
	}
	
	/*
	 * Runs a breadth-first traversal over the tree; no graph is built.
	 */
	public CanalGraph traverse() {
		BreadthFirstTraversal bft = new BreadthFirstTraversal(tree);
		tree.setTraversal(bft);
		tree.traverse(tree.getRoot());
		return null;
	}

	public Tree getTree() {
		return tree;
	}
}
