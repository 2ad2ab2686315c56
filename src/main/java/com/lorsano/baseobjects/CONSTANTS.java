/*
 * Holds the program's shared settings as static fields: numeric node-type and view codes, default
 * values, time spans, file extensions, preference keys, view ids, images and drag-and-drop
 * options. Most string values are built when the class initializes, by passing a literal through
 * prepareChars and then decodeString, which XOR each character with a key picked by its position.
 * Images come from descriptors obtained through BrowserPlugin, and all of them are registered with
 * SWTResourceManager in a static block. Java runs static initializers in textual order, so any
 * field that reads another field must stay below it, and the first use of the class triggers all
 * of this work at once.
 */
package com.lorsano.baseobjects;

import com.lorsano.dnd.CanalTransfer;
import com.lorsano.resourcemanager.SWTResourceManager;
import com.lorsano.xml.XMLParamReader;

import framework.BrowserPlugin;

import java.util.regex.Pattern;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;

/**
 * Everything here is static, so the class is used only through its fields. A failure in any
 * initializer, such as an image that cannot be created, surfaces as ExceptionInInitializerError on
 * first access and leaves the class unusable for the rest of the run.
 */
public class CONSTANTS {
	/**
	 * Like every field filled by decodeString, this is not a compile-time constant. Other classes
	 * therefore read it at run time rather than having it inlined, and reading it forces CONSTANTS
	 * to initialize.
	 */
	public final static String version = decodeString(prepareChars(""));
	

	public final static String MAIL_FEEDURL = decodeString(CONSTANTS.prepareChars(""));
	
	public static final String LICTYPE_PET = decodeString(CONSTANTS
			.prepareChars(""));

	public static final String LICTYPE_BREEDER = decodeString(CONSTANTS
			.prepareChars(""));

	public static final String PUBLICKEY = decodeString(CONSTANTS
			.prepareChars(""));

	public static final String SEARCHVIEWLIC = decodeString(CONSTANTS.prepareChars(""));

	
	/**
	 * This is separate from DEFAULT_MAX_CONNECTIONS further down, although both are 6, so changing
	 * one leaves the other as it is.
	 */
	public static final int MAX_CONNECTIONS = 6;
	/**
	 * A count of days held as a long; multiplied by DAY_IN_MILIS it gives 14 * 86,400,000 =
	 * 1,209,600,000 milliseconds.
	 */
	public static final long TRIALLICENSELENGTH = 14;

	public static final String TITLE = decodeString(prepareChars(""));
	public static final String ARTICLE_TITLE =decodeString(CONSTANTS.prepareChars(""));
	public static final String DESCRIPTION = decodeString(prepareChars(""));
	public static final String MAIL_CATEGORY = decodeString(CONSTANTS.prepareChars(""));
	public static final String MAIL_ARTICLE_URL = decodeString(CONSTANTS.prepareChars(""));
	public static final String MAIL_FEEDLOCATION =decodeString(CONSTANTS.prepareChars(""));
		
	public static final String MAIL_FEEDLANGUAGE = decodeString(CONSTANTS.prepareChars(""));

	public final static String REGISTERACTION = decodeString(CONSTANTS.prepareChars(""));
	public final static int NO_OF_SUPPORTED_FEED_NODES = 4;
	public static final int BEFORE_AFTER_LENGTH = 20;

	/**
	 * Node-type codes are built by chaining offsets from the previous base, so editing one base
	 * shifts every code derived from it. For example, TYPE_FEED is 10, FROM is 15, TO is 16 and
	 * TYPE_LANGUAGE is 20. The codes must stay distinct, and the trailing comments give the
	 * resulting numbers for the bases.
	 */
	public static final int TYPE_DIRECTORY = 0; // from 0
	public static final int TYPE_FEED = TYPE_DIRECTORY + 10; // from 10
	public static final int FROM = TYPE_FEED + 5;
	public static final int TO = TYPE_FEED + 6;
	public static final int TYPE_SEARCHCANALVIEW_TOP = TYPE_FEED + 7;
	public static final int TYPE_SEARCHVIEW_TOP = TYPE_FEED + 8;
	public static final int TYPE_LANGUAGE = TYPE_FEED + 10;
	/**
	 * 10 + 15 gives 25. TYPE_FIND (26) and TYPE_FTP_DIR (27) sit just above it, and only 28 and 29
	 * remain free before TYPE_LOCATION takes 30.
	 */
	public static final int TYPE_FOLDER_FIND = TYPE_FEED + 15; // from 25
	public static final int TYPE_FIND = TYPE_FOLDER_FIND + 1; // from 26
	public static final int TYPE_FTP_DIR = TYPE_FOLDER_FIND + 2; // from 27

