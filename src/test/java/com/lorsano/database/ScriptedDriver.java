/*
 * Builds a JDBC driver out of dynamic proxies. The connection returns a statement proxy for each
 * prepareStatement call. Each statement logs its set and execute calls into calls, and each
 * executeQuery pops the next entry of answers into a one-row result set. Every other proxied
 * method returns false, zero or null by its return type. Both lists are shared by all statements
 * of the driver, so a test queues its answers in the order the code under test will run its
 * queries.
 */
package com.lorsano.database;

import framework.MyWindowAdvisor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * For tests of the code whose SQL is hidden (blank), which no database can answer: a JDBC driver
 * whose every query answers the next scripted id (null: no row), recording the statement calls.
 * install() makes the settings name it; uninstall() puts the settings back.
 */
public class ScriptedDriver implements Driver {

	/**
	 * acceptsURL matches by prefix, so any URL beginning with this string reaches the driver.
	 */
	static final String URL = "jdbc:scripted:";
	public final LinkedList<Integer> answers = new LinkedList<Integer>();
	public final List<String> calls = new ArrayList<String>();

	public void install() throws SQLException {
		DriverManager.registerDriver(this);
		// Pointing the URL setting at this prefix makes the next connection come from this driver;
		// any connection already held open is closed first.
		MyWindowAdvisor.getPreferenceStore().setValue(ConnectionProvider.URL_SETTING, URL);
		if (ConnectionManager.connection != null)
			ConnectionManager.connection.close();
	}

	public void uninstall() throws SQLException {
		DriverManager.deregisterDriver(this);
		MyWindowAdvisor.getPreferenceStore().setToDefault(ConnectionProvider.URL_SETTING);
		// Dropping the shared connection keeps a later test from reusing one this driver made.
		ConnectionManager.connection = null;
	}

	public Connection connect(String url, Properties info) {
		// Returning null for a URL the driver does not accept lets DriverManager try the next
		// driver.
		if (!acceptsURL(url))
			return null;
		return proxy(Connection.class, (p, m, a) ->
			m.getName().equals("prepareStatement") ? statement() : none(m.getReturnType()));
	}

	private PreparedStatement statement() {
		return proxy(PreparedStatement.class, (p, m, a) -> {
			String name = m.getName();
			// Setters are logged with their first two arguments, as in setInt(1,5), which is the
			// form the tests compare against.
			if (name.startsWith("set"))
				calls.add(name + "(" + a[0] + "," + a[1] + ")");
			else if (name.startsWith("execute"))
				calls.add(name);
			if (name.equals("executeQuery"))
				return resultSet(answers.poll());
			// executeUpdate reports one row changed, and execute gets false from none().
			return name.equals("executeUpdate") ? 1 : none(m.getReturnType());
		});
	}

	private ResultSet resultSet(Integer row) {
		boolean[] read = new boolean[1];
		return proxy(ResultSet.class, (p, m, a) -> {
			if (m.getName().equals("next")) {
				// next is true only once, and only for a non-null row; getInt then returns that
				// same id for any column.
				boolean has = row != null && !read[0];
				read[0] = true;
				return has;
			}
			return m.getName().equals("getInt") ? row : none(m.getReturnType());
		});
	}

	private static Object none(Class<?> type) {
		return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(ScriptedDriver.class.getClassLoader(), new Class[] { type }, h);
	}

	public boolean acceptsURL(String url) {
		return url.startsWith(URL);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return null;
	}
}
