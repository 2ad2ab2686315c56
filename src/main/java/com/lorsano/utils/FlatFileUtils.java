/*
 * Turns a tree of labelled nodes into several flat outputs: grouped text files, per-group
 * directories that can be mirrored over FTP, row records that are written to files and posted in
 * batches through DatabaseUpdater, and tab-indented outlines. Five of the export methods follow
 * the same path. They read a whole line file, hand the lines to CanalGraphImporter, traverse the
 * resulting Tree breadth-first or depth-first from its root, and split each vertex label into
 * fragments with the separator strings[3]; the fragment count or the match positions in a label
 * then choose the output form. writeGroupedEntries and checkNameConsistency read their input line
 * by line without building a tree. Every path, separator and fixed piece of text comes from the
 * static strings table, which atype decodes when the class loads. Working state lives in local
 * variables, so the exports may run in any order; main runs only writeSplitTreeFiles.
 */
package com.lorsano.utils;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPControlSocket;
import com.enterprisedt.net.ftp.FTPException;
import com.lorsano.databaseupdate.DatabaseUpdater;
import com.lorsano.newtreemodel.CanalGraphImporter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import salvo.jesus.graph.Tree;
import salvo.jesus.graph.VertexImpl;
import salvo.jesus.graph.algorithm.BreadthFirstTraversal;
import salvo.jesus.graph.algorithm.DepthFirstGraphTraversal;

public class FlatFileUtils {

	/**
	 * These settings are decoded once during static initialisation. option starts every pair and
	 * triple line, stubOption is written as a line of its own inside groups, and iftest starts
	 * every indexed line.
	 */
	static String stubOption = xorDecode(xorToChars(""));
	static String option = xorDecode(xorToChars(""));
	static String test = xorDecode(xorToChars(""));
	static String iftest = xorDecode(xorToChars(""));
	/**
	 * Gates every FTP call in createFolderTree; while it is false, only local directories are
	 * made.
	 */
	static boolean doftp = false;
	
	/**
	 * Each entry is decoded once, in array order, while the class initialises. Users address
	 * entries by position only, so inserting or removing an entry shifts every later index and
	 * changes the output of every method that uses those indices. strings[1] serves as the charset
	 * name for URLEncoder and the stream writers, and strings[3] as the regex that splits labels
	 * into fragments.
	 */
	private static String[] strings = {
			xorDecode(xorToChars("")), //0
			xorDecode(xorToChars("")), //1
			xorDecode(xorToChars("")), //2
			xorDecode(xorToChars("")), //3
			xorDecode(xorToChars("")), //4
			xorDecode(xorToChars("")), //5
			xorDecode(xorToChars("")), //6
			xorDecode(xorToChars("")), //7
			xorDecode(xorToChars("")), //8
			xorDecode(xorToChars("")), //9
			xorDecode(xorToChars("")), //10
			xorDecode(xorToChars("")), //11
			xorDecode(xorToChars("")), //12
			xorDecode(xorToChars("")), //13
			xorDecode(xorToChars("")), //14
			xorDecode(xorToChars("")), //15
			xorDecode(xorToChars("")), //16
			xorDecode(xorToChars("")), //17
			xorDecode(xorToChars("")), //18
			xorDecode(xorToChars("")), //19
			xorDecode(xorToChars("")), //20
			xorDecode(xorToChars("")), //21
			xorDecode(xorToChars("")), //22
			xorDecode(xorToChars("")), //23
			xorDecode(xorToChars("")), //24
			xorDecode(xorToChars("")), //25
			xorDecode(xorToChars("")), //26
			xorDecode(xorToChars("")), //27
			xorDecode(xorToChars("")), //28
			xorDecode(xorToChars("")), //29
			xorDecode(xorToChars("")), //30
			xorDecode(xorToChars("")), //31
			xorDecode(xorToChars("")), //32
			xorDecode(xorToChars("")), //33
			xorDecode(xorToChars("")), //34
			xorDecode(xorToChars("")), //35
			xorDecode(xorToChars("")), //36
			xorDecode(xorToChars("")), //37
			xorDecode(xorToChars("")), //38
			xorDecode(xorToChars("")), //39
			xorDecode(xorToChars("")), //40
			xorDecode(xorToChars("")), //41
			xorDecode(xorToChars("")), //42
			xorDecode(xorToChars("")), //43
			xorDecode(xorToChars("")), //44
			xorDecode(xorToChars("")), //45
			xorDecode(xorToChars("")), //46
			xorDecode(xorToChars("")), //47
			xorDecode(xorToChars("")), //48
			xorDecode(xorToChars("")), //49
			xorDecode(xorToChars("")), //50
			xorDecode(xorToChars("")), //51
			xorDecode(xorToChars("")), //52
			xorDecode(xorToChars("")), //53
			xorDecode(xorToChars("")), //54
			xorDecode(xorToChars("")), //55
	};
	
	/**
	 * Builds the output line for a label with three fragments and does not use fragment 0. A label
	 * with fewer than three fragments makes the [2] index throw ArrayIndexOutOfBoundsException.
	 */
	public static String formatPairLine(String node) throws UnsupportedEncodingException {
		
		String[] nodeFragments = node.split(strings[3]);
		
		// Lowercasing after encoding also lowercases the escape digits, so a slash encoded as %2F
		// ends up as %2f, while a space becomes +. The second fragment is then appended a second
		// time without URL encoding, just before strings[2].
		return (option + URLEncoder.encode(nodeFragments[1], strings[1]).toLowerCase() + "" + URLEncoder.encode(nodeFragments[2], strings[1]).toLowerCase() + strings[4] + strings[0] + nodeFragments[2].replaceAll("", " ") + strings[2]).replace("", "");
		
	}
	