	public static final int TYPE_LOCATION = TYPE_FEED + 20; // from 30
	public static final int TYPE_DATE = TYPE_LOCATION + 10; // from 40
	/**
	 * 41, one above TYPE_DATE at 40, which leaves 42 to 49 free before TYPE_FEED_DESCRIPTION at
	 * 50.
	 */
	public static final int TYPE_HERITAGE = TYPE_DATE + 1;

	public static final int TYPE_FEED_DESCRIPTION = TYPE_LOCATION + 20; // from
																		// 50
	public static final int TYPE_FEED_URL = TYPE_FEED_DESCRIPTION + 10; // from
																		// 60
	public static final int TYPE_HIT = TYPE_FEED_URL + 1;
	/**
	 * The codes derived from TYPE_FEED_URL (60) run 61 to 65 for hit, hit folder, article URL, job
	 * menu and job; TYPE_SYNONYM then jumps to 75.
	 */
	public static final int TYPE_HIT_FOLDER = TYPE_FEED_URL + 2;
	public static final int TYPE_ARTICLE_URL = TYPE_FEED_URL + 3;
	public static final int TYPE_JOB_MENU = TYPE_FEED_URL + 4;
	public static final int TYPE_JOB = TYPE_FEED_URL + 5;
	public static final int TYPE_SYNONYM = TYPE_FEED_URL + 15;
	/**
	 * 60 + 20 gives 80, and the read-article code below adds 10 for 90, so a new code placed
	 * between them must avoid 75.
	 */
	public static final int TYPE_FEED_UNREAD_ARTICLE = TYPE_FEED_URL
			+ 20; // from
	// 80
	public static final int TYPE_FEED_READ_ARTICLE = TYPE_FEED_UNREAD_ARTICLE + 10; // from 90

	/**
	 * 91; the next group starts at 94, leaving 92 and 93 unused.
	 */
	public static final int TYPE_VIDEO_URL = TYPE_FEED_READ_ARTICLE + 1; // from 91

	public static final int TYPE_MEDA_MINDER_TOP = TYPE_VIDEO_URL + 3; //from 94
	public static final int TYPE_MEDIA_MINDER = TYPE_MEDA_MINDER_TOP + 1; // from 95
	public static final int TYPE_MEDA_MINDER_PAUSED = TYPE_MEDIA_MINDER + 1; // from 96
	public static final int	TYPE_MEDA_MINDER_CATEGORY   =  TYPE_MEDA_MINDER_PAUSED + 1; //from 97
	/**
	 * 98 is the highest node-type code; ARBITRARY at 99 belongs to the separate set of view codes
	 * below, not to this sequence.
	 */
	public static final int	TYPE_PODCAST_URL  =  TYPE_MEDA_MINDER_CATEGORY + 1; //from 98

	/**
	 * View codes run from 0 to 12. Value 7 is not given to any view here, but the tree code
	 * BOOKMARKS below takes it.
	 */
	public static final int BIGBLOGZOOVIEW = 0;
	public static final int SEARCHCANALVIEW = 1;
	public static final int SEARCHVIEW = 2;
	public static final int MEDIAMINDERVIEW = 3;
	public static final int DIRECTORY_WIZ = 4;
	public static final int SEARCHES_WIZ = 5;
	public static final int MYZOOVIEW = 6;
	public static final int AUTODETECTVIEW = 8;
	public static final int XMLFILEVIEW = 9;
	public static final int PDFFILEVIEW = 10;
	public static final int SEARCHCHANNELSINAUTODETECTVIEW = 11;
	public static final int SPIDERCHANNELSINAUTODETECTVIEW = 12;
	public static final int ARBITRARY = 99;
	// the trees that the text export and import of OpenFileAction rebuild
	public static final int CAF = BIGBLOGZOOVIEW;
	/**
	 * MYZOO reuses MYZOOVIEW's value 6, and BOOKMARKS takes the free 7, so the three tree codes 0,
	 * 6 and 7 stay distinct from one another.
	 */
	public static final int MYZOO = MYZOOVIEW;
	public static final int BOOKMARKS = 7;
	public final static String mycanalfilename = decodeString(prepareChars(""));

