package com.lorsano.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out one long-lived connection to the directory database, shared by its callers, who do not
 * close it; a closed one is opened again.
 */
public class ConnectionManager {

	static Connection connection;

	public static synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed())
			connection = ConnectionProvider.getConnection();
		return connection;
	}
}
