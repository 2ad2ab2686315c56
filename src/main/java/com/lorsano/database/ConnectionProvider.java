package com.lorsano.database;

import framework.MyWindowAdvisor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Opens a new connection to the directory database named by the settings (URL, user, password);
 * the caller closes it.
 */
public class ConnectionProvider {

	static final String URL_SETTING = "directoryDatabaseUrl";
	static final String USER_SETTING = "directoryDatabaseUser";
	static final String PASSWORD_SETTING = "directoryDatabasePassword";

	/** the database on this machine, used while the settings name none */
	static final String DEFAULT_URL = "jdbc:postgresql://localhost:5432/feeddirectory";
	static final String DEFAULT_USER = "feeddirectory";
	static final String DEFAULT_PASSWORD = "feeddirectory";

	static {
		// registers the driver packed with the program (DriverManager does not look inside a bundle)
		try {
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Connection getConnection() throws SQLException {
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		return DriverManager.getConnection(setting(store, URL_SETTING, DEFAULT_URL),
				setting(store, USER_SETTING, DEFAULT_USER), setting(store, PASSWORD_SETTING, DEFAULT_PASSWORD));
	}

	private static String setting(IPreferenceStore store, String name, String otherwise) {
		String s = store.getString(name);
		return (s.length() == 0) ? otherwise : s;
	}
}