	/**
	 * Works like formatPairLine for a label with four fragments; at least four are needed, and the
	 * last fragment is appended a second time without encoding.
	 */
	public static String formatTripleLine(String node) throws UnsupportedEncodingException {
		
		String[] nodeFragments = node.split(strings[3]);
		
		return (option + URLEncoder.encode(nodeFragments[1], strings[1]).toLowerCase() + "" + URLEncoder.encode(nodeFragments[2], strings[1]).toLowerCase() + "" + URLEncoder.encode(nodeFragments[3], strings[1]).toLowerCase() + strings[4] + strings[0] + nodeFragments[3].replaceAll("", " ") + strings[2]).replace("", "");
		
	}
	
	public static String formatIndexedLine(String node, int index) throws UnsupportedEncodingException {
		
		// Here the text is lowercased before it is encoded, so escapes keep uppercase hex digits,
		// unlike in the two methods above. index is written as a decimal number; callers pass 1
		// for a first-level group and 2 for a second-level group.
		return (iftest + index + strings[48] + URLEncoder.encode(node.toLowerCase(), strings[1]) + strings[47]);
		
	}
		
	
	/**
	 * Writes labels with three fragments to the result file strings[11] and labels with four
	 * fragments to the triple file strings[8]. Each file is grouped by the first fragment, and the
	 * triple file also by the second.
	 */
	public static void writeCanalFiles() throws IOException {

		// The whole input is read with charset strings[1] and kept in memory, because importGraph
		// takes an array of all lines at once.
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(new FileInputStream(strings[7]),strings[1]));

