/*
 * Runs XSLT transformations through the JAXP Transformer API and returns each result as a String.
 * Stylesheet locations, parameter names, fixed parameter values, file path pieces and log texts
 * all come from the encodedStrings table, which is built once at class load by decode and
 * toMaskedChars. Each entry point also picks a random rndimages entry and appends it to the value
 * of the parameter named by encodedStrings[0]. transformFile, transformInline and printTransform
 * let transformer exceptions propagate, while transformWithStylesheet, transformWithFilters and
 * transformWithParams log and print them and return whatever output was written. transformInline
 * and transformFile share the static count and NewCanalNode.flag: the first raises count only
 * while the flag is set, and the second flips the flag only once count is nonzero, so the order of
 * calls between them changes both values.
 */
package com.lorsano.transformer;

import com.lorsano.newtreemodel.NewCanalNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

public class SimpleTransform {
	/**
	 * Built during static initialization, in declaration order, with each element passed through
	 * decode. Callers pick an index with nextInt(rndimages.length - 1), so the table needs at
	 * least two entries or nextInt throws IllegalArgumentException.
	 */
	public static final String[] rndimages = new String[] {
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars("")),
			decode(toMaskedChars("")), decode(toMaskedChars("")), decode(toMaskedChars(""))};
	
	static Logger log = Logger.getLogger(com.lorsano.transformer.SimpleTransform.class.getName());
	/**
	 * Public and mutable. transformFile and transformInline copy it into a local at entry, and
	 * only transformInline writes it back.
	 */
	public static int count = 0;

	/**
	 * The 28 entries (indexes 0 to 27) are used only by position. Some are stylesheet sources (6,
	 * 10, 13, 15, 26), some are parameter names (0, 2, 3, 4, 5, 19, 21, 23), and some are log
	 * texts (1, 7). Others are path pieces (12, 17, 24, 25), a charset name (20) and a
	 * search/replacement pair (27 replaced by 22). Reordering or inserting an entry silently
	 * changes every method that indexes past it.
	 */
	private static String[] encodedStrings = new String[] {
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars("")),
		decode(toMaskedChars(""))
	};

	/**
	 * Only a one-character input is changed here, by XOR with 90. Longer and zero-length inputs
	 * come back as their plain char array. Because decode then XORs position 0 with 14, a single
	 * character ends up XORed with 90 ^ 14 = 84. For example, 'a' (97) becomes 97 ^ 84 = 53, which
	 * is '5'.
	 */
	private static char[] toMaskedChars(String str) {
		char[] tmp = str.toCharArray();
		if (tmp.length == 1) {
			tmp[0] = (char)((int)tmp[0] ^ (int)90);
		}
		return tmp;
	}
	
	// removes the rotating XOR mask from an encoded string constant
	private static String decode(char[] encoded){
		for (int i = 0, l = encoded.length; i < l; i++) {
			int mask;
			// The mask cycles with period 5 through 14, 29, 57, 64, 90. For example, index 7 gives
			// 7 % 5 = 2 and so mask 57, and indexes 0 and 5 share mask 14.
			switch (i % 5) {
				case 0: mask = 14; break;
				case 1: mask = 29; break;
				case 2: mask = 57; break;
				case 3: mask = 64; break;
				default: mask = 90; break;
			}
			// XOR works in place on the caller's array, and it undoes itself: running decode twice
			// over the same array restores the original characters.
			encoded[i] ^= mask;
		}
		// intern() returns the canonical instance, so equal decoded constants share one String
		// object.
		return new String(encoded).intern();
	}
	
	
	/**
	 * Loads the stylesheet from encodedStrings[15] and sets four parameters, two of them from
	 * fixed table values. It then transforms the file whose path is encodedStrings[17] with
	 * filename appended directly, with no separator added. Configuration and transformation errors
	 * are thrown to the caller.
	 */
	public static String transformFile(String filename) throws TransformerException, TransformerConfigurationException {
		// The local copy is taken before the transformation, so the later flag check sees the
		// count as it was at entry.
		int count = SimpleTransform.count;
		Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(encodedStrings[15]));
		StringWriter sw = new StringWriter();

		Random rnd = new Random();
		// nextInt(bound) returns 0 to bound - 1, so with a table of length 3 the index is 0 or 1.
		int imagerandom = rnd.nextInt(rndimages.length - 1);
		transformer.setParameter(encodedStrings[3], encodedStrings[14]);
		transformer.setParameter(encodedStrings[4], encodedStrings[18]);
		transformer.setParameter(encodedStrings[2], encodedStrings[9]);
		transformer.setParameter(encodedStrings[0], encodedStrings[16] + rndimages[imagerandom]);
		transformer.transform(new StreamSource(new File(encodedStrings[17] + filename)), new StreamResult(sw));
		// The whole transformed output goes into the log, prefixed with encodedStrings[1].
		log.info(encodedStrings[1] + sw.toString());
		log.info(encodedStrings[7]);
		String result = sw.toString();
		// The flag flips only when transformInline has already raised count at least once. Each
		// further call to this method flips it again, so two calls in a row restore it.
		if (!(count == 0)){
			NewCanalNode.flag = !NewCanalNode.flag;
		}
		return result;
	}

	
	/**
	 * The stylesheet argument is given to StreamSource as a system identifier, so it is resolved
	 * as a URI or path. Failures are logged and printed instead of thrown, and the return value is
	 * whatever the StringWriter holds, which is empty if nothing was written.
	 */
	public static String transformWithStylesheet(String stylesheet, 
			File inputFile){
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = factory.newTransformer(new StreamSource(
				stylesheet));
		} catch (TransformerConfigurationException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
		StringWriter sw = new StringWriter();
		try {
			transformer.transform(new StreamSource(inputFile), new StreamResult(sw));
		} catch (TransformerException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return sw.toString();
	} 
	
	
	/**
	 * Reads up to two text files into buffers, optionally rewriting their lines, and passes both
	 * buffers as stylesheet parameters to encodedStrings[26] applied to inputFile. level controls
	 * the rewriting: above 1 for the cat1 file and above 2 for the cat2 file. For example, with
	 * level 2 the cat1 file loses its first line and its matching lines are rewritten, while the
	 * cat2 file is read as it is.
	 */
	public static String transformWithFilters(File inputFile, String area, String cat1, String cat2,
			String cat3, String catname, int level){
		BufferedReader br;
		StringBuffer cat1Text = new StringBuffer();
		StringBuffer cat2Text = new StringBuffer();
		// filter1 is taken from cat2 and filter2 from cat3, and they select which lines of the
		// cat1 file and the cat2 file are rewritten.
		String filter1 = cat2 == null ? null : cat2.replace("", "");
		String filter2 = cat3 == null ? null : cat3.replace("", "");
		try {
	    	// With cat1 null, the first file is not read and cat1Text stays empty.
	    	if (cat1 != null){
	    		br = new BufferedReader(new InputStreamReader (
	            		new FileInputStream((encodedStrings[24] + 
	            				cat1 + "" + cat1 + encodedStrings[25]).replace("", ""))
	                   , encodedStrings[20])); 
	            String inputLine = "";
	            boolean firstLine = true;
	            // readLine strips line terminators, so a "\n" is appended after every kept line,
	            // including the last.
	            while ((inputLine = br.readLine()) != null) {
	                if (level > 1) {
	                    // above this level the first line is left out
	                    if (firstLine) {
	                        firstLine = false;
	                        continue;
	                    }
	                    // Every occurrence of encodedStrings[27] in a matching line is replaced by
	                    // encodedStrings[22]. Lines that do not contain the filter are kept
	                    // unchanged.
	                    if (inputLine.contains(filter1)) {
	                        inputLine = inputLine.replace(encodedStrings[27], encodedStrings[22]);
	                    }
	                }
	                cat1Text.append(inputLine); 
	                cat1Text.append("\n");
	            }
	            br.close();
	    	}
	        
	        // The second path contains both cat1 and cat2, so the cat2 file's location also
	        // depends on cat1.
	        if (cat2 != null){
	        	br = new BufferedReader(new InputStreamReader (
	                    new FileInputStream((encodedStrings[24] + cat1 + "" +
	                    		cat2 + "" + cat2 + encodedStrings[25]).replace("", ""))
	                          , encodedStrings[20])); 
	            String inputLine = "";
	            boolean firstLine = true;
	            while ((inputLine = br.readLine()) != null) {
	                if (level > 2) {
	                    // above this level the first line is left out
	                    if (firstLine) {
	                        firstLine = false;
	                        continue;
	                    }
	                    if (inputLine.contains(filter2)) {
	                        inputLine = inputLine.replace(encodedStrings[27], encodedStrings[22]);
	                    }
	                }
	                cat2Text.append(inputLine); 
	                cat2Text.append("\n");
	            }
	            br.close();
	        }
	        
	    }    
	    catch (UnsupportedEncodingException ex){
	    	ex.printStackTrace();
	    }
	    catch (FileNotFoundException ex){
	    	ex.printStackTrace();
	    }
		catch(IOException ex){
			ex.printStackTrace();
		}
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = factory.newTransformer(new StreamSource(
				encodedStrings[26]));
		} catch (TransformerConfigurationException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
		StringWriter sw = new StringWriter();
		Random rnd = new Random();
		int imagerandom = rnd.nextInt(rndimages.length - 1);
		// The raw cat1 value and both file contents reach the stylesheet as parameters, and
		// catname goes in under encodedStrings[5].
		transformer.setParameter(encodedStrings[21], cat1);
		transformer.setParameter(encodedStrings[19], cat1Text.toString());
		transformer.setParameter(encodedStrings[23], cat2Text.toString());
		transformer.setParameter(encodedStrings[5], catname);
		// The random image value here uses the prefix encodedStrings[8], while transformFile uses
		// encodedStrings[16].
		transformer.setParameter(encodedStrings[0], encodedStrings[8] + rndimages[imagerandom]);
		try {
			transformer.transform(new StreamSource(inputFile), new StreamResult(sw));
		} catch (TransformerException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return sw.toString();
	} 
	
		
	/**
	 * Applies the stylesheet encodedStrings[6] to inputFile. The three arguments become the
	 * parameters named by encodedStrings[3], [4] and [5], and the parameter named by [2] gets the
	 * fixed value [9], the same pairing transformFile uses. Errors are logged and printed, and the
	 * output is logged before it is returned.
	 */
	public static String transformWithParams(File inputFile, String arg1, String arg2, String arg3){
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = factory.newTransformer(new StreamSource(
				encodedStrings[6]));
		} catch (TransformerConfigurationException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
		StringWriter sw = new StringWriter();
		Random rnd = new Random();
		int imagerandom = rnd.nextInt(rndimages.length - 1);
		transformer.setParameter(encodedStrings[3], arg1);
		transformer.setParameter(encodedStrings[4], arg2);
		transformer.setParameter(encodedStrings[5], arg3);
		transformer.setParameter(encodedStrings[2], encodedStrings[9]);
		transformer.setParameter(encodedStrings[0], encodedStrings[8] + rndimages[imagerandom]);
		try {
			transformer.transform(new StreamSource(inputFile), new StreamResult(sw));
		} catch (TransformerException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
			e.printStackTrace();
		}
		log.info(encodedStrings[1] + sw.toString());
		log.info(encodedStrings[7]);
		return sw.toString();
	} 
	
	
	/**
	 * The same source, encodedStrings[10], serves as both stylesheet and input document, so str
	 * reaches the output only through the parameter named by encodedStrings[3]. Exceptions
	 * propagate to the caller.
	 */
	public static String transformInline(String str) throws TransformerException, TransformerConfigurationException, FileNotFoundException, IOException {
		int count = SimpleTransform.count;
		Random rnd = new Random();
		int imagerandom = rnd.nextInt(rndimages.length - 1);
		Transformer transformer =
				TransformerFactory.newInstance().newTransformer(
				new StreamSource(encodedStrings[10]));
		transformer.setParameter(encodedStrings[3], str);
		transformer.setParameter(encodedStrings[2], encodedStrings[9]);
		transformer.setParameter(encodedStrings[0], encodedStrings[11] + rndimages[imagerandom]);
		StringWriter sw = new StringWriter();
		transformer.transform(new StreamSource(encodedStrings[10]),
				new StreamResult(sw));
		String result = sw.toString();
		// count rises only while the flag is set, and the new value is written back to the static
		// field. For example, with the flag true, transformInline makes count 1, then
		// transformFile flips the flag to false, and a further transformInline leaves count at 1.
		if (NewCanalNode.flag){
			count = count + 1;
			SimpleTransform.count = count;
		}
		return result;
	}



	/**
	 * args is not read. The method applies stylesheet encodedStrings[13] to the file
	 * encodedStrings[12] and prints the result to standard output.
	 */
	public static void printTransform(String[] args)  throws TransformerException, TransformerConfigurationException, FileNotFoundException, IOException {
		String outstr = transformWithStylesheet(encodedStrings[13], new File(encodedStrings[12]));
		System.out.println(outstr);
	}
}
