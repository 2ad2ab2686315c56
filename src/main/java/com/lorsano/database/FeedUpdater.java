/*
 * Gathers FeedDetails for every change recorded since a timestamp, under an Eclipse progress
 * monitor that can stop the work. ChangesList supplies the changes, and each change's fkey and
 * heritage select a FeedDetails to load. Two message prefixes rebuilt in the static block label
 * the console output.
 */
package com.lorsano.database;

import java.sql.SQLException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public class FeedUpdater
{
    /**
     * Prefix texts: index 1 comes before the change count, and index 0 before each change's fkey.
     */
    private static String[] messages;

    /**
     * Built with the same per-position XOR loop as the other classes here, using this class's own
     * five values.
     */
    static
    {
        String[] arrstring = new String[2];
        char[] chars = "".toCharArray();
        @SuppressWarnings("hiding")
        int length;
        char[] array = chars;
        length = chars.length;
        char[] chars2 = array;
        for (int i = 0; length > i; i++)
        {
            int n;
            switch (i % 5)
            {
                case 1:
                    n = 70;
                    break;
                case 3:
                    n = 32;
                    break;
                case 2:
                    n = 36;
                    break;
                case 4:
                    n = 104;
                    break;
                case 0:
                    n = 12;
                    break;
                default:
                    n = 104;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        arrstring[0] = new String(chars2).intern();
        chars = "".toCharArray();
        array = chars;
        length = chars.length;
        chars2 = array;
        for (int i = 0; length > i; i++)
        {
            int n;
            switch (i % 5)
            {
                case 1:
                    n = 70;
                    break;
                case 3:
                    n = 32;
                    break;
                case 2:
                    n = 36;
                    break;
                case 4:
                    n = 104;
                    break;
                case 0:
                    n = 12;
                    break;
                default:
                    n = 104;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        arrstring[1] = new String(chars2).intern();
        messages = arrstring;
    }

    /**
     * Returns null if cancelled before any query or if a SQLException occurs, but returns a
     * partial list if cancelled during the loop, so callers must treat null and a short list
     * differently.
     */
    public static ArrayList buildDetails(long timestamp, IProgressMonitor monitor)
    {
        try
        {
            if (monitor.isCanceled())
                return null;
            Change[] changes = ChangesList.getChangesSince(timestamp);
            ArrayList details = new ArrayList();
            System.out.println(new StringBuilder(messages[1]).append(changes.length).toString());
            for (int i = 0; i < changes.length; i++)
            {
                System.out.println(new StringBuilder(messages[0]).append(changes[i].fkey).toString());
                FeedDetails d = FeedDetails.load(changes[i].fkey, changes[i].heritage);
                // A null load is skipped, so the list may hold fewer entries than there are
                // changes.
                if (d != null) details.add(d);
                // Cancellation is checked after each load, so the current change is always
                // finished before stopping.
                if (monitor.isCanceled()) break;
            }
            return details;
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
