/*
 * Looks up, inserts and deletes rows keyed by one string through three prepared statements, taking
 * a fresh connection from ConnectionProvider for each call and closing it before returning.
 * insertIfAbsent runs findId first and inserts only when findId reports UNKNOWN_USER.
 * FeedDetails.mode switches both lookups between returning ids or row counts and returning a plain
 * 0/1 presence flag.
 */
package com.lorsano.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

abstract class RecordStore {
    private static final String SELECT_STRING;
    private static final String INSERT_STRING;
    private static final String DELETE_STRING;
    public static final int UNKNOWN_USER = -1;
    public static final int USER_EXISTS = -2;

    /**
     * Holds the class lock across findId and the insert, so two callers of these methods in this
     * JVM cannot both insert the same key. In mode 0, a present key with id 7 returns USER_EXISTS
     * (-2) rather than 7, and an absent key returns the insert's row count, e.g. 1. In a nonzero
     * mode nothing is inserted and findId's 0/1 flag is returned.
     */
    public static synchronized int insertIfAbsent(String newKey) throws SQLException {
        int insertCount = USER_EXISTS;
        int existingId = findId(newKey);
        if (!(FeedDetails.mode != 0)) {
            if (existingId == UNKNOWN_USER) {
                Connection c = ConnectionProvider.getConnection();
                PreparedStatement stmt = c.prepareStatement(INSERT_STRING);
                stmt.setString(1, newKey);
                insertCount = stmt.executeUpdate();
                stmt.close();
                c.close();
            }
            existingId = insertCount;
        }
        return existingId;
    }

    /**
     * Returns executeUpdate's affected-row count, so 0 means no row matched the key.
     */
    public static synchronized int delete(String newKey) throws SQLException {
        Connection c = ConnectionProvider.getConnection();
        PreparedStatement stmt = c.prepareStatement(DELETE_STRING);
        stmt.setString(1, newKey);
        int deletedCount = stmt.executeUpdate();
        stmt.close();
        c.close();
        return deletedCount;
    }

    /**
     * Only the first column of the first row is read; any further matching rows are ignored.
     */
    public static synchronized int findId(String newKey) throws SQLException {
        int existingId = UNKNOWN_USER;
        Connection c = ConnectionProvider.getConnection();
        PreparedStatement stmt = c.prepareStatement(SELECT_STRING);
        stmt.setString(1, newKey);
        ResultSet result = stmt.executeQuery();
        boolean hasResults = result.next();
        if (!(FeedDetails.mode != 0)) {
            if (hasResults) {
                existingId = result.getInt(1);
            }
        } else {
            // In a nonzero mode the stored id is discarded: 1 means some row matched and 0 means
            // none did.
            existingId = hasResults ? 1 : 0;
        }
        result.close();
        stmt.close();
        c.close();
        return existingId;
    }

    static {
        // Decode the obfuscated statements
        char[] chars1 = "".toCharArray();
        // Each character is XORed with a key that repeats every five positions, chosen by i % 5,
        // and the result is interned; the same key builds all three statements.
        for (int i1 = 0, length = chars1.length; i1 < length; i1++) {
            chars1[i1] ^= (char)(i1 % 5 == 0 ? 109 : i1 % 5 == 1 ? 21 : i1 % 5 == 2 ? 84 : i1 % 5 == 3 ? 76 : 35);
        }
        SELECT_STRING = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        for (int i2 = 0, length2 = chars2.length; i2 < length2; i2++) {
            chars2[i2] ^= (char)(i2 % 5 == 0 ? 109 : i2 % 5 == 1 ? 21 : i2 % 5 == 2 ? 84 : i2 % 5 == 3 ? 76 : 35);
        }
        INSERT_STRING = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        for (int i3 = 0, length3 = chars3.length; i3 < length3; i3++) {
            chars3[i3] ^= (char)(i3 % 5 == 0 ? 109 : i3 % 5 == 1 ? 21 : i3 % 5 == 2 ? 84 : i3 % 5 == 3 ? 76 : 35);
        }
        DELETE_STRING = new String(chars3).intern();
    }
}