	public final static String LEFTHIGHLIGHTTXT = "";
	
	/**
	 * These char markers are separate from the String fields LEFTHIGHLIGHTTXT and
	 * RIGHTHIGHLIGHTTXT, which are their own literals and are not built from these chars. Changing
	 * one therefore does not change the other.
	 */
	public final static char LEFTHIGHLIGHTTXTCHAR = '(';
	public static final char RIGHTHIGHLIGHTTXTCHAR = ')';
	public final static String RIGHTHIGHLIGHTTXT ="";

	/**
	 * Filled by calling XMLParamReader during class initialization, so whatever that call returns
	 * or throws happens on the first access to any field of CONSTANTS.
	 */
	public final static String JAVASCRIPT = XMLParamReader.getJavaScript();
	public static final int DEFAULT_FTPPORT = 21;
	public static final int DEFAULT_FTPQUEUE = 5;
	public static final int DEFAULT_ARTICLETHRESHOLD = 10;
	public static final int DEFAULT_MAX_CONNECTIONS = 6;

	/**
	 * 60 * 1000 milliseconds; the hour is 60 * 60,000 = 3,600,000 and the day is 24 * 3,600,000 =
	 * 86,400,000.
	 */
	public static final int MIN_IN_MILIS = 60000;
	public static final int HOUR_IN_MILIS = 3600000;
	/**
	 * The long type keeps day arithmetic from overflowing. For example, 30 days * 86,400,000 =
	 * 2,592,000,000, which exceeds the int maximum of 2,147,483,647, but it stays exact here
	 * because one operand is a long.
	 */
	public static final long DAY_IN_MILIS = 86400000L;

	public final static String diryBBZ = decodeString(prepareChars(""));
	public final static String housePetBuyLink = decodeString(CONSTANTS.prepareChars(""));
	public final static String breederBuyLink = decodeString(CONSTANTS.prepareChars(""));

	/**
	 * Each extension field is a one-element array holding a single string decoded at
	 * initialization.
	 */
	public static final String[] SEARCHCANALVIEWEXTENSIONS = new String[] { decodeString(prepareChars
			("")) };

		public final static String[] ZOOEXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public final static String[] MYZOOEXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public static final String[] SEARCHEXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public final static String[] BINEXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public final static String[] XMLEXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public final static String[] PDFEXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public final static String[] MEDIAMINDEREXTENSIONS = new String[] { decodeString(CONSTANTS.prepareChars
			("")) };

	public final static String MEDIAMINDERSUBDIR = decodeString(prepareChars(""));

	public final static String MEDIAMINDERRESULTS = CONSTANTS.decodeString(CONSTANTS
			.prepareChars(""));
	public final static String WORKSPACEDIR = decodeString(CONSTANTS.prepareChars(
			""));
	public final static String DEFAULTBBZFILE = decodeString(CONSTANTS.prepareChars(""));
	public final static String DEFAULTAUTODETECTFILE = decodeString(CONSTANTS.prepareChars
			(""));
	public final static String DEFAULTMEDIAMINDERFILE = decodeString(CONSTANTS.prepareChars
			(""));
	public final static String DEFUALTMYZOOFILE = decodeString(CONSTANTS.prepareChars(""));
	public final static String DEFUALTBOOKMARKFILE = decodeString(CONSTANTS.prepareChars
			(""));
	public final static String DEFUALTSEARCHCANAL = decodeString(CONSTANTS.prepareChars
			(""));

