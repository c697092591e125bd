/*
 * Wraps a driver PreparedStatement, forwards each call to it, and applies the connection wrapper's
 * charset re-decoding to text parameters. The delegate and the encoding name are fixed at
 * construction, as CustomConnection does when it prepares SQL. setString and the two-argument
 * setObject re-decode String values before binding them. executeQuery() hands its rows to
 * CustomResultSet with the same encoding. All other setters, the Statement methods that take SQL,
 * and result accessors such as getResultSet and getGeneratedKeys reach the driver directly and
 * return its objects unconverted.
 */
package com.veltarex.platform.system.db;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class CustomPreparedStatement implements PreparedStatement {
  /**
   * Driver statement that every call is forwarded to. It is public, so other code can reach it
   * directly and bind values without the conversion step.
   */
  public PreparedStatement custompreparedstatement1;
  /**
   * Charset name for re-decoding strings. Null turns off conversion in setString and setObject and
   * is passed to CustomResultSet as is.
   */
  public String encoding;

  public CustomPreparedStatement(PreparedStatement _stmt,String encoding) {
	custompreparedstatement1=_stmt;
	this.encoding=encoding;
  }

  /**
   * Numeric, date, time and binary setters bind values unchanged; only String values go through
   * the charset step.
   */
  public void setBoolean(int param0, boolean param1) throws java.sql.SQLException {
    custompreparedstatement1.setBoolean(param0,param1);
  }

  public void setByte(int param0, byte param1) throws java.sql.SQLException {
    custompreparedstatement1.setByte(param0,param1);
  }

  public void setShort(int param0, short param1) throws java.sql.SQLException {
    custompreparedstatement1.setShort(param0,param1);
  }

  public void setInt(int param0, int param1) throws java.sql.SQLException {
    custompreparedstatement1.setInt(param0,param1);
  }

  public void setLong(int param0, long param1) throws java.sql.SQLException {
    custompreparedstatement1.setLong(param0,param1);
  }

  public void setFloat(int param0, float param1) throws java.sql.SQLException {
    custompreparedstatement1.setFloat(param0,param1);
  }

  public void setDouble(int param0, double param1) throws java.sql.SQLException {
    custompreparedstatement1.setDouble(param0,param1);
  }

  public void setURL(int param0, URL param1) throws java.sql.SQLException {
    custompreparedstatement1.setURL(param0,param1);
  }

  public void setTime(int param0, Time param1) throws java.sql.SQLException {
    custompreparedstatement1.setTime(param0,param1);
  }

  public void setTime(int param0, Time param1, Calendar param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setTime(param0,param1,param2);
  }

  /**
   * Rows produced by execute() must be fetched through getResultSet, which returns the driver's
   * result set unwrapped, so reading rows that way skips CustomResultSet.
   */
  public boolean execute() throws java.sql.SQLException {
    return custompreparedstatement1.execute();
  }

  /**
   * This is the only path that wraps rows: the driver's ResultSet is handed to CustomResultSet
   * together with this statement's encoding.
   */
  public java.sql.ResultSet executeQuery() throws java.sql.SQLException {
	ResultSet _rs = custompreparedstatement1.executeQuery();
	return new CustomResultSet(_rs,encoding);
  }

  public int executeUpdate() throws java.sql.SQLException {
    return custompreparedstatement1.executeUpdate();
  }

  /**
   * Null bindings carry no text, so they need no conversion.
   */
  public void setNull(int param0, int param1) throws java.sql.SQLException {
    custompreparedstatement1.setNull(param0,param1);
  }

  public void setNull(int param0, int param1, String param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setNull(param0,param1,param2);
  }

  public void setBigDecimal(int param0, BigDecimal param1) throws
      java.sql.SQLException {
    custompreparedstatement1.setBigDecimal(param0,param1);
  }

  /**
   * Conversion is skipped when either the encoding or the value is null, so a null value is
   * forwarded untouched. Otherwise the value's default-charset bytes are decoded as the configured
   * charset. For example, with a UTF-8 default and ISO-8859-1 configured, 'ü' (bytes C3 BC)
   * becomes the two characters 'Ã¼'. Bytes not valid in the configured charset are replaced by the
   * String constructor rather than rejected, so the text itself never raises an exception.
   */
  public void setString(int param0, String param1) throws java.sql.SQLException {
    String o = param1;
    if(encoding!=null && o!=null)	{
	     try {
	     	 // re-decode the value's platform-default bytes with the configured encoding
	     	 o = new String(o.getBytes(),encoding);
		}
		catch(Exception e) {
		    // Only a problem with the charset name reaches here, because null values are filtered
		    // out above. The trace is printed to standard error, then an SQLException keeping just
		    // the message is thrown.
		    e.printStackTrace();
		    throw new SQLException(e.getMessage());
		}
    }
    custompreparedstatement1.setString(param0,o);
  }

  /**
   * Raw bytes bypass conversion, so text bound here as pre-encoded bytes is not re-decoded.
   */
  public void setBytes(int param0, byte[] param1) throws java.sql.SQLException {
    custompreparedstatement1.setBytes(param0,param1);
  }

  public void setDate(int param0, Date param1) throws java.sql.SQLException {
    custompreparedstatement1.setDate(param0,param1);
  }

  public void setDate(int param0, Date param1, Calendar param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setDate(param0,param1,param2);
  }

  public void setTimestamp(int param0, Timestamp param1, Calendar param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setTimestamp(param0,param1,param2);
  }

  public void setTimestamp(int param0, Timestamp param1) throws
      java.sql.SQLException {
    custompreparedstatement1.setTimestamp(param0,param1);
  }

  /**
   * Stream and reader setters, in every overload, forward the data untouched; text supplied
   * through them is never re-decoded.
   */
  public void setAsciiStream(int param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setAsciiStream(param0,param1,param2);
  }

  public void setUnicodeStream(int param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setUnicodeStream(param0,param1,param2);
  }

  public void setBinaryStream(int param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setBinaryStream(param0,param1,param2);
  }

  public void clearParameters() throws java.sql.SQLException {
    custompreparedstatement1.clearParameters();
  }

  public void setObject(int param0, Object param1, int param2, int param3) throws
      java.sql.SQLException {
    custompreparedstatement1.setObject(param0,param1,param2,param3);
  }

  public void setObject(int param0, Object param1, int param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setObject(param0,param1,param2);
  }

  /**
   * Only a String argument is converted, using the same default-charset-to-encoding step as
   * setString. Other objects, including null, reach the driver as passed. The three- and
   * four-argument setObject overloads skip this step even for Strings.
   */
  public void setObject(int param0, Object param1) throws
      java.sql.SQLException {
    Object o=param1;
    if(o!=null && o instanceof String)	{
      String _str =(String)o;
      if(encoding!=null)	{
	       try
	              {
	                  o = new String(_str.getBytes(),encoding);
	              }
	              catch(Exception e)	{
	               // A bad charset name surfaces as an SQLException with only the message; unlike
	               // setString, no stack trace is printed.
	               throw new java.sql.SQLException(e.getMessage());
	             }
      }
    }
    custompreparedstatement1.setObject(param0,o);
  }

  /**
   * Each batched parameter set holds the values already converted by the setters; nothing extra
   * happens at batch time.
   */
  public void addBatch() throws java.sql.SQLException {
    custompreparedstatement1.addBatch();
  }

  public void setCharacterStream(int param0, Reader param1, int param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setCharacterStream(param0,param1,param2);
  }

  public void setRef(int param0, Ref param1) throws java.sql.SQLException {
    custompreparedstatement1.setRef(param0,param1);
  }

  public void setBlob(int param0, Blob param1) throws java.sql.SQLException {
    custompreparedstatement1.setBlob(param0,param1);
  }

  public void setClob(int param0, Clob param1) throws java.sql.SQLException {
    custompreparedstatement1.setClob(param0,param1);
  }

  public void setArray(int param0, Array param1) throws java.sql.SQLException {
    custompreparedstatement1.setArray(param0,param1);
  }

  public ResultSetMetaData getMetaData() throws java.sql.SQLException {
	return custompreparedstatement1.getMetaData();
  }

  public ParameterMetaData getParameterMetaData() throws java.sql.SQLException {
	return custompreparedstatement1.getParameterMetaData();
  }

  public void close() throws java.sql.SQLException {
	custompreparedstatement1.close();
  }

  /**
   * Statement methods that take SQL text send it to the driver without the charset step that
   * CustomConnection applies when preparing, and their results are not wrapped.
   */
  public boolean execute(String param0, int param1) throws java.sql.SQLException {
	return custompreparedstatement1.execute(param0,param1);
  }

  public boolean execute(String param0) throws java.sql.SQLException {
	return custompreparedstatement1.execute(param0);
  }

  public boolean execute(String param0, String[] param1) throws java.sql.SQLException {
	return custompreparedstatement1.execute(param0,param1);
  }

  public boolean execute(String param0, int[] param1) throws java.sql.SQLException {
	return custompreparedstatement1.execute(param0,param1);
  }

  /**
   * Unlike executeQuery(), this returns the driver's ResultSet directly, without CustomResultSet.
   */
  public java.sql.ResultSet executeQuery(String param0) throws java.sql.SQLException {
	return custompreparedstatement1.executeQuery(param0);
  }

  public int executeUpdate(String param0) throws java.sql.SQLException {
	return custompreparedstatement1.executeUpdate(param0);
  }

  public int executeUpdate(String param0, String[] param1) throws java.sql.SQLException {
	return custompreparedstatement1.executeUpdate(param0,param1);
  }

  public int executeUpdate(String param0, int[] param1) throws java.sql.SQLException {
	return custompreparedstatement1.executeUpdate(param0,param1);
  }

  public int executeUpdate(String param0, int param1) throws java.sql.SQLException {
	return custompreparedstatement1.executeUpdate(param0,param1);
  }

  public void addBatch(String param0) throws java.sql.SQLException {
	custompreparedstatement1.addBatch(param0);
  }

  public int getMaxFieldSize() throws java.sql.SQLException {
	return custompreparedstatement1.getMaxFieldSize();
  }

  public void setMaxFieldSize(int param0) throws java.sql.SQLException {
	custompreparedstatement1.setMaxFieldSize(param0);
  }

  public int getMaxRows() throws java.sql.SQLException {
	return custompreparedstatement1.getMaxRows();
  }

  public void setMaxRows(int param0) throws java.sql.SQLException {
	custompreparedstatement1.setMaxRows(param0);
  }

  public void setEscapeProcessing(boolean param0) throws java.sql.SQLException {
	custompreparedstatement1.setEscapeProcessing(param0);
  }

  public int getQueryTimeout() throws java.sql.SQLException {
	return custompreparedstatement1.getQueryTimeout();
  }

  public void setQueryTimeout(int param0) throws java.sql.SQLException {
	custompreparedstatement1.setQueryTimeout(param0);
  }

  public void cancel() throws java.sql.SQLException {
	custompreparedstatement1.cancel();
  }

  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
	return custompreparedstatement1.getWarnings();
  }

  public void clearWarnings() throws java.sql.SQLException {
	custompreparedstatement1.clearWarnings();
  }

  public void setCursorName(String param0) throws java.sql.SQLException {
	custompreparedstatement1.setCursorName(param0);
  }

  public java.sql.ResultSet getResultSet() throws java.sql.SQLException {
	return custompreparedstatement1.getResultSet();
  }

  public int getUpdateCount() throws java.sql.SQLException {
	return custompreparedstatement1.getUpdateCount();
  }

  public boolean getMoreResults(int param0) throws java.sql.SQLException {
	return custompreparedstatement1.getMoreResults(param0);
  }

  public boolean getMoreResults() throws java.sql.SQLException {
	return custompreparedstatement1.getMoreResults();
  }

  public void setFetchDirection(int param0) throws java.sql.SQLException {
	custompreparedstatement1.setFetchDirection(param0);
  }

  public int getFetchDirection() throws java.sql.SQLException {
	return custompreparedstatement1.getFetchDirection();
  }

  public void setFetchSize(int param0) throws java.sql.SQLException {
	custompreparedstatement1.setFetchSize(param0);
  }

  public int getFetchSize() throws java.sql.SQLException {
	return custompreparedstatement1.getFetchSize();
  }

  public int getResultSetConcurrency() throws java.sql.SQLException {
	return custompreparedstatement1.getResultSetConcurrency();
  }

  public int getResultSetType() throws java.sql.SQLException {
	return custompreparedstatement1.getResultSetType();
  }

  public void clearBatch() throws java.sql.SQLException {
	custompreparedstatement1.clearBatch();
  }

  public int[] executeBatch() throws java.sql.SQLException {
	return custompreparedstatement1.executeBatch();
  }

  /**
   * Returns the connection the driver statement came from, not the CustomConnection wrapper, so
   * statements prepared through it get no conversion.
   */
  public java.sql.Connection getConnection() throws java.sql.SQLException {
	return custompreparedstatement1.getConnection();
  }

  /**
   * Generated-key rows come back as the driver's result set, without the encoding wrapper.
   */
  public java.sql.ResultSet getGeneratedKeys() throws java.sql.SQLException {
	return custompreparedstatement1.getGeneratedKeys();
  }

  public int getResultSetHoldability() throws java.sql.SQLException {
	return custompreparedstatement1.getResultSetHoldability();
  }

  public void setRowId(int param0, java.sql.RowId param1) throws java.sql.SQLException {
    custompreparedstatement1.setRowId(param0,param1);
  }

  /**
   * National-character strings are bound without conversion; setString and the two-argument
   * setObject are the only setters that apply the encoding.
   */
  public void setNString(int param0, String param1) throws java.sql.SQLException {
    custompreparedstatement1.setNString(param0,param1);
  }

  public void setNCharacterStream(int param0, Reader param1, long param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setNCharacterStream(param0,param1,param2);
  }

  public void setNClob(int param0, java.sql.NClob param1) throws java.sql.SQLException {
    custompreparedstatement1.setNClob(param0,param1);
  }

  public void setClob(int param0, Reader param1, long param2) throws java.sql.SQLException {
    custompreparedstatement1.setClob(param0,param1,param2);
  }

  public void setBlob(int param0, InputStream param1, long param2) throws java.sql.SQLException {
    custompreparedstatement1.setBlob(param0,param1,param2);
  }

  public void setNClob(int param0, Reader param1, long param2) throws java.sql.SQLException {
    custompreparedstatement1.setNClob(param0,param1,param2);
  }

  public void setSQLXML(int param0, java.sql.SQLXML param1) throws java.sql.SQLException {
    custompreparedstatement1.setSQLXML(param0,param1);
  }

  public void setAsciiStream(int param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setAsciiStream(param0,param1,param2);
  }

  public void setBinaryStream(int param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setBinaryStream(param0,param1,param2);
  }

  public void setCharacterStream(int param0, Reader param1, long param2) throws
      java.sql.SQLException {
    custompreparedstatement1.setCharacterStream(param0,param1,param2);
  }

  public void setAsciiStream(int param0, InputStream param1) throws java.sql.SQLException {
    custompreparedstatement1.setAsciiStream(param0,param1);
  }

  public void setBinaryStream(int param0, InputStream param1) throws java.sql.SQLException {
    custompreparedstatement1.setBinaryStream(param0,param1);
  }

  public void setCharacterStream(int param0, Reader param1) throws java.sql.SQLException {
    custompreparedstatement1.setCharacterStream(param0,param1);
  }

  public void setNCharacterStream(int param0, Reader param1) throws java.sql.SQLException {
    custompreparedstatement1.setNCharacterStream(param0,param1);
  }

  public void setClob(int param0, Reader param1) throws java.sql.SQLException {
    custompreparedstatement1.setClob(param0,param1);
  }

  public void setBlob(int param0, InputStream param1) throws java.sql.SQLException {
    custompreparedstatement1.setBlob(param0,param1);
  }

  public void setNClob(int param0, Reader param1) throws java.sql.SQLException {
    custompreparedstatement1.setNClob(param0,param1);
  }

  public boolean isClosed() throws java.sql.SQLException {
    return custompreparedstatement1.isClosed();
  }

  public void setPoolable(boolean param0) throws java.sql.SQLException {
    custompreparedstatement1.setPoolable(param0);
  }

  public boolean isPoolable() throws java.sql.SQLException {
    return custompreparedstatement1.isPoolable();
  }

  public void closeOnCompletion() throws java.sql.SQLException {
    custompreparedstatement1.closeOnCompletion();
  }

  public boolean isCloseOnCompletion() throws java.sql.SQLException {
    return custompreparedstatement1.isCloseOnCompletion();
  }

  /**
   * The answer comes from the driver statement; the wrapper's own type is not considered.
   */
  public <T> T unwrap(Class<T> param0) throws java.sql.SQLException {
    return custompreparedstatement1.unwrap(param0);
  }

  public boolean isWrapperFor(Class<?> param0) throws java.sql.SQLException {
    return custompreparedstatement1.isWrapperFor(param0);
  }
}
