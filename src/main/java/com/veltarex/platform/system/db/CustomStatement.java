/*
 * Keeps no state beyond its two public fields, and decodeSql reads encoding on every call, so
 * assigning the field later changes only later calls. Each method whose String argument is SQL
 * text passes it through decodeSql before the wrapped statement sees it. addBatch decodes at add
 * time, so executeBatch later sends each entry as it was decoded then.
 */
package com.veltarex.platform.system.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Statement decorator that re-decodes the SQL text of executeQuery, execute, executeUpdate and
 * addBatch with the configured encoding, the same way CustomConnection.prepareStatement does, and
 * wraps the result sets of executeQuery and getResultSet so they carry the same encoding. All other
 * calls go to the wrapped statement as they are.
 */
public class CustomStatement implements Statement {
  /**
   * The statement every call is forwarded to. close, cancel, warnings and timeouts all act on it
   * directly. It is public and not final, so it can be replaced after construction.
   */
  public Statement customstatement1;
  /**
   * Charset name shared with the creating connection; null passes SQL text through unchanged and
   * is handed on to result sets.
   */
  public String encoding;

  /**
   * No argument is checked. A null _stmt shows up only as a NullPointerException on the first
   * forwarded call.
   */
  public CustomStatement(Statement _stmt, String encoding) {
    customstatement1 = _stmt;
    this.encoding = encoding;
  }

  /**
   * Reads the SQL's platform-default bytes back with the configured encoding; an unknown charset
   * name surfaces as SQLException with only the message, and nothing reaches the driver.
   */
  private String decodeSql(String param0) throws java.sql.SQLException {
    // A null encoding skips the byte round trip entirely, so the driver gets the caller's string
    // unchanged, including a null string.
    if (encoding == null) {
      return param0;
    }
    try {
      // getBytes() encodes with the platform default charset, and the bytes are then decoded as
      // encoding. When the two match, the text comes back unchanged. When they differ, non-ASCII
      // characters are reinterpreted, while plain ASCII text survives as long as both charsets are
      // ASCII-compatible.
      return new String(param0.getBytes(), encoding);
    }
    catch (Exception e) {
      // Only the message is kept; the cause's type and stack trace are dropped. A null param0 with
      // a non-null encoding also lands here as a NullPointerException, giving an SQLException
      // whose message may be null.
      throw new java.sql.SQLException(e.getMessage());
    }
  }

  public ResultSet executeQuery(String param0) throws java.sql.SQLException {
    // The SQL is decoded before the driver runs it. Only a result set the driver returns gets
    // wrapped, so when decoding or the query throws, nothing is created.
    return new CustomResultSet(customstatement1.executeQuery(decodeSql(param0)), encoding);
  }

  public int executeUpdate(String param0) throws java.sql.SQLException {
    return customstatement1.executeUpdate(decodeSql(param0));
  }

  public void close() throws java.sql.SQLException {
    customstatement1.close();
  }

  public int getMaxFieldSize() throws java.sql.SQLException {
    return customstatement1.getMaxFieldSize();
  }

  public void setMaxFieldSize(int param0) throws java.sql.SQLException {
    customstatement1.setMaxFieldSize(param0);
  }

  public int getMaxRows() throws java.sql.SQLException {
    return customstatement1.getMaxRows();
  }

  public void setMaxRows(int param0) throws java.sql.SQLException {
    customstatement1.setMaxRows(param0);
  }

  public void setEscapeProcessing(boolean param0) throws java.sql.SQLException {
    customstatement1.setEscapeProcessing(param0);
  }

  public int getQueryTimeout() throws java.sql.SQLException {
    return customstatement1.getQueryTimeout();
  }

  public void setQueryTimeout(int param0) throws java.sql.SQLException {
    customstatement1.setQueryTimeout(param0);
  }

  public void cancel() throws java.sql.SQLException {
    customstatement1.cancel();
  }

  public SQLWarning getWarnings() throws java.sql.SQLException {
    return customstatement1.getWarnings();
  }

  public void clearWarnings() throws java.sql.SQLException {
    customstatement1.clearWarnings();
  }

  public void setCursorName(String param0) throws java.sql.SQLException {
    customstatement1.setCursorName(param0);
  }

  public boolean execute(String param0) throws java.sql.SQLException {
    // The boolean only says whether the first result is a result set. Fetching it through
    // getResultSet gives the wrapped form.
    return customstatement1.execute(decodeSql(param0));
  }

