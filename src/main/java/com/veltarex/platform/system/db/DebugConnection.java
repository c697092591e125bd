package com.veltarex.platform.system.db;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Connection wrapper which records some debugging information
 */

public class DebugConnection extends CustomConnection {
	public final static boolean debugEnabled = true;

	// / Connections that have begun and not yet ended

	static Set activeConnection = new HashSet();

	protected List activityList = new ArrayList();

	protected boolean closed = false;

	protected boolean commited = false;

	public Date now = new Date();

	/**
	 * Returns a copy so callers can iterate while other threads begin or end connections; begin and
	 * end change the set under the same lock, the class.
	 */
	public synchronized static Set getConnections() {
		return new HashSet(activeConnection);
	}

	// *************************************************************************
	// Constructor
	// *************************************************************************

	public DebugConnection(Connection con, String encoding) {
		super(con, encoding);
	}

	// / <summary>
	// / Set the connection close
	// / </summary>
	public void setClosed() {
		setClosed(true);
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	// / <summary>
	// / Set the connection committed
	// / </summary>
	public void setCommited() {
		setCommited(true);
	}

	public void setCommited(boolean commited) {
		this.commited = commited;
	}

	// / <summary>
	// / start tracking this connection
	// / </summary>
	public synchronized void begin() {
		// Tracking restarts with a fresh activity list and a new start time each time begin is
		// called.
		initDebug();
		synchronized (DebugConnection.class) {
			DebugConnection.activeConnection.add(this);
		}
	}

	public synchronized boolean isActive() {
		return !closed;
	}

	// / <summary>
	// / stop tracking this connection
	// / </summary>
	public synchronized void end() {

		setClosed();

		synchronized (DebugConnection.class) {
			DebugConnection.activeConnection.remove(this);
		}

	}

	protected void initDebug() {
		closed = false;
		commited = false;
		now = new Date();
		activityList = new ArrayList();

	}

	protected StringBuffer getStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		try {
			e.printStackTrace(new PrintWriter(sw));
			sw.flush();
		} catch (Throwable ex) {
		}
		return sw.getBuffer();
	}

	protected String filterStackTrace(String s) {
		String msg = "";
		try {

			BufferedReader sr = new BufferedReader(new StringReader(s));

			String line = null;
			int pos = -1;
			while ((line = sr.readLine()) != null) {
				if ((pos = line.indexOf("com.veltarex.")) > 0) {
					if (line.indexOf("com.veltarex.platform.system.db.Custom") <= 0)
						msg = msg + "   From: " + line.substring(pos) + "\r\n";
				}
			}

		} catch (Throwable e) {
		}
		return msg;
	}

	// / <summary>
	// / debug
	// / </summary>
	// / <param name="s">
	// / message to record
	// / </param>
	public synchronized void debug(String s) {
		activityList.add(s.toString() + "\r\n");
	}

	// / <summary>
	// / trace
	// / </summary>
	// / <param name="s">
	// / message to record with the stack trace
	// / </param>
	public synchronized void trace(String s) {
		// Each traced entry is wrapped in braces with the filtered frames first and the message
		// last.
		StringBuffer msg = new StringBuffer();
		msg.append("{\r\n");
		StringBuffer sb = null;
		try {
			// A new exception per call captures the stack of the current call site.
			throw new Exception("TMD");
		} catch (Exception e) {
			sb = getStackTrace(e);
		} // get the stack trace
		msg.append(filterStackTrace(sb.toString()));
		msg.append("Message: ");
		msg.append(s);
		msg.append("\r\n}");
		activityList.add(msg.toString());
	}

	// / <summary>
	// / dump connection status activity
	// / </summary>
	public synchronized void dump(Writer pw) {
		// Write errors stop the listing early but the footer, flush and reset in the finally block
		// still run.
		try {
			int n = 0;
			pw
					.write("_____-----========^^^^^^^ Connection Activity ^^^^^^^========-----_____\r\n");
			Iterator it = activityList.iterator();
			while (it.hasNext()) {
				n++;
				pw.write(n + " .");
				String msg = (String) it.next();
				pw.write(msg);
				pw.write("\r\n\r\n");
			}
		} catch (Exception e) {

		} finally {
			try {
				pw
						.write("^^^^^=====--------___________________________________---------=====^^^^^\r\n");
			} catch (Throwable e) {
			}
			try {
				pw.flush();
			} catch (Throwable ex) {
			}
			// Dumping clears the activity list and resets the closed and committed flags, so a
			// second dump shows only what happened since the first.
			initDebug();
		}
	}

	// ************************************************************************
	// java.sql.Connection implementation
	// ************************************************************************
	/**
	 * overload close for debugging
	 */
	public void close() throws SQLException {
		// The trace is recorded and tracking ends before the underlying close, so the connection
		// leaves the active set even if the close throws.
		trace("Close Connection");
		end();

		super.close();
	}

	/**
	 * overload prepareStatement for debugging
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		// Get a prepared statement
		String sqlText = sql;
		if (encoding != null) {
			try {
				// Reencodes the SQL by reading the platform default bytes back as the configured
				// encoding; an unknown encoding name surfaces as a SQLException carrying only the
				// message.
				sqlText = new String(sqlText.getBytes(), encoding);
			} catch (Exception e) {
				throw new SQLException(e.getMessage());
			}
		}
		PreparedStatement _stmt = customconnection1.prepareStatement(sqlText);

		// / Add stack trace to log
		trace("PrepareStatement [" + sqlText + "]");

		// / Create the wrapper statement
		return new CustomPreparedStatement(_stmt, encoding);

	}

	/**
	 * overload prepareStatement for debugging
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		// Get a prepared statement
		String sqlText = sql;
		if (encoding != null) {
			try {
				sqlText = new String(sqlText.getBytes(), encoding);
			} catch (Exception e) {
				throw new SQLException(e.getMessage());
			}
		}
		PreparedStatement _stmt = customconnection1.prepareStatement(sqlText,
				resultSetType, resultSetConcurrency);

		// Add stack trace to log
		trace("PrepareStatement [" + sqlText + "]{" + resultSetType + ","
				+ resultSetConcurrency + "}");

		// Create the wrapper statement
		return new CustomPreparedStatement(_stmt, encoding);

	}

	/**
	 * overload setAutoCommit for debugging
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		debug("Set autocommit to " + autoCommit);
		// Turning autocommit off marks the connection as committed, and turning it on clears the
		// flag.
		setCommited(!autoCommit);
		super.setAutoCommit(autoCommit);
	}

	/**
	 * overload commit for debugging
	 */
	public void commit() throws SQLException {
		trace("Connection commit");
		setCommited();
		super.commit();
	}

	/**
	 * overload rollback for debugging
	 */
	public void rollback(Savepoint savepoint) throws SQLException {
		trace("Connection rollback " + savepoint);
		// A rollback to a savepoint sets the same committed flag as a commit.
		setCommited();
		super.rollback(savepoint);
	}
}