	/**
	 * The second element is the LICTYPE_BREEDER field itself. That field is declared above, and it
	 * would be read as null here if it were moved below this line.
	 */
	public static final String[] LICENSES = new String[] {
			decodeString(prepareChars("")), LICTYPE_BREEDER };
	public static final String BREEDER = decodeString(CONSTANTS.prepareChars(""));
	/**
	 * Three entries, each decoded separately.
	 */
	public static final String[] SORTS = new String[] { decodeString(CONSTANTS.prepareChars
			("")), decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")) };
	/**
	 * 3 is a valid index into REAGGFORMATS, which has eight entries, 0 to 7.
	 */
	public static final int DEFAULT_REAGG = 3;
	public static final String[] REAGGFORMATS = new String[] {
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")),
			decodeString(CONSTANTS.prepareChars("")) };

	/**
	 * Every entry is decoded separately during class initialization, so this array alone adds many
	 * decodeString passes to the first access of CONSTANTS.
	 */
	public static final String[] LANGUAGES = new String[] {
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")) };

	/**
	 * Preference keys are decoded once, when the class initializes, and the same String instances
	 * are handed out afterwards.
	 */
	public final static String PREF_HIGHLIGHT_HITS = decodeString(prepareChars(""));
	public final static String PREF_HOME_URL = decodeString(prepareChars(""));
	public final static String PREF_FEED_TITLE = decodeString(prepareChars(""));
	public final static String PREF_SPIDER_NAME = decodeString(prepareChars(""));
	public final static String PREF_FEED_DESCRIPTION = decodeString(prepareChars(""));
	public final static String PREF_FEED_URL = decodeString(prepareChars(""));
	public final static String PREF_MAX_CONNECTIONS =  decodeString(prepareChars(""));
		
	public final static String PREF_SORT_ORDER = decodeString(prepareChars(""));
	public final static String PREF_REAGG_TYPE = decodeString(prepareChars(""));
	public final static String PREF_HOST = decodeString(prepareChars(""));
	public final static String PREF_FTPPORT = decodeString(prepareChars(""));
	public final static String PREF_USERNAME = decodeString(prepareChars(""));
	public final static String PREF_FTPROOT = decodeString(prepareChars(""));
	public final static String PREF_ARTICLETHRESHOLD = decodeString(prepareChars(""));
	public final static String PREF_HTTP_PROXY = decodeString(prepareChars(""));
	public final static String PREF_HTTP_PROXY_PORT = decodeString(prepareChars(""));
	public final static String PREF_FTPQUEUE = decodeString(prepareChars(""));
	public final static String PREF_PASSWORD   =decodeString(prepareChars("")   );

	public final static String PREF_INTRO_DONE = CONSTANTS.decodeString(
			CONSTANTS
					.prepareChars(""));
	public final static String PREF_DEFAULTCAUTODETECT =decodeString (prepareChars("") );
	
	public final static String PREF_DEFAULTBBZFILE = decodeString(prepareChars("") );
	
	public final static String PREF_DEFUALTMYZOOFILE =decodeString(prepareChars("") );
	public final static String PREF_DEFUALTMEDIAMINDERFILE =decodeString(prepareChars("") );
	public final static String PREF_DEFUALTSEARCHCANALFILE =decodeString(prepareChars("") );

	/**
	 * Turns the literal into a new char array through toCharArray, so decodeString can change that
	 * array in place without touching the String. Only a one-character input has its character
	 * XORed with 44 here. decodeString then XORs index 0 with 11, so the net change for such a
	 * character is XOR 39 (44 ^ 11), while inputs of any other length pass through unchanged.
	 */
	private static char[] prepareChars(final String encString) {
		char[] encChars = encString.toCharArray();
		
		// short strings get an extra XOR on their first character
		if (encChars.length == 1) {
			encChars[0] ^= 44;
		}

		return encChars;
	}

	
	/**
	 * Rewrites the array in place, XORing each character with one of five keys picked by its index
	 * modulo 5: 11, 47, 37, 'X' and ','. For instance, index 7 gives 7 % 5 = 2 and so key 37, and
	 * index 5 starts the cycle again with 11. Because XOR is its own inverse, running the same
	 * pass twice restores the input.
	 */
	private static String decodeString(final char[] encChars) {
		for (int i = 0, j = encChars.length; i < j; i++) {
			switch (i % 5) {
			case 0:
				encChars[i] = (char) (encChars[i] ^ 11);
				break;
			case 1:
				encChars[i] = (char) (encChars[i] ^ 47);
				break;
			case 2:
				encChars[i] = (char) (encChars[i] ^ 37);
				break;
			case 3:
				encChars[i] = (char) (encChars[i] ^ 'X');
				break;
			case 4:
				encChars[i] = (char) (encChars[i] ^ ',');
				break;
			}
		}

		// new String copies the modified array, and intern makes equal decoded constants share one
		// String instance.
		return new String(encChars).intern();
	}

	/**
	 * A compile-time constant, so its value is inlined into classes that read it.
	 */
	public static final boolean DEFAULT_HIGHLIGHT_HITS = true;
	/**
	 * Not final, unlike its neighbours, so it can be reassigned at run time, and every later
	 * reader sees the new value.
	 */
	public static String default_spider_name = decodeString(prepareChars(""));
	public static final String DEFAULT_HOST =  decodeString(prepareChars(""));
	public static final String DEFAULT_FTPROOT = decodeString(prepareChars(""));
	
	public final static String DEFAULT_FEED_TITLE = CONSTANTS.decodeString(CONSTANTS
			.prepareChars(""));

	public final static String DEFAULT_HOME_URL = decodeString(prepareChars(""));
	public final static String DEFAULT_FEED_DESCRIPTION = decodeString(prepareChars(""));
	
	/**
	 * Each descriptor is fetched once during initialization. Several Image fields further down,
	 * such as open, pdf and email, build their images from these descriptors rather than fetching
	 * the paths again.
	 */
	public static final ImageDescriptor openImageDescriptor = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor deltaHighlightImageDescriptorWithBack = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor deltaHighlightImageDescriptor = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor followHitsImageDescriptorWithBack = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor followHitsImageDescriptor = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor clockDescriptor = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor annot = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor editMediaMinder = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor pausedMediaMinder = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor reagg = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor pdfDescriptor = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor pdfDescDescriptor = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor xml = BrowserPlugin.getImageDescriptor(decodeString(prepareChars(""))); 
	public static final ImageDescriptor removeAll = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor remove = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor editIgnoreList = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor saveasDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor createFTPDirDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor addDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor editDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor bbzIconDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));

