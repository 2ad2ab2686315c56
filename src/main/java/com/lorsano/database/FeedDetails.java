package com.lorsano.database;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A feed's row in the directory database: the folder it is filed under, its name, URL, description
 * (host) and language (path). Saving gives it its id, by which the change log names it.
 */
public class FeedDetails {

	public static int loopFlag;
	public static int mode;

	private static final String INSERT_STRING =
		"INSERT INTO feed_details (folder_id, name, host, url, path) VALUES (?, ?, ?, ?, ?)";
	private static final String LOAD_STRING =
		"SELECT folder_id, name, host, url, path FROM feed_details WHERE id = ?";
	private static final String SCHEMA_FILE = "feeddetails.sql";
	private static boolean tableReady;

	private int id;
	private final int folderId;
	private final String name;
	private final String host;
	private final String url;
	private final String path;
	private String baseUrl;

	public FeedDetails(int folderId, String name, String host, String url, String path) {
		this.folderId = folderId;
		this.name = name;
		this.host = host;
		this.url = url;
		this.path = path;
	}

	public void save() throws SQLException {
		Connection conn = ConnectionProvider.getConnection();
		try {
			createTable(conn);
			PreparedStatement stmt = conn.prepareStatement(INSERT_STRING, new String[] { "id" });
			stmt.setInt(1, folderId);
			stmt.setString(2, name);
			stmt.setString(3, host);
			stmt.setString(4, url);
			stmt.setString(5, path);
			stmt.executeUpdate();
			ResultSet keys = stmt.getGeneratedKeys();
			if (keys.next())
				id = keys.getInt(1);
			keys.close();
			stmt.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * The feed saved under this id, filed in the folder of the given path; null if there is none.
	 */
	public static FeedDetails load(int fkey, String heritage) throws SQLException {
		Connection conn = ConnectionProvider.getConnection();
		try {
			createTable(conn);
			PreparedStatement stmt = conn.prepareStatement(LOAD_STRING);
			stmt.setInt(1, fkey);
			ResultSet rs = stmt.executeQuery();
			FeedDetails d = null;
			if (rs.next()) {
				d = new FeedDetails(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
				d.id = fkey;
				d.baseUrl = heritage;
			}
			rs.close();
			stmt.close();
			return d;
		} finally {
			conn.close();
		}
	}

	// creates the table from the schema file shipped with the classes, once a run
	private static synchronized void createTable(Connection conn) throws SQLException {
		if (tableReady)
			return;
		String schema;
		try (InputStream in = FeedDetails.class.getResourceAsStream(SCHEMA_FILE)) {
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new SQLException(e);
		}
		Statement st = conn.createStatement();
		st.execute(schema);
		st.close();
		tableReady = true;
	}

	public int getId() {
		return id;
	}

	/** the label path of the folder the feed is filed under */
	public String getBaseUrl() {
		return baseUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}
}
