package com.lorsano.utils;

import com.lorsano.baseobjects.CONSTANTS;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Builds the search patterns of the search dialogs and the media minder, and checks the regular
 * expressions a user types.
 */
public class RegEx {

	/**
	 * The term each built pattern was made from, keyed by the pattern's text
	 * (Pattern.toString()). FeedWriter reads it to find the keyword of a hit.
	 */
	public static Map patternToString = new HashMap();

	/**
	 * One pattern per search string of the search dialogs. A plain string is matched literally,
	 * a whole word only between word boundaries; a regular expression is taken as typed (the
	 * dialogs disable whole words for it).
	 */
	public static Pattern[] buildPatterns(String[] searchStrings, boolean caseSensitive,
			boolean wholeWord, boolean regEx) {
		Pattern[] patterns = new Pattern[searchStrings.length];
		for (int i = 0; i < searchStrings.length; i++) {
			String expression = regEx ? searchStrings[i] : Pattern.quote(searchStrings[i]);
			if (wholeWord && !regEx)
				expression = "\\b" + expression + "\\b";
			patterns[i] = compile(expression, searchStrings[i], caseSensitive);
		}
		return patterns;
	}

	/**
	 * One pattern per keyword of a media minder. When all keywords are needed, a keyword only
	 * matches where every other keyword follows it, so a text matches only if it holds them all.
	 */
	public static Pattern[] compilePatterns(String[] keywords, boolean matchCase,
			boolean allKeyWordsNeeded, boolean regEx) {
		String[] expressions = new String[keywords.length];
		for (int i = 0; i < keywords.length; i++)
			expressions[i] = "(?:" + (regEx ? keywords[i] : Pattern.quote(keywords[i])) + ")";
		Pattern[] patterns = new Pattern[keywords.length];
		for (int i = 0; i < keywords.length; i++) {
			StringBuffer expression = new StringBuffer(expressions[i]);
			for (int j = 0; allKeyWordsNeeded && j < keywords.length; j++) {
				if (j != i)
					expression.append("(?=[\\s\\S]*?").append(expressions[j]).append(')');
			}
			patterns[i] = compile(expression.toString(), keywords[i], matchCase);
		}
		return patterns;
	}

	private static Pattern compile(String expression, String term, boolean caseSensitive) {
		Pattern pattern = caseSensitive ? Pattern.compile(expression)
				: Pattern.compile(expression, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		patternToString.put(pattern.toString(), term);
		return pattern;
	}

	/**
	 * CONSTANTS.REGEX_OK if the expression compiles, else the error, its first line saying what
	 * is wrong.
	 */
	public static String explain(String expression) {
		try {
			Pattern.compile(expression);
			return CONSTANTS.REGEX_OK;
		} catch (PatternSyntaxException e) {
			return e.getMessage();
		}
	}
}
