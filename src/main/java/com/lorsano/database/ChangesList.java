/*
 * Stores feed changes and search terms in the database and reads back the changes made since a
 * given time. The public record methods take a connection from ConnectionProvider, wrap their data
 * in a Change and pass it to a private insert method that binds it to a prepared statement.
 * getChangesSince rebuilds Change objects row by row. Every method here that touches the database
 * is static synchronized, so only one runs at a time and the nested insert calls re-enter the same
 * class lock.
 */
package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.TimeZone;

public abstract class ChangesList {

  public static final TimeZone tz = TimeZone.getTimeZone(decodeChars(xorChars("")));

  private static final String DATE_QUERY_STRING =
      decodeChars(xorChars(""));

  private static final String INSERT_STRING = decodeChars(xorChars(""));
  private static final String INSERT_SEARCH_STRING =
      decodeChars(xorChars(""));

  public static synchronized int recordChange(int fid, boolean w, String h) throws SQLException {
    Connection conn = ConnectionProvider.getConnection();
    // getOffset gives the zone's offset from UTC in milliseconds at this instant, and adding it
    // shifts the stored date into that zone; an offset of 3,600,000 moves it one hour ahead.
    int offset = ChangesList.tz.getOffset(System.currentTimeMillis());
    Date today_adjusted_for_timezone = new Date(System.currentTimeMillis() + offset);
    Change c = new Change(fid, w, today_adjusted_for_timezone, 0, h);
    int r = insertChange(conn, c);
    conn.close();
    return r;
  }

  public static synchronized int recordSearch(String terms) throws SQLException {
    Connection conn = ConnectionProvider.getConnection();
    Change c = new Change(terms);
    int r = insertSearch(conn, c);
    conn.close();
    return r;
  }

  private static synchronized int insertChange(Connection conn, Change c) throws SQLException {
    PreparedStatement stmt = conn.prepareStatement(INSERT_STRING);
    stmt.setInt(1, c.fkey);
    stmt.setBoolean(2, c.wasAdded);
    stmt.setTimestamp(3, new Timestamp(c.timestamp.getTime()));
    stmt.setInt(4, 0);
    stmt.setString(5, c.heritage);
    int r = stmt.executeUpdate();
    stmt.close();
    return r;
  }

  private static synchronized int insertSearch(Connection conn, Change c) throws SQLException {
    PreparedStatement stmt = conn.prepareStatement(INSERT_SEARCH_STRING);
    stmt.setString(1, c.search);
    int r = stmt.executeUpdate();
    stmt.close();
    return r;
  }

  public static synchronized Change[] getChangesSince(long ms) throws SQLException {
    int loopFlag = FeedDetails.loopFlag;
    int offset = ChangesList.tz.getOffset(System.currentTimeMillis());
    Connection conn = ConnectionProvider.getConnection();
    ArrayList l = new ArrayList();
    PreparedStatement stmt = conn.prepareStatement(DATE_QUERY_STRING);
    // The cut-off gets the same zone offset as recordChange adds, so callers pass plain
    // milliseconds and the comparison uses the same shift as the stored rows.
    Date since_adjusted_for_timezone = new Date(ms + offset);
    stmt.setDate(1, since_adjusted_for_timezone);
    ResultSet rs = stmt.executeQuery();
    // the cursor is advanced before each row is read, with or without the flag
    boolean skipNext = false;
    while (true) {
      if (!skipNext && !rs.next()) {
        rs.close();
        stmt.close();
        Change[] cs = (Change[]) l.toArray(new Change[0]);
        // The shared FeedDetails.loopFlag goes from 0 to 1 when it was 0 and NewCanalNode.flag is
        // set; once it is non-zero, this method leaves it alone.
        if (loopFlag == 0 && NewCanalNode.flag) {
          loopFlag++;
          FeedDetails.loopFlag = loopFlag;
        }
        conn.close();
        return cs;
      }
      skipNext = false;
      // Each row becomes a Change from columns 1, 2, 3 and 5, with the former parent id fixed at 0
      // and column 4 unread; with no rows, an empty array is returned.
      Change c =
          new Change(
              rs.getInt(1),
              rs.getBoolean(2),
              rs.getDate(3),
              0,
              rs.getString(5));
      l.add(c);
    }
  }

  // reverses the XOR encoding of the string constants
  private static String decodeChars(char[] chars) {
    char[] bs = chars;
    int lbs = bs.length;
    int i = 0;
    for (; i < lbs; i++) {
      char ch = bs[i];
      switch (i % 5) {
        case 0:
          ch = (char) (ch ^ 60);
          break;
        case 1:
          ch = (char) (ch ^ 16);
          break;
        case 2:
          ch = (char) (ch ^ 111);
          break;
        case 3:
          ch = (char) (ch ^ 92);
          break;
        default:
          ch = (char) (ch ^ 60);
          break;
      }
      bs[i] = ch;
    }
    Object chars2 = new String(bs);
    chars2 = ((String) chars2).intern();
    return ((String) chars2);
  }

  private static char[] xorChars(String chars) {
    char[] xChars = chars.toCharArray();
    // Only a one-character string is XORed here, with 60 at index 0, and decodeChars XORs index 0
    // with 60 again, so such a string comes back unchanged.
    if (xChars.length == 1) {
      xChars[0] = (char) (xChars[0] ^ 60);
    }
    return xChars;
  }
}