	public static final ImageDescriptor lineageDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor newtabDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor resetDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor refeshDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor emailDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public static final ImageDescriptor addbookmarkDesc = BrowserPlugin.getImageDescriptor(decodeString(prepareChars("")));
	public final static String PDF_VIEW_ID = decodeString(CONSTANTS
			.prepareChars(""));

	public final static String BROWSER_PERSPECTIVE_ID = decodeString(CONSTANTS
			.prepareChars(""));

	public final static String BROWSER_VIEW_ID = decodeString(CONSTANTS
			.prepareChars(""));

	/**
	 * Each createImage call builds a new Image during class initialization, so every such field
	 * costs a native image as soon as CONSTANTS is first used.
	 */
	public final static Image vid = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))	.createImage();

	public final static Image podcast = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))	.createImage();
	/**
	 * Reads newtabDesc, which is declared above; moved above that field, it would call createImage
	 * on null during initialization.
	 */
	public final static Image newtab = newtabDesc.createImage();
	public final static Image pdf = pdfDescriptor.createImage();
	public final static Image addbookmark = addbookmarkDesc.createImage();

	public final static Image pdfarticledesc = pdfDescDescriptor .createImage();

	public final static Image edit = editDesc.createImage();
	public final static Image lineage = lineageDesc.createImage();
	public final static Image importTextFile = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(
			"")))	.createImage();

	public final static Image pausedMediaMinderImage = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image clock = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image saveas = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image save = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image spiderSearch = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image spider = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image quickexpand = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image email = emailDesc.createImage();
	public final static Image add = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();
	public final static Image open = openImageDescriptor.createImage();
	public final static Image topSearchView = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))	.createImage();

	public final static Image delete = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image feedsearch = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image spiderchannel = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image bbzIcon = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();
	public final static Image bbzIconBig = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image stop = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))	.createImage();

	public final static Image redStatus = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")	))			.createImage();

	public final static Image closedFolder = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image newFolder = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image feed = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image language = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();
	public final static Image synonym = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image description = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image canalUrl = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image unReadArticle = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image readArticle = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image find = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image folderFind = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image folderHits = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	public final static Image hit = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image mediaMinderEntry = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();
	public final static Image mediaMinderTop = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image ftpDir = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image bookmark = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image radar = BrowserPlugin.getImageDescriptor(decodeString(CONSTANTS.prepareChars(""))).createImage();

	public final static Image face = BrowserPlugin.getImageDescriptor(
			decodeString(CONSTANTS.prepareChars("")))
			.createImage();

	// hand every created image to the resource manager
	static {
		// The block sits below every Image field, so all of them are already built when it runs. A
		// new Image field must be declared above this block and also added to it here.
		SWTResourceManager.registerImage(bookmark);
		SWTResourceManager.registerImage(podcast);
		SWTResourceManager.registerImage(addbookmark);
		SWTResourceManager.registerImage(newtab);
		SWTResourceManager.registerImage(edit);
		SWTResourceManager.registerImage(lineage);
		SWTResourceManager.registerImage(pdf);
		SWTResourceManager.registerImage(pdfarticledesc);
		SWTResourceManager.registerImage(vid);
		SWTResourceManager.registerImage(clock);
		SWTResourceManager.registerImage(pausedMediaMinderImage);
		SWTResourceManager.registerImage(face);
		SWTResourceManager.registerImage(importTextFile);
		SWTResourceManager.registerImage(bbzIcon);
		SWTResourceManager.registerImage(bbzIconBig);
		SWTResourceManager.registerImage(saveas);
		SWTResourceManager.registerImage(save);
		SWTResourceManager.registerImage(quickexpand);
		SWTResourceManager.registerImage(email);
		SWTResourceManager.registerImage(add);
		SWTResourceManager.registerImage(open);
		SWTResourceManager.registerImage(delete);
		SWTResourceManager.registerImage(topSearchView);
		SWTResourceManager.registerImage(feedsearch);
		SWTResourceManager.registerImage(spiderchannel);
		SWTResourceManager.registerImage(spiderSearch);
		SWTResourceManager.registerImage(spider);
		SWTResourceManager.registerImage(radar);
		SWTResourceManager.registerImage(redStatus);
		SWTResourceManager.registerImage(closedFolder);
		SWTResourceManager.registerImage(newFolder);
		SWTResourceManager.registerImage(unReadArticle);
		SWTResourceManager.registerImage(readArticle);
		SWTResourceManager.registerImage(feed);
		SWTResourceManager.registerImage(language);
		SWTResourceManager.registerImage(synonym);
		SWTResourceManager.registerImage(description);
		SWTResourceManager.registerImage(canalUrl);
		SWTResourceManager.registerImage(find);
		SWTResourceManager.registerImage(folderFind);
		SWTResourceManager.registerImage(folderHits);
		SWTResourceManager.registerImage(hit);
		SWTResourceManager.registerImage(mediaMinderEntry);
		SWTResourceManager.registerImage(mediaMinderTop);
		SWTResourceManager.registerImage(ftpDir);
		SWTResourceManager.registerImage(stop);
	}
	
	
	/**
	 * The dirty and clean part names are decoded separately; bookmarksview below reuses the clean
	 * one.
	 */
	public static final String PARTNAMEDIRTYBOOKMARKS =CONSTANTS.decodeString(CONSTANTS
			.prepareChars(""));

	public final static String PARTNAMECLEANBOOKMARKS = CONSTANTS.decodeString(CONSTANTS
			.prepareChars(""));

	/**
	 * The same String as PARTNAMECLEANBOOKMARKS. Because it is read at initialization, it must
	 * stay below that field, or it would capture null.
	 */
	public static final String bookmarksview =CONSTANTS. PARTNAMECLEANBOOKMARKS;

	static final public String PLUGIN_ID = decodeString(CONSTANTS.
			prepareChars(""));

	/**
	 * View ids, like the other decoded strings, are ordinary static fields rather than
	 * compile-time constants, so they cannot be used as case labels in a switch.
	 */
	public static final String SEARCH_VIEW_ID = decodeString(CONSTANTS.prepareChars(""));

	public final static String SEARCH_CANAL_VIEW_ID = decodeString(CONSTANTS
			.prepareChars(""));

	public final static String BIGBLOGZOO_VIEW_ID = decodeString(CONSTANTS
			.prepareChars(""));

	public final static String MEDIA_MINDER_VIEW_ID = decodeString(CONSTANTS
			.prepareChars(""));

	public final static String MYZOO_VIEW_ID = CONSTANTS.decodeString(CONSTANTS
			.prepareChars(""));

	public final static String COMMAND_PREFIX = decodeString(prepareChars(
			""));

	public final static String MEMENTO_URL = decodeString(CONSTANTS.prepareChars(""));
															 
	public static final String ID = decodeString(CONSTANTS.prepareChars(""));
	
	public final static String foundarticlesFileName = decodeString(CONSTANTS.prepareChars(""));

	public static final String tabsFileName =  decodeString(CONSTANTS.prepareChars(""));

	public static final String libraryFileName =  decodeString(CONSTANTS.prepareChars(""));

	public static final String ignoreFileName =  decodeString(CONSTANTS.prepareChars(""));

	public static final String fontsFileName =  decodeString(CONSTANTS.prepareChars(""));

	public final static String METADESCRIPTION = decodeString(CONSTANTS.prepareChars(""));

	public final static String METAKEYWORDS = decodeString(CONSTANTS.prepareChars(""));

	static public final String REGEX_OK = decodeString(CONSTANTS.prepareChars(""));

	/**
	 * Holds 15 literal entries.
	 */
	public static final String[] regExSymbols = { (""), (""), (""), (""), (""),
			(""), (""), (""), (""), (""),
			(""), (""), (""), (""), ("") };
	/**
	 * Holds 12 entries: ten literals, a newline at index 10, and one decoded string at index 11.
	 */
	public static final String[] testSymbolsToGo = { (""), (""), (""), (""), (""),
			(""), (""), (""), (""), (""),
			("\n"), decodeString(CONSTANTS.prepareChars("")) };
	/**
	 * Holds 15 decoded entries, the same count as regExSymbols.
	 */
	public static final String[] regExSymbolsReplacements = { 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")), 
			decodeString(CONSTANTS.prepareChars("")) };
	

	public static int xorKey;
	
	/**
	 * Package-private, and declared directly above the Pattern that compiles it; it must stay
	 * above, or compile would receive null.
	 */
	final static String  HTML_TAG_REGEX  =   decodeString(CONSTANTS.prepareChars("")) ;
	/**
	 * Compiled once during class initialization. An invalid expression would throw
	 * PatternSyntaxException inside the initializer and so fail the whole class. A compiled
	 * Pattern can be shared across threads, with each caller creating its own Matcher.
	 */
	public static final Pattern HTML_TAG_REGEX_PATTERN = Pattern.compile(HTML_TAG_REGEX);
	/**
	 * These build switches are compile-time constants, so javac inlines them into the classes that
	 * read them. Changing one therefore needs those classes recompiled, and code guarded by a
	 * false constant can be left out of their compiled output.
	 */
	public final static boolean BUILDSEARCHVIEW = false;
	public final static boolean BUILDCLASSIC = true;
	public final static boolean BUILDMEDIAMINDER = false;
	/**
	 * The bitwise OR combines both DND flags, so a drag using this value allows both copying and
	 * moving.
	 */
	public static final int opsdrag = DND.DROP_COPY | DND.DROP_MOVE;
	/**
	 * A one-element array holding the instance returned by CanalTransfer.getInstance, obtained
	 * when CONSTANTS initializes.
	 */
	public static final Transfer[] transfers = new Transfer[] { CanalTransfer
			.getInstance() };

}
