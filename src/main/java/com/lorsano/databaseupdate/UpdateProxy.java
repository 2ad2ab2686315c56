/*
 * Attaches feeds to a directory tree. Every directory node of the content provider's tree is
 * indexed by its label path, and each new feed is hung under the directory whose path equals the
 * feed's base URL. One HeritageURLHolder is returned for each feed attached. BigBlogZooView.urlSet
 * is shared state: it is read to skip URLs already present and written for each feed added.
 */
package com.lorsano.databaseupdate;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.baseobjects.HeritageURLHolder;
import com.lorsano.database.FeedDetails;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

public class UpdateProxy {
    /**
     * Checked before and during the walk. Any nonzero value stops the work and makes
     * collectHeritageUrls return its feeds argument instead of the collected list.
     */
    public static int mode = 0;
    private static String pathRegex;

    public static void main(String[] args) {
    }

    /**
     * Returns null if the monitor is canceled once indexing ends; with an empty feeds list it
     * returns an empty list. Cancellation is polled once only, not for each feed.
     */
    public ArrayList collectHeritageUrls(CanalContentProvider cp, ArrayList<FeedDetails> feeds, IProgressMonitor progressMonitor) throws SQLException {
        ArrayList heritageUrls = new ArrayList();
        // The large initial capacity avoids rehashing while a big tree is indexed.
        HashMap postorderMap = new HashMap(30000);
        if (!(mode != 0) && feeds.size() > 0) {
            Enumeration enumRoot = cp.getRootNode().postorderEnumeration();
            boolean stopFlag = false;

            // Works in two phases: it first drains the postorder enumeration into the map, then,
            // on the pass where the enumeration is exhausted, processes every feed once and sets
            // stopFlag.
            while (!stopFlag) {
                if (enumRoot.hasMoreElements()) {
                    // Index the folder nodes by their label path
                    NewCanalNode newChild = (NewCanalNode)enumRoot.nextElement();
                    // Acts as an if: the break leaves after one put, and non-directory nodes are
                    // skipped.
                    while (!(newChild.getType() != CONSTANTS.TYPE_DIRECTORY)) {
                        postorderMap.put(cp.buildNodeLabelPath(newChild, true), newChild);
                        stopFlag = mode != 0;
                        break;
                    }
                } else {
                    if (progressMonitor.isCanceled()) {
                        return null;
                    }

                    boolean abort = false;
                    for (Iterator<FeedDetails> iter = feeds.iterator(); !(abort != false) && iter.hasNext(); abort = mode != 0) {
                        FeedDetails element = iter.next();
                        String baseURL = element.getBaseUrl();
                        // A feed matches only when its base URL string equals a directory's label
                        // path exactly.
                        boolean proceed = postorderMap.containsKey(baseURL);
                        if (!(mode != 0)) {
                            // Skips URLs already present. Because urlSet is updated below, a
                            // duplicate URL later in the same list is also skipped.
                            proceed &= !BigBlogZooView.urlSet.containsKey(element.getUrl());
                        }
                        if (!(mode != 0)) {
                            if (proceed) {
                                NewCanalNode baseHeritageNode = (NewCanalNode)postorderMap.get(baseURL);

                                NewCanalNode feedNode = new NewCanalNode(element.getName(), CONSTANTS.TYPE_FEED);
                                NewCanalNode urlNode = new NewCanalNode(element.getUrl(), CONSTANTS.TYPE_FEED_URL);
                                NewCanalNode host = new NewCanalNode(element.getHost(), CONSTANTS.TYPE_FEED_DESCRIPTION);
                                NewCanalNode path = new NewCanalNode(element.getPath(), CONSTANTS.TYPE_LANGUAGE);

                                // The feed node goes under the directory, then the host, path and
                                // url nodes go under the feed in that order.
                                cp.getCanalGraph().addChild(baseHeritageNode, feedNode);
                                cp.getCanalGraph().addChild(feedNode, host);
                                cp.getCanalGraph().addChild(feedNode, path);
                                cp.getCanalGraph().addChild(feedNode, urlNode);

                                BigBlogZooView.urlSet.put(element.getUrl(), baseURL);

                                // Every match of pathRegex in the base URL is replaced with a
                                // single slash.
                                String heritageURL = baseURL.replaceAll(pathRegex, "/");

                                heritageUrls.add(new HeritageURLHolder(heritageURL, element.getUrl(), element.getName()));
                            }
                        }
                    }
                    stopFlag = true;
                }
            }

        }

        return !(mode != 0) ? heritageUrls : feeds;
    }

    static {
        // Decode the obfuscated pattern
        char[] t1 = "".toCharArray();
        // Uses the same XOR scheme as the other static initializers, with its own five-value key,
        // to produce the pattern used in replaceAll.
        for (int i1 = 0, length = t1.length; i1 < length; i1++) {
            t1[i1] ^= (char)(i1 % 5 == 0 ? 11 : i1 % 5 == 1 ? 122 : i1 % 5 == 2 ? 97 : i1 % 5 == 3 ? 124 : 16);
        }
        pathRegex = new String(t1).intern();
    }
}
