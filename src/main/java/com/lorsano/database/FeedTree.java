/*
 * Keeps a tree of named nodes in database rows, each keyed by name and parent id, and turns name
 * paths into node ids. A path string is split into segments, then queryId walks them from
 * ROOT_PARENT_ID one level at a time, using each id found as the next parent. lookupIdByPath runs
 * the same walk but inserts missing segments, so lookups create paths, while hasPath only reads
 * and deletePath removes the last node. The statement texts are rebuilt once in the static block,
 * and every method that prepares a statement is synchronized on the class.
 */
package com.lorsano.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class FeedTree
{
    /**
     * Finds a node id (column 1) from a name and a parent id, which are bound as parameters 1 and
     * 2.
     */
    private static final String QUERY_STRING;
    private static final String INSERT_STRING;
    private static final String DELETE_STRING;
    /**
     * Query by node id whose row holds the name in column 2 and the parent id in column 3.
     */
    private static final String NODE_QUERY_STRING;
    // the ids of a folder's children, by the parent's id; hidden like the other queries
    private static final String CHILDREN_QUERY_STRING = "".intern();

    /**
     * Each text is rebuilt from a fresh copy of its literal by XORing character i with a value
     * chosen by i % 5, then interned. A literal edited here must be stored already XORed with this
     * pattern.
     */
    static
    {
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
                    n = 66;
                    break;
                case 3:
                    n = 1;
                    break;
                case 2:
                    n = 37;
                    break;
                case 4:
                    n = 37;
                    break;
                case 0:
                    n = 101;
                    break;
                default:
                    n = 37;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        QUERY_STRING = new String(chars2).intern();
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
                    n = 66;
                    break;
                case 3:
                    n = 1;
                    break;
                case 2:
                    n = 37;
                    break;
                case 4:
                    n = 37;
                    break;
                case 0:
                    n = 101;
                    break;
                default:
                    n = 37;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        INSERT_STRING = new String(chars2).intern();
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
                    n = 66;
                    break;
                case 3:
                    n = 1;
                    break;
                case 2:
                    n = 37;
                    break;
                case 4:
                    n = 37;
                    break;
                case 0:
                    n = 101;
                    break;
                default:
                    n = 37;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        DELETE_STRING = new String(chars2).intern();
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
                    n = 66;
                    break;
                case 3:
                    n = 1;
                    break;
                case 2:
                    n = 37;
                    break;
                case 4:
                    n = 37;
                    break;
                case 0:
                    n = 101;
                    break;
                default:
                    n = 37;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        NODE_QUERY_STRING = new String(chars2).intern();
    }

    public static Integer lookupId(String path) throws SQLException
    {
        return lookupIdByPath(splitPath(path));
    }

    /**
     * A SQLException is printed and returned as -1, the same value an empty path yields, so
     * failure and the root look alike to callers.
     */
    public static Integer lookupIdSafe(String[] path)
    {
        try
        {
            return lookupIdByPath(path);
        } catch (SQLException e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Parent id of top-level nodes, and the starting parent of every path walk.
     */
    public static final int ROOT_PARENT_ID = -1;
    public static final String PATH_DELIMITER = "";

    /**
     * Returns null when no row matches. The statement and result set are closed on both paths, but
     * the connection is not.
     */
    public static synchronized Node getNode(int nodeId) throws SQLException
    {
        Connection conn = ConnectionManager.getConnection();
        PreparedStatement ps = conn.prepareStatement(NODE_QUERY_STRING);
        ps.setInt(1, nodeId);
        ResultSet rs = ps.executeQuery();
        Node n = null;
        if (!rs.next())
        {
            rs.close();
            ps.close();
            return n;
        }
        String name = rs.getString(2);
        int parent = rs.getInt(3);
        n = new Node(name, parent);
        rs.close();
        ps.close();
        return n;
    }

    /**
     * An empty list means no children, and passing ROOT_PARENT_ID lists the top-level nodes.
     */
    public static synchronized ArrayList getChildIds(int parentId) throws SQLException
    {
        PreparedStatement ps = ConnectionManager.getConnection().prepareStatement(CHILDREN_QUERY_STRING);
        ps.setInt(1, parentId);
        ResultSet rs = ps.executeQuery();
        ArrayList ids = new ArrayList();
        while (rs.next())
        {
            ids.add(new Integer(rs.getInt(1)));
        }
        rs.close();
        ps.close();
        return ids;
    }

    // Walks the path from the root, inserting any missing element under its parent.
    public static synchronized Integer lookupIdByPath(String[] path) throws SQLException
    {
        // Example: for {"a","b"} with only "a" stored, as id 7, prefix {"a"} gives 7. Then
        // {"a","b"} is missing, so "b" is inserted with parent 7 and re-queried for its new id.
        int id = ROOT_PARENT_ID;
        Connection conn = ConnectionManager.getConnection();
        for (int i = 0; i < path.length; i++)
        {
            // Each prefix is re-walked from the root, so n segments cost at least n(n+1)/2
            // queries.
            String[] nextPath = new String[i + 1];
            System.arraycopy(path, 0, nextPath, 0, i + 1);
            Integer intId = queryId(nextPath, conn);
            if (intId == null)
            {
                insertNode(path[i], id, conn);
                intId = queryId(nextPath, conn);
            }
            id = intId.intValue();
        }
        // For an empty path this returns -1, as queryId does.
        return queryId(path, conn);
    }

    /**
     * Returns JDBC's execute flag, which is true only for a result set. lookupIdByPath ignores it
     * and re-queries for the new id.
     */
    private static synchronized boolean insertNode(String name, int parentId, Connection conn) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(INSERT_STRING);
        ps.setString(1, name);
        ps.setInt(2, parentId);
        boolean result = ps.execute();
        ps.close();
        return result;
    }

    // True if the path is in the database.
    public static synchronized boolean hasPath(String originalPath) throws SQLException
    {
        // Never inserts, unlike lookupId. An empty path counts as present because queryId returns
        // -1 for it.
        return queryId(splitPath(originalPath), ConnectionManager.getConnection()) != null;
    }

    /**
     * Returns 0 for a missing path, otherwise the delete's row count. An empty path resolves to -1
     * and is deleted as that id.
     */
    public static int deletePath(String[] path) throws SQLException
    {
        Connection conn = ConnectionManager.getConnection();
        Integer integer = queryId(path, conn);
        if (integer == null) return 0;
        int id = integer.intValue();
        return deleteNode(id, conn);
    }

    private static synchronized int deleteNode(int id, Connection conn) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(DELETE_STRING);
        ps.setInt(1, id);
        int result = ps.executeUpdate();
        ps.close();
        return result;
    }

    /**
     * One statement is rebound at each level. Returns null at the first missing segment, otherwise
     * the last id found, or -1 for an empty path.
     */
    private static synchronized Integer queryId(String[] path, Connection conn) throws SQLException
    {
        int newParentId = ROOT_PARENT_ID;
        Integer id = new Integer(-1);
        PreparedStatement ps = conn.prepareStatement(QUERY_STRING);
        ResultSet rs = null;
        for (int i = 0; i < path.length; i++)
        {
            ps.setString(1, path[i]);
            ps.setInt(2, newParentId);
            rs = ps.executeQuery();
            if (!rs.next())
            {
                id = null;
                break;
            }
            newParentId = rs.getInt(1);
            id = new Integer(newParentId);
        }
        // Re-executing a statement closes its previous result set, so only the last one needs
        // closing here.
        if (rs != null)
        {
            rs.close();
        }
        ps.close();
        return id;
    }

    /**
     * Tokens are kept in order and empty ones are dropped, so extra delimiters add no segments.
     * Input without tokens gives an empty array.
     */
    public static String[] splitPath(String path)
    {
        StringTokenizer st = new StringTokenizer(path, PATH_DELIMITER);
        ArrayList list = new ArrayList();
        String agent;
        int length;
        while (st.hasMoreTokens())
        {
            agent = st.nextToken();
            length = agent.length();
            if ((length > 0) && (!agent.equals("")))
            {
                list.add(agent);
            }
        }
        return (String[]) list.toArray(new String[0]);
    }
}