		BufferedWriter resultWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strings[11]),strings[1]));
		BufferedWriter tripleWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strings[8]),strings[1]));
		
		String s = "";
		
		ArrayList<String> lines = new ArrayList<String>();
		
		while ((s = stdInput.readLine()) != null) {
			
			lines.add(s);
			
		}
		
		stdInput.close();
		
		CanalGraphImporter importer = new CanalGraphImporter();
		
		String[] nodeList = new String[lines.size()];
		
		lines.toArray(nodeList);
		
		// A failed import is only printed. The method then goes on with whatever tree the importer
		// holds.
		try {
			
			importer.importGraph(nodeList, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		Tree testTree = importer.getTree();
		
		// Breadth-first order sets the sequence in which labels are compared with their
		// predecessor below.
		testTree.setTraversal(new BreadthFirstTraversal(testTree));
		
		List members = testTree.traverse(testTree.getRoot());
		
		String firstTest = "", secondTest = "", thirdTest = "";
		
		// 1 until the first group of the respective writer has been opened
		int fournum = 1, fivenum = 1;
		
		Iterator currentIterator = members.iterator();
		
		while (currentIterator.hasNext()) {
			
			String currentName = ((VertexImpl) currentIterator.next()).getLabel();
			
			int labelIndex = currentName.lastIndexOf("");
			
			if (labelIndex > -1) {
				
				currentName.substring(labelIndex + 1);
				
			}
			
			// The fragment count chooses the branch: three goes to the result file, four goes to
			// the triple file, and any other count is skipped without touching the group state.
			String[] splitLine = currentName.split(strings[3]);
			
			if (splitLine.length == 3) {
				
				// firstTest and secondTest are shared by both branches, so a change is judged
				// against the previous label of either length, not only against labels of the same
				// length.
				String oldProteinName = firstTest;
				
				String oldGeneName = secondTest;
				
				firstTest = splitLine[1];
				
				secondTest = splitLine[2];
				
				if (!oldProteinName.equals(firstTest)) {
					
					// Once the first group is open, every new first fragment closes the previous
					// group with strings[10] before the next one opens, so the file never starts
					// with a closing.
					if (fournum == 0) {
						
						resultWriter.write(strings[10]);
						
					}
					
					else {
						
						fournum = 0;
						
					}
					
					resultWriter.write(formatIndexedLine(firstTest, 1));
					
					resultWriter.write(strings[6] + stubOption + "\n");
					
				}
				
				if (!oldGeneName.equals(secondTest)) {
					
					// A new second fragment adds a pair line to the open group; a repeated one
					// adds nothing.
					resultWriter.write(strings[9] + formatPairLine(currentName));
					
				}
				
			}
			
			else if (splitLine.length == 4) {
				
				String oldProteinName = firstTest;
				
				String oldGeneName = secondTest;
				
				String oldTriples = thirdTest;
				
				firstTest = splitLine[1];
				
				secondTest = splitLine[2];
				
				thirdTest = splitLine[3];
				
				if (!oldProteinName.equals(firstTest)) {
					
					// In the triple file, closing a group takes two strings, strings[10] and then
					// strings[5].
					if (fivenum == 0) {
						
						tripleWriter.write(strings[10]);
						
						tripleWriter.write(strings[5]);
						
					}
					
					else {
						
						fivenum = 0;
						
					}
					
					tripleWriter.write(formatIndexedLine(firstTest, 1));
					
					// A new group opens its first level and its second level and then writes the
					// triple line of the label that opened it.
					tripleWriter.write(strings[9] + formatIndexedLine(secondTest, 2));
					
					tripleWriter.write(strings[6] + formatTripleLine(currentName));
					
				}
				
				else if (!oldGeneName.equals(secondTest)) {
					
					// Same first fragment with a new second fragment: the second level is closed
					// and a new one opened, followed by the triple line and a stub line.
					tripleWriter.write(strings[10]);
					
					tripleWriter.write(strings[9] + formatIndexedLine(secondTest, 2));
					
					tripleWriter.write(strings[6] + formatTripleLine(currentName));
					
					tripleWriter.write(strings[6] + stubOption + "\n");
					
				}
				
				else if (!oldTriples.equals(secondTest)) {
					
					tripleWriter.write(strings[6] + formatTripleLine(currentName));
					
				}
				
			}
			
		}
		
		// These closings are written even when no group was ever opened. The triple file gets
		// strings[10] twice and the result file once.
		tripleWriter.write(strings[10]);
		
		tripleWriter.write(strings[10]);
		
		resultWriter.write(strings[10]);
		
		resultWriter.close();
		
		tripleWriter.close();
		
	}

	/**
	 * Mirrors the label tree as directories under strings[37], each holding one output file per
	 * group. When doftp is set, each new directory is also created on the FTP server under
	 * strings[38].
	 */
	public static void createFolderTree() throws IOException {
		
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(new FileInputStream(strings[7]),strings[1]));

		// Null until the first group opens. It then holds the current group's file and is closed
		// whenever the next group opens.
		BufferedWriter resultWriter = null;
		String s = "";

		ArrayList<String> lines = new ArrayList<String>();
		
		while ((s = stdInput.readLine()) != null) {
			
			lines.add(s);
			
		}
		
		stdInput.close();
		
		CanalGraphImporter importer = new CanalGraphImporter();
		
		String[] nodeList = new String[lines.size()];
		
		lines.toArray(nodeList);
		
		try {
			
			importer.importGraph(nodeList, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		Tree testTree = importer.getTree();
		
		testTree.setTraversal(new BreadthFirstTraversal(testTree));
		
		List members = testTree.traverse(testTree.getRoot());
		
		String firstTest = "";
		
		String secondTest = "";
		
		String thirdTest = "";
		
		Iterator currentIterator = members.iterator();
		
		while (currentIterator.hasNext()) {
			
			String currentName = ((VertexImpl) currentIterator.next()).getLabel();
			
			int currentIndex = currentName.lastIndexOf("");
			
			if (currentIndex > -1) {
				
				currentName.substring(currentIndex + 1);
				
			}
			
			String[] splitName = currentName.split(strings[3]);
			
			if (splitName.length == 3) {
				
				String oldFirstTest = firstTest;
				
				String oldSecondTest = secondTest;
				
				firstTest = splitName[1];
				
				secondTest = splitName[2];
				
				// A new first fragment closes the previous file, makes sure the group's directory
				// exists and opens a fresh file in it.
				if (!oldFirstTest.equals(firstTest)) {
					
					if (resultWriter != null) {
						
						resultWriter.close();
						
					}
					
					// The local directory and the remote one are named from the same encoded,
					// lowercased first fragment, so both trees use the same names.
					File numberFile = new File(strings[37] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", ""));
					
					// A client is created for every new group, even when no FTP call follows.
					FTPClient myclient = new FTPClient();
					
					// The directory and its FTP mirror are only made when the local directory is
					// missing, so a rerun over an existing tree sends nothing to the server. The
					// return value of mkdir is not checked.
					if (!numberFile.exists()) {
						
						numberFile.mkdir();
						
						if (doftp) {
							
							// Each new directory opens its own connection, logs in with
							// strings[34] and strings[36], makes one directory and quits. An
							// IOException from connect other than UnknownHostException is not
							// caught here and ends the method.
							try {
								
								myclient.setRemoteAddr(InetAddress.getByName(strings[35]));
								myclient.setControlPort(FTPControlSocket.CONTROL_PORT);
								myclient.connect();
								
								myclient.login(strings[34], strings[36]);
								
								myclient.mkdir(strings[38] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", ""));
								
								myclient.quit();
								
							} catch (UnknownHostException e) {
								
								e.printStackTrace();
								
							} catch (FTPException e) {
								
								// After an FTPException, quit is still tried so the session ends;
								// failures of quit itself are only printed.
								e.printStackTrace();
								try {
									
									myclient.quit();
									
								} catch (IOException e1) {
									
									e1.printStackTrace();
									
								} catch (FTPException e1) {
									
									e1.printStackTrace();
									
								}
								
							}
							
						} // if ftp enabled
						
					}
					
					// The file name is the directory path plus the encoded first fragment and
					// strings[39], written with charset strings[1]. FileOutputStream truncates a
					// file that already exists, so a rerun rewrites the files.
					resultWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(numberFile.toString() + "" + (URLEncoder.encode(firstTest, strings[1]).toLowerCase() + strings[39]).replace("", "")),strings[1]));
					
					// Every group file starts with a stub line, followed by the pair line of the
					// label that opened the group.
					resultWriter.write(strings[6] + stubOption + "\n");
					
					resultWriter.write(strings[9] + formatPairLine(currentName));
					
				}
				
				else if (!oldSecondTest.equals(secondTest)) {
					
					// A new second fragment under the same first fragment appends its pair line to
					// the current file and makes a subdirectory named from both fragments; it
					// opens no new file.
					resultWriter.write(strings[9] + formatPairLine(currentName));
					
					File writeNewNumber = new File(strings[37] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", "") + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", ""));
					
					FTPClient newclient = new FTPClient();
					
					if (!writeNewNumber.exists()) {
						
						writeNewNumber.mkdir();
						
						if (doftp) {
							
							try {
								
								newclient.setRemoteAddr(InetAddress.getByName(strings[35]));
								newclient.setControlPort(FTPControlSocket.CONTROL_PORT);
								newclient.connect();
								
								newclient.login(strings[34], strings[36]);
								
								newclient.mkdir(strings[38] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", "") + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", ""));
								
								newclient.quit();
								
							} catch (UnknownHostException e) {
								
								e.printStackTrace();
								
							} catch (FTPException e) {
								
								e.printStackTrace();
								try {
									
									newclient.quit();
									
								} catch (IOException e1) {
									
									e1.printStackTrace();
									
								} catch (FTPException e1) {
									
									e1.printStackTrace();
									
								}
								
							}
							
						} // if ftp enabled
						
					}
					
				}
				
			}
			
			else if (splitName.length == 4) {
				
				String oldFirstTest = firstTest;
				
				String oldSecondTest = secondTest;
				
				String oldThirdTest = thirdTest;
				
				firstTest = splitName[1];
				
				secondTest = splitName[2];
				
				thirdTest = splitName[3];
				
				// For four fragments the directory is keyed by the first and second fragments and
				// the file by the second, so each file holds the triple lines of one second-level
				// group.
				if (!oldFirstTest.equals(firstTest)) {
					
					if (resultWriter != null) {
						
						resultWriter.close();
						
					}
					
					File numberFile = new File(strings[37] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", "") + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", ""));
					
					if (!numberFile.exists()) {
						
						numberFile.mkdir();
						
						if (doftp) {
							
							FTPClient thirdclient = new FTPClient();
							
							try {
								
								thirdclient.setRemoteAddr(InetAddress.getByName(strings[35]));
								thirdclient.setControlPort(FTPControlSocket.CONTROL_PORT);
								thirdclient.connect();
								
								thirdclient.login(strings[34], strings[36]);
								
								thirdclient.mkdir(strings[38] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", "") + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", ""));
								
								thirdclient.quit();
								
							} catch (UnknownHostException e) {
								
								e.printStackTrace();
								
							} catch (FTPException e) {
								
								e.printStackTrace();
								try {
									
									thirdclient.quit();
									
								} catch (IOException e1) {
									
									e1.printStackTrace();
									
								} catch (FTPException e1) {
									
									e1.printStackTrace();
									
								}
								
							}
							
						} // if ftp enabled
						
					}
					
					resultWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(numberFile.toString() + "" + (URLEncoder.encode(secondTest, strings[1]).toLowerCase() + strings[39]).replace("", "")),strings[1]));
					
					resultWriter.write(strings[6] + stubOption + "\n");
					
					resultWriter.write(strings[6] + formatTripleLine(currentName));
					
				}
				
				else if (!oldSecondTest.equals(secondTest)) {
					
					if (resultWriter != null) {
						
						// A new second fragment under the same first fragment also closes the
						// current file and opens another one in that group's directory.
						resultWriter.close();
						
					}
					
					File numberFile = new File(strings[37] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", "") + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", ""));
					
					if (!numberFile.exists()) {
						
						numberFile.mkdir();
						
						if (doftp) {
							
							FTPClient thirdclient = new FTPClient();
							
							try {
								
								thirdclient.setRemoteAddr(InetAddress.getByName(strings[35]));
								thirdclient.setControlPort(FTPControlSocket.CONTROL_PORT);
								thirdclient.connect();
								
								thirdclient.login(strings[34], strings[36]);
								
								thirdclient.mkdir(strings[38] + URLEncoder.encode(firstTest, strings[1]).toLowerCase().replace("", "") + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", ""));
								
								thirdclient.quit();
								
							} catch (UnknownHostException e) {
								
								e.printStackTrace();
								
							} catch (FTPException e) {
								
								try {
									
									thirdclient.quit();
									
								} catch (IOException e1) {
									
									e1.printStackTrace();
									
								} catch (FTPException e1) {
									
									e1.printStackTrace();
									
								}
								
								e.printStackTrace();
								
							}
							
						} // if ftp enabled
						
					}
					
					resultWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(numberFile.toString() + "" + URLEncoder.encode(secondTest, strings[1]).toLowerCase().replace("", "") + strings[39]),strings[1]));
					
					resultWriter.write(strings[6] + stubOption + "\n");
					
					resultWriter.write(strings[6] + formatTripleLine(currentName));
					
				}
				
				else if (!oldThirdTest.equals(thirdTest)) {
					
					// Same first and second fragments with a new third fragment: the triple line
					// is appended to the open file.
					resultWriter.write(strings[6] + formatTripleLine(currentName));
					
				}
				
			}
			
		}
		
		// resultWriter is still null when no label had three or four fragments, so there is no
		// file to close.
		if (resultWriter == null) {
			
			return;
			
		}
		
		resultWriter.close();
		
	}	
	
	/**
	 * Exports every node as a row record to strings[14] and posts the same rows to strings[16] in
	 * batches of 100. Each row carries its own record id and its father's id.
	 */
	public static void exportDatabaseRows() throws IOException {
		
		// Maps a full label to its record id. A child looks up its father's id here, so the
		// traversal must yield a parent before its children.
		HashMap nodeIDs = new HashMap();
		
		// FileReader uses the platform's default charset, unlike the charset strings[1] used by
		// the two methods above.
		BufferedReader stdInput = new BufferedReader(new FileReader(strings[19]));
		
		FileWriter sqlWriter = new FileWriter(strings[14]);
		
		String firstPart = strings[17];
		
		StringBuffer entireInserts = new StringBuffer();
		
		int countInserts = 0;
		
		String s = "";
		
		ArrayList<String> lines = new ArrayList<String>();
		
		while ((s = stdInput.readLine()) != null) {
			
			lines.add(s);
			
		}
		
		stdInput.close();
		
		CanalGraphImporter importer = new CanalGraphImporter();
		
		String[] nodeList = new String[lines.size()];
		
		lines.toArray(nodeList);
		
		try {
			
			importer.importGraph(nodeList, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		Tree testTree = importer.getTree();
		
		testTree.setTraversal(new DepthFirstGraphTraversal(testTree));
		
		List members = testTree.traverse(testTree.getRoot());
		
		// Record ids start at 1; 0 is only written as the father id of a label with no match.
		int dbRecordID = 1;
		
		Iterator currentIterator = members.iterator();
		
		while (currentIterator.hasNext()) {
			
			String currentName = ((VertexImpl) currentIterator.next()).getLabel();
			
			// putStart and putEnd are the positions of the first and last match. putEnd greater
			// than putStart selects the two-match row kind, equal positive positions are skipped,
			// and every other label becomes a one-level row.
			int putStart = currentName.indexOf("");
			
			int putEnd = currentName.lastIndexOf("");
			
			String gene = strings[15];
			
			try {
				
				// gene is the text before the first match, or the whole label when the match sits
				// at position 0 or is absent, with the strings[3] separators removed.
				if (putStart > 0) {
					
					gene = currentName.substring(0, putStart);
					
				}
				
				else {
					
					gene = currentName;
					
				}
				
				gene = gene.replaceAll(strings[3], "");
				
			}
			
			catch (StringIndexOutOfBoundsException e) {
				
				e.printStackTrace();
				
			}
			
			int indexOfSub = currentName.lastIndexOf("");
			
			if (indexOfSub > -1) {
				
				currentName.substring(indexOfSub + 1);
				
			}
			
			currentName.split(strings[3]);
			
			String proteinGenID = "";
			
			String nullValue = "";
			
			String proteinName = nullValue + proteinGenID + proteinGenID + nullValue;
			
			String geneName = strings[13];
			
			if (putEnd > putStart) {
				
				// The id is registered before the father check and removed again if the check
				// fails.
				nodeIDs.put(currentName, new Integer(dbRecordID));
				
				// The father's name ends one character before the first match; remainName runs
				// from four characters past the first match up to the last match.
				String fatherName = currentName.substring(0, currentName.indexOf("") - 1);
				
				String remainName = currentName.substring(currentName.indexOf("") + 4, currentName.lastIndexOf(""));
				
				Integer fatherID = (Integer) nodeIDs.get(fatherName);
				
				// Without a father id the node is dropped. Its id is not used up, so ids stay
				// gapless: the next row written takes the same number.
				if (fatherID == null) {
					
					nodeIDs.remove(currentName);
					
					continue;
					
				}
				
				String finalGene = currentName.substring(putEnd + 4);
				
				remainName = remainName.replaceAll("", "");
				
				// This row carries a literal 0 where the one-level row kind carries 1.
				String toDB = new String(firstPart + proteinGenID + dbRecordID + proteinGenID + nullValue + proteinGenID + fatherID.intValue() + proteinGenID + nullValue + proteinGenID + remainName + proteinGenID + nullValue + proteinGenID + strings[20] + finalGene + proteinGenID + nullValue + proteinGenID + gene + proteinGenID + proteinName + proteinGenID + 0 + proteinGenID + geneName).replaceAll("", "");
				
				// Each row goes both to the file and to the batch buffer.
				sqlWriter.write(toDB);
				
				entireInserts.append(toDB);
				
				countInserts++;
				
				// Every 100 rows, the batch is posted, the method pauses for 2.5 seconds and the
				// buffer is emptied. With 250 rows, posts happen after rows 100 and 200, and the
				// last 50 are posted after the loop.
				if (countInserts == 100) {
					
					DatabaseUpdater.postPayloadTo(strings[16], entireInserts.toString());
					
					try {
						
						Thread.sleep(2500L);
						
					} catch (InterruptedException e) {
						
						e.printStackTrace();
						
					}
					
					countInserts = 0;
					
					entireInserts.setLength(0);
					
				}
				
				dbRecordID++;
				
				continue;
				
			}
			
			// A label whose first and last matches coincide at a positive position gets no row and
			// no id.
			if (putStart > 0 && putStart == putEnd) {
				
				continue;
				
			}
			
			nodeIDs.put(currentName, new Integer(dbRecordID));
			
			int lastSplit = currentName.lastIndexOf("");
			
			String lastElement = "";
			
			Integer fatherID;
			
			// The father is the label text before the last match. A label with no match counts as
			// top level, with father id 0 and strings[15] as its name.
			if (lastSplit > -1) {
				
				String fatherName = currentName.substring(0, lastSplit);
				
				lastElement = currentName.substring(lastSplit + 1);
				
				fatherID = (Integer) nodeIDs.get(fatherName);
				
			}
			
			else {
				
				lastElement = strings[15];
				
				fatherID = new Integer(0);
				
			}
			
			// a node whose father was skipped is skipped too
			if (fatherID == null) {
				
				nodeIDs.remove(currentName);
				
				continue;
				
			}
			
			lastElement = lastElement.replaceAll("", "");
			
			// The strings[18] + dbRecordID + strings[12] part places the row's own id inside the
			// row a second time.
			String toDB = new String(firstPart + proteinGenID + dbRecordID + proteinGenID + nullValue + proteinGenID + fatherID.intValue() + proteinGenID + nullValue + proteinGenID + lastElement + proteinGenID + nullValue + proteinGenID + strings[18] + dbRecordID + strings[12] + gene + proteinGenID + nullValue + proteinGenID + proteinGenID + proteinName + proteinGenID + 1 + proteinGenID + geneName).replaceAll("", "");
			
			sqlWriter.write(toDB);
			
			entireInserts.append(toDB);
			
			countInserts++;
			
			if (countInserts == 100) {
				
				DatabaseUpdater.postPayloadTo(strings[16], entireInserts.toString());
				
				try {
					
					Thread.sleep(2500L);
					
				} catch (InterruptedException e) {
					
					e.printStackTrace();
					
				}
				
				countInserts = 0;
				
				entireInserts.setLength(0);
				
			}
			
			dbRecordID++;
			
		}
		
		// This final post always runs, even with an empty payload when the row count is zero or a
		// multiple of 100.
		DatabaseUpdater.postPayloadTo(strings[16], entireInserts.toString());
		
		sqlWriter.close();
		
	}
	
	/**
	 * Writes two numbered series of row files. Rows for labels with two matches go to the
	 * strings[29] series, and the other rows go to the strings[24] series. Each file opens with
	 * insertFragment and closes with strings[21].
	 */
	public static void writeSplitTreeFiles() throws IOException {

		HashMap nodeIDs = new HashMap();
		
		BufferedReader stdInput = new BufferedReader(new FileReader(strings[19]));
		
		String insertFragment = strings[22], s = "";
		
		ArrayList<String> lines = new ArrayList<String>();
		
		while ((s = stdInput.readLine()) != null) {
			
			lines.add(s);
			
		}
		
		stdInput.close();
		
		CanalGraphImporter importer = new CanalGraphImporter();
		
		String[] nodeList = new String[lines.size()];
		
		lines.toArray(nodeList);
		
		try {
			
			importer.importGraph(nodeList, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		Tree testTree = importer.getTree();
		
		testTree.setTraversal(new DepthFirstGraphTraversal(testTree));
		
		List members = testTree.traverse(testTree.getRoot());
		
		int dbRecordID = 1;
		
		int countInserts = 0;
		
		int countInserts2 = 0;
		
		int fileNumber1 = 1;
		
		int fileNumber1and2 = 1;
		
		String fileRef1 = strings[29];
		
		String fileRef2 = strings[24];
		
		// The first file of each series is named with suffix strings[27], and later files with
		// strings[25].
		FileWriter sqlWriter = new FileWriter(fileRef1 + fileNumber1and2 + strings[27]);
		
		FileWriter sqlWriter1and2 = new FileWriter(fileRef2 + fileNumber1and2 + strings[27]);
		
		sqlWriter.write(insertFragment);
		
		sqlWriter1and2.write(insertFragment);
		
		Iterator currentIterator = members.iterator();
		
		while (currentIterator.hasNext()) {
			
			String currentName = ((VertexImpl) currentIterator.next()).getLabel();
			
			int putStart = currentName.indexOf("");
			
			int putEnd = currentName.lastIndexOf("");
			
			String gene = strings[15];
			
			try {
				
				if (putStart > 0) {
					
					gene = currentName.substring(0, putStart);
					
				}
				
				else {
					
					gene = currentName;
					
				}
				
				gene = gene.replaceAll(strings[3], "");
				
			}
			
			catch (StringIndexOutOfBoundsException e) {
				
				e.printStackTrace();
				
			}
			
			int middleSplit = currentName.lastIndexOf("");
			
			if (middleSplit > -1) {
				
				currentName.substring(middleSplit + 1);
				
			}
			
			currentName.split(strings[3]);
			
			String proteinGenID = "";
			
			String nullValue = "";
			
			String proteinName = nullValue + proteinGenID + proteinGenID + nullValue;
			
			if (putEnd > putStart) {
				
				nodeIDs.put(currentName, new Integer(dbRecordID));
				
				String fatherName = currentName.substring(0, currentName.indexOf("") - 1);
				
				String remainName = currentName.substring(currentName.indexOf("") + 4, currentName.lastIndexOf(""));
				
				// A missing father skips the row without using up an id. Unlike in
				// exportDatabaseRows, the entry stays in nodeIDs, so children of this node still
				// find a father.
				if (nodeIDs.get(fatherName) == null) {
					
					continue;
					
				}
				
				String finalGene = currentName.substring(putEnd + 4);
				
				remainName.replaceAll("", "");
				
				// This row kind holds only finalGene, between strings[26] and strings[23].
				sqlWriter.write(new String(strings[26] + finalGene + strings[23]));
				
				sqlWriter.write("\n");
				
				countInserts++;
				
				// start a new file after 50000 rows
				if (countInserts > 49999) {
					
					// Rolling over works like this: 120000 rows give files 1, 2 and 3 with 50000,
					// 50000 and 20000 rows. An exact multiple of 50000 leaves a last file holding
					// only the opening and the closing fragment.
					countInserts = 0;
					
					sqlWriter.write(strings[21]);
					
					sqlWriter.close();
					
					// The first series is numbered by fileNumber1and2 and the second by
					// fileNumber1. Each starts at 1, so the first new file of a series is number
					// 2.
					fileNumber1and2++;
					
					sqlWriter = new FileWriter(fileRef1 + fileNumber1and2 + strings[25]);
					
					sqlWriter.write(insertFragment);
					
				}
				
			}
			
			else {
				
				if (putStart > 0 && putStart == putEnd) {
					
					continue;
					
				}
				
				nodeIDs.put(currentName, new Integer(dbRecordID));
				
				int lastSplit = currentName.lastIndexOf("");
				
				String remainName2 = "";
				
				if (lastSplit > -1) {
					
					String fatherName2 = currentName.substring(0, lastSplit);
					
					remainName2 = currentName.substring(lastSplit + 1);
					
					nodeIDs.get(fatherName2);
					
				}
				
				else {
					
					remainName2 = strings[15];
					
					new Integer(0);
					
				}
				
				remainName2.replaceAll("", "");
				
				// The one-level row holds its record id and gene and is written without checking
				// for a father.
				sqlWriter1and2.write(new String(strings[28] + dbRecordID + strings[12] + gene + strings[23]));
				
				sqlWriter1and2.write("\n");
				
				countInserts2++;
				
				// start a new file after 50000 rows
				if (countInserts2 > 49999) {
					
					countInserts2 = 0;
					
					sqlWriter1and2.write(strings[21]);
					
					sqlWriter1and2.close();
					
					fileNumber1++;
					
					sqlWriter1and2 = new FileWriter(fileRef2 + fileNumber1 + strings[25]);
					
					sqlWriter1and2.write(insertFragment);
					
				}
				
			}
			
			// The id advances for every row of either kind, so the ids in one series have gaps
			// where the other series took a number.
			dbRecordID++;
			
		}
		
		// The closing fragment is written to both current files before they close, even if a file
		// has received no rows.
		sqlWriter.write(strings[21]);
		
		sqlWriter1and2.write(strings[21]);
		
		sqlWriter.close();
		
		sqlWriter1and2.close();
		
	}
	
	/**
	 * Writes the tree to strings[52] as a tab-indented outline in depth-first order. Levels that
	 * are left are closed with strings[55].
	 */
	public static void writeIndentedOutline() throws IOException {
		
		BufferedReader stdInput = new BufferedReader(new FileReader(strings[19]));
		
		FileWriter resultWriter = new FileWriter(strings[52]);

		String s = "";
		
		ArrayList<String> lines = new ArrayList<String>();
		
		while ((s = stdInput.readLine()) != null) {
			
			lines.add(s);
			
		}
		
		stdInput.close();
		
		CanalGraphImporter importer = new CanalGraphImporter();
		
		String[] nodeList = new String[lines.size()];
		
		lines.toArray(nodeList);
		
		try {
			
			importer.importGraph(nodeList, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		Tree testTree = importer.getTree();
		
		testTree.setTraversal(new DepthFirstGraphTraversal(testTree));
		
		List members = testTree.traverse(testTree.getRoot());
		
		// number of fragments of the current and of the last written node
		int depth = 0;
		
		int previousDepth = 0;
		
		Iterator currentIterator = members.iterator();
		
		while (currentIterator.hasNext()) {
			
			String currentName = ((VertexImpl) currentIterator.next()).getLabel();
			
			int putStart = currentName.indexOf("");
			
			int mostSplits = currentName.lastIndexOf("");
			
			String finalString = "";
			
			int lastSplit = currentName.lastIndexOf("");
			
			if (lastSplit > -1) {
				
				finalString = currentName.substring(lastSplit + 1);
				finalString = finalString.replaceAll("", "");
				
			}
			
			// depth is the label's fragment count and sets its indentation.
			depth = currentName.split(strings[3]).length;
			
			// close the levels that have been left
			if (depth < previousDepth && putStart < 0) {
				
				// Going from a depth of 5 to a depth of 2 writes two closings, the first after 5
				// tabs and the second after 4. Labels with a match at position 0 or later close
				// nothing.
				for (int level = 0; level < previousDepth - depth - 1; level++) {
					
					for (int tab = level; tab < previousDepth - depth + 2; tab++) {
						
						resultWriter.write("\t");
						
					}
					
					resultWriter.write(strings[55]);
					
				}
				
			}
			
			// A node is written only when its fragment count differs from that of the last
			// processed node, so of consecutive nodes with the same count only the first appears.
			if (depth != previousDepth) {
				
				if (putStart > 0 && mostSplits == putStart) {
					
					// Labels with exactly one match are skipped, and since previousDepth is not
					// updated, the next node is compared with the node before.
					continue;
					
				}
				
				if (putStart > 0 && mostSplits > putStart) {
					
					try {
						
						// fourTwo is the text between the two matches and twoTwo the text four
						// characters past the last one. A label too short for these offsets
						// throws, and the node is then skipped without updating previousDepth.
						String fourTwo = currentName.substring(putStart + 4, mostSplits - 1).replaceAll("", "");
						
						String twoTwo = currentName.substring(mostSplits + 4);
						
						for (int tab = 0; tab < depth; tab++) {
							
							resultWriter.write("\t");
							
						}
						
						fourTwo = fourTwo.replaceAll(strings[53], "").replaceAll(strings[51], "");
						
						resultWriter.write(strings[30] + fourTwo + strings[49] + twoTwo + strings[32]);
						
					}
					catch (StringIndexOutOfBoundsException e) {
						
						continue;
						
					}
					
				}
				
				else {
					
					for (int tab = 0; tab < depth; tab++) {
						
						resultWriter.write("\t");
						
					}
					
					// Nodes of the other kind write the text after their last match, followed by
					// strings[54] as a separate write.
					resultWriter.write(strings[30] + finalString + strings[50]);
					
					resultWriter.write(strings[54]);
					
				}
				
			}
			
			previousDepth = depth;
			
		}
		
		// depth is 0 when no node was processed or the last label split into no fragments; the
		// file is then only closed.
		if (depth <= 0) {
			
			resultWriter.close();
			
			return;
			
		}
		
		// Closes depth minus 3 levels: a depth of 5 gives two closings, after 5 tabs and then 4
		// tabs, and a depth of 3 or less gives none.
		for (int level = 0; level < depth - 3; level++) {
			
			for (int tab = level; tab < depth; tab++) {
				
				resultWriter.write("\t");
				
			}
			
			resultWriter.write(strings[55]);
			
		}
		
		resultWriter.close();
		
	}
	
	/**
	 * Reads strings[19] line by line without building a tree and writes runs of lines that share
	 * the same stem to strings[31] as indented name and value entries. Grouping follows the order
	 * of the input file.
	 */
	public static void writeGroupedEntries() throws IOException {
		
		BufferedReader stdInput = new BufferedReader(new FileReader(strings[19]));
		
		FileWriter resultWriter = new FileWriter(strings[31]);

		String s = "";

		ArrayList<String> lines = new ArrayList<String>();
		
		new String();
		
		new String();
		
		String curGene = new String();
		
		Stack<String> geneStack = new Stack<String>();
		
		Stack<String> stemStack = new Stack<String>();
		
		// newObj is true only before the first line, so the first line opens a group whatever its
		// stem.
		boolean newObj = true;
		
		while ((s = stdInput.readLine()) != null) {
			
			// The stem is the text before the last match, and the twig starts four characters past
			// it. If a line has no match, twigStart is -1 and substring throws
			// StringIndexOutOfBoundsException, which ends the method.
			int twigStart = s.lastIndexOf("");
			
			String inputStem = s.substring(0, twigStart);
			
			String inputTwig = s.substring(twigStart + 4);
			
			// entries of the same stem are collected until the stem changes
			if (inputStem.equals(curGene) || newObj) {
				
				lines.add(inputTwig);
				
				curGene = inputStem;
				
				newObj = false;
				
				continue;
				
			}
			
			// The fragment counts of the stems set the indentation below.
			String[] stemParts = inputStem.split(strings[3]);
			
			String[] geneParts = curGene.split(strings[3]);
			
			for (int i = 0; i < geneParts.length; i++) {
				
				geneStack.push(geneParts[i]);
				
			}
			
			for (int i = 0; i < stemParts.length; i++) {
				
				stemStack.push(stemParts[i]);
				
			}
			
			// This nested loop writes 0 + 1 + … + (n − 1) tabs for n fragments of the finished
			// stem; 4 fragments give 6 tabs before its entries.
			for (int level = 0; level < geneParts.length; level++) {
				
				for (int tab = 0; tab < level; tab++) {
					
					resultWriter.write("\t");
					
				}
				
			}
			
			Iterator currentIterator = lines.iterator();
			
			while (currentIterator.hasNext()) {
				
				String entry = (String) currentIterator.next();
				
				entry.indexOf("");
				
				// An entry's name is the text before its first match, and its value starts four
				// characters past it.
				String entryName = entry.substring(0, entry.indexOf(""));
				
				String entryValue = entry.substring(entry.indexOf("") + 4);
				
				// The entries of the finished group are indented by the fragment count of the new
				// stem.
				for (int tab = 0; tab < stemParts.length; tab++) {
					
					resultWriter.write("\t");
					
				}
				
				resultWriter.write(strings[30]);
				
				resultWriter.write(entryName);
				
				resultWriter.write(strings[33]);
				
				resultWriter.write("" + entryValue);
				
				resultWriter.write(strings[32]);
				
			}
			
			// The buffer restarts with the twig of the line that changed the stem, so that line
			// opens the next group.
			lines.clear();
			
			lines.add(inputTwig);
			
			curGene = inputStem;
			
		}
		
		// the last stem's entries, which no change of stem follows
		String[] lastParts = curGene.split(strings[3]);
		
		// The last group is indented by its own stem's fragment count. Empty input leaves lines
		// empty, and nothing is written.
		Iterator lastIterator = lines.iterator();
		
		while (lastIterator.hasNext()) {
			
			String entry = (String) lastIterator.next();
			
			for (int tab = 0; tab < lastParts.length; tab++) {
				
				resultWriter.write("\t");
				
			}
			
			resultWriter.write(strings[30]);
			
			resultWriter.write(entry.substring(0, entry.indexOf("")));
			
			resultWriter.write(strings[33]);
			
			resultWriter.write("" + entry.substring(entry.indexOf("") + 4));
			
			resultWriter.write(strings[32]);
			
		}
		
		resultWriter.close();
		
	}


	/**
	 * Reads strings[44] and, for each line with exactly one match, compares a gene name with a
	 * normalised form of it and with the line's fragment 1.
	 */
	public static void checkNameConsistency() throws IOException {
		
		BufferedReader stdInput = new BufferedReader(new FileReader(strings[44]));
		
		String s = "";
		
		while ((s = stdInput.readLine()) != null) {
			
			int firstSplit = s.indexOf("");
			
			// Equal first and last match positions mean the line has exactly one match.
			if (firstSplit > -1 && s.lastIndexOf("") == firstSplit) {
				
				String[] nameLibrary = s.split(strings[3]);
				
				// The gene name drops the first four characters of fragment 2. A line with fewer
				// than three fragments, or a fragment 2 shorter than four characters, throws and
				// ends the method.
				String geneName = nameLibrary[2].substring(4).trim();
				
				String protName = nameLibrary[1].replaceAll("", " ").trim();
				
				// The normalised name is derived from the gene name, lowercased and passed through
				// the replacement chain, and not from the protein fragment.
				String plainProtName = geneName.toLowerCase().replaceAll(strings[41], "")
						.replaceAll("", strings[46])
						.replaceAll("", "")
						.replaceAll("", "")
						.replaceAll(strings[40], "")
						.replaceAll("", "");
				
				String geneCymID = nameLibrary[1];
				
				// A mismatch is found when either comparison fails.
				if (!geneName.equals(plainProtName) || !geneName.equals(geneCymID)) {
					
					// the report line is built but not written anywhere
					String nullString = strings[43] + geneName.trim() + strings[42] + protName.trim() + strings[42] + plainProtName.trim() + strings[42] + geneCymID.trim() + strings[45];
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Runs only the split-tree export; the other exports each need a call of their own.
	 */
	public static void main(String[] args) throws IOException {
		
		FlatFileUtils.writeSplitTreeFiles();
		
	}
	
	/**
	 * XORs each character in place with a key picked by its position modulo 5: 66, 84, 7, 99, 13.
	 * Position 7, for example, uses 7. XOR undoes itself, so applying the method twice restores
	 * the input. The caller's array is overwritten, and the result is interned, so equal results
	 * share one String instance.
	 */
	private static String atype(char[] eo) {
		 int cut = eo.length, anchor = 0;
		   while (anchor < cut) {
		     
		         // anchor1 keeps the index before the increment; both the key choice and the
		         // write-back use it.
		         int anchor1 = anchor++;
		       
		       char next = eo[anchor1];
		     
		       switch(anchor1 % 5) {
		     
		       case 0 : {
		     
		             next=(char)( next ^ 66 ); break;
		     
		     }
		     
		       case 1 : {
		     
		             next=(char)( next ^ 84 ); break;
		     
		     }
		       case 2 : {
		     
		             next=(char)( next ^ 7 ); break;
		     
		     }
		     
		            case 3 : {
		     
		             next=(char)( next ^ 99 ); break;
		     
		     }
		     
		            default: {
		     
		             next=(char)( next ^ 13 ); break;
		     
		     }
		     
		       }
		     
		       eo[anchor1]=next;
		     
		     }
		     
		     return new String(eo).intern();
	}

	/**
	 * A one-character string gets an extra XOR with 0x0d. Together with atype's key 66 at position
	 * 0, the net key is 79 (13 ^ 66). Longer and empty strings pass through unchanged.
	 */
	private static char[] xorToChars(String string) {
		
		char[] ato = string.toCharArray();
		
		if (ato.length == 1) {
			
			ato[0] ^= 0x0d;
	
		}
			
		return ato;
	
	}
	
	/**
	 * Delegates to atype; every constant in this class goes through xorToChars first and this
	 * method second.
	 */
	private static String xorDecode(char[] ato) {
			
		return atype(ato);
								
	}
	
}