  public ResultSet getResultSet() throws java.sql.SQLException {
    // null means the current result is an update count or there are no more results; it is
    // returned as it is instead of being wrapped
    ResultSet _rs = customstatement1.getResultSet();
    // A new wrapper is built on every call, so two calls return two distinct objects around the
    // same driver result set.
    return _rs == null ? null : new CustomResultSet(_rs, encoding);
  }

  public int getUpdateCount() throws java.sql.SQLException {
    return customstatement1.getUpdateCount();
  }

  public boolean getMoreResults() throws java.sql.SQLException {
    return customstatement1.getMoreResults();
  }

  public void setFetchDirection(int param0) throws java.sql.SQLException {
    customstatement1.setFetchDirection(param0);
  }

  public int getFetchDirection() throws java.sql.SQLException {
    return customstatement1.getFetchDirection();
  }

  public void setFetchSize(int param0) throws java.sql.SQLException {
    customstatement1.setFetchSize(param0);
  }

  public int getFetchSize() throws java.sql.SQLException {
    return customstatement1.getFetchSize();
  }

  public int getResultSetConcurrency() throws java.sql.SQLException {
    return customstatement1.getResultSetConcurrency();
  }

  public int getResultSetType() throws java.sql.SQLException {
    return customstatement1.getResultSetType();
  }

  public void addBatch(String param0) throws java.sql.SQLException {
    // Each entry is decoded as it is added. Changing encoding between addBatch calls leaves
    // earlier entries as they were decoded.
    customstatement1.addBatch(decodeSql(param0));
  }

  public void clearBatch() throws java.sql.SQLException {
    customstatement1.clearBatch();
  }

  public int[] executeBatch() throws java.sql.SQLException {
    return customstatement1.executeBatch();
  }

  public Connection getConnection() throws java.sql.SQLException {
    return customstatement1.getConnection();
  }

  public boolean getMoreResults(int param0) throws java.sql.SQLException {
    return customstatement1.getMoreResults(param0);
  }

  public ResultSet getGeneratedKeys() throws java.sql.SQLException {
    // Unlike executeQuery and getResultSet, this result set is returned unwrapped, so it is not
    // tied to encoding.
    return customstatement1.getGeneratedKeys();
  }

  public int executeUpdate(String param0, int param1) throws java.sql.SQLException {
    // In this and the following overloads only the SQL text is decoded. The generated-key flag and
    // the column indexes or names in param1 reach the driver unchanged, so column names are never
    // re-decoded.
    return customstatement1.executeUpdate(decodeSql(param0), param1);
  }

  public int executeUpdate(String param0, int[] param1) throws java.sql.SQLException {
    return customstatement1.executeUpdate(decodeSql(param0), param1);
  }

  public int executeUpdate(String param0, String[] param1) throws java.sql.SQLException {
    return customstatement1.executeUpdate(decodeSql(param0), param1);
  }

  public boolean execute(String param0, int param1) throws java.sql.SQLException {
    return customstatement1.execute(decodeSql(param0), param1);
  }

  public boolean execute(String param0, int[] param1) throws java.sql.SQLException {
    return customstatement1.execute(decodeSql(param0), param1);
  }

  public boolean execute(String param0, String[] param1) throws java.sql.SQLException {
    return customstatement1.execute(decodeSql(param0), param1);
  }

  public int getResultSetHoldability() throws java.sql.SQLException {
    return customstatement1.getResultSetHoldability();
  }

  public boolean isClosed() throws java.sql.SQLException {
    return customstatement1.isClosed();
  }

  public void setPoolable(boolean param0) throws java.sql.SQLException {
    customstatement1.setPoolable(param0);
  }

  public boolean isPoolable() throws java.sql.SQLException {
    return customstatement1.isPoolable();
  }

  public void closeOnCompletion() throws java.sql.SQLException {
    customstatement1.closeOnCompletion();
  }

  public boolean isCloseOnCompletion() throws java.sql.SQLException {
    return customstatement1.isCloseOnCompletion();
  }

  public <T> T unwrap(Class<T> param0) throws java.sql.SQLException {
    // Only the wrapped statement is asked; this wrapper itself is never checked by unwrap or
    // isWrapperFor.
    return customstatement1.unwrap(param0);
  }

  public boolean isWrapperFor(Class<?> param0) throws java.sql.SQLException {
    return customstatement1.isWrapperFor(param0);
  }
}
