package com.lorsano.htmlutils;

import java.util.Arrays;

public class FastParser {

    private static String[] lookupStrings;

	static {
		String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		lookupStrings = strings;
	}

	// XOR each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// true when data at offset holds word, each letter matched in lower or upper case
	private static boolean matchesIgnoreCase(byte[] data, int offset, String word) {
		for (int k = 0; k < word.length(); k++) {
			byte value = data[offset + k];
			if (value != Character.toLowerCase(word.charAt(k))
					&& value != Character.toUpperCase(word.charAt(k))) {
				return false;
			}
		}
		return true;
	}

	public static byte[] replaceOutsideTags(byte[] original, String searchStr, String replacementStr) {
		boolean insideTag = false;
		byte[] searchBytes = searchStr.getBytes();
		int searchStrLen = searchBytes.length;
		byte[] replacementBytes = replacementStr.getBytes();
		byte[] workingArray = new byte[searchBytes.length];

		byte[] tmp = new byte[original.length*Math.max(2, 1 + replacementBytes.length - searchBytes.length)];
		int index = 0;
		int limit = original.length-6;
		boolean inScript = false;
		for (int pos = 0; pos < original.length; pos++) {
			tmp[index++] = original[pos];
			if (inScript && pos < limit) {
				// inside a script nothing is replaced until its closing tag
				if (original[pos] == '<' && original[pos+1] == '/'
						&& matchesIgnoreCase(original, pos+2, "scrip")) {
					inScript = false;
					insideTag = true;
				}
				continue;
			}
			if (insideTag && original[pos] != '>') {
				continue;
			}
			if (!insideTag && original[pos] == '<') {
				if (pos < limit && matchesIgnoreCase(original, pos+1, "script")) {
					inScript = true;
				}
				insideTag = true;
				// a word is not matched across a tag
				Arrays.fill(workingArray, (byte) 0);
				continue;
			}
			if (original[pos] == '>' && pos > 5) {
				// the title element is treated as part of the tag
				if (matchesIgnoreCase(original, pos-5, "title")) {
					insideTag = true;
				} else {
					insideTag = false;
					continue;
				}
			}

			// slide the last bytes seen through the working array
			for (int k = 0; k < searchStrLen - 1; k++) {
				workingArray[k] = workingArray[k+1];
			}
			workingArray[searchStrLen - 1] = original[pos];
			if (Arrays.equals(searchBytes, workingArray)) {
				index -= searchBytes.length;
				for (int k = 0; k < replacementBytes.length; k++) {
					tmp[index++] = replacementBytes[k];
				}
			}
		}

		byte[] newTmp = new byte[index];
		System.arraycopy(tmp, 0, newTmp, 0, index);
		return newTmp;
	}

	public static void main(String[] args) {
		byte[] ret = FastParser.replaceOutsideTags
		(lookupStrings[1].getBytes(), 
				lookupStrings[0], lookupStrings[2]);
		String tmps = new String(ret);
		System.out.println(tmps);
	}

}
