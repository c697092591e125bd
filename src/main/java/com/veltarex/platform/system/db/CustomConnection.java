/*
 * Wraps a JDBC Connection, forwards every call to it, and adds a charset re-decoding step for SQL
 * text before handing out wrapper statements. The driver connection and an encoding name are set
 * once in the constructor and shared by all methods. The no-argument createStatement returns a
 * CustomStatement carrying the encoding. The prepareStatement overloads taking only SQL, or SQL
 * plus two ints, re-decode the SQL and return a CustomPreparedStatement carrying the encoding.
 * Every other method returns the driver's own objects, so statements obtained through them get no
 * conversion at all.
 */
package com.veltarex.platform.system.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Savepoint;
import java.sql.Statement;

public class CustomConnection implements Connection {

  /**
   * Driver connection that every method delegates to. It is public and never null-checked, so a
   * null passed to the constructor only fails at the first delegated call, with a
   * NullPointerException.
   */
  public Connection customconnection1;
/**
 * Charset name used to re-decode SQL text; null disables the conversion here and is handed
 * unchanged to the wrapper statements. The name is not validated until a converting call runs,
 * where a bad name surfaces as SQLException.
 */
public String encoding;
  public CustomConnection(Connection con, String encoding) {
    customconnection1 = con;
    this.encoding=encoding;
  }


  public void setReadOnly(boolean param0) throws java.sql.SQLException {
    customconnection1.setReadOnly(param0);
  }

  public boolean isReadOnly() throws java.sql.SQLException {
    return customconnection1.isReadOnly();
  }

  /**
   * Closing forwards only to the driver connection; this class keeps no record of the statements
   * it handed out.
   */
  public void close() throws java.sql.SQLException {
    customconnection1.close();
  }

  public boolean isClosed() throws java.sql.SQLException {
    return customconnection1.isClosed();
  }

  /**
   * Passes straight through: the returned Statement is the driver's own and gets none of the
   * encoding handling that createStatement() adds.
   */
  public Statement createStatement(int param0, int param1, int param2) throws
      java.sql.SQLException {
    return customconnection1.createStatement(param0, param1, param2);
  }

  /**
   * Only this createStatement overload wraps its result, handing the same encoding to
   * CustomStatement.
   */
  public Statement createStatement() throws java.sql.SQLException {
    Statement _stmt=customconnection1.createStatement();
    return new CustomStatement(_stmt,encoding);
  }


  public Statement createStatement(int param0, int param1) throws
      java.sql.SQLException {
    return customconnection1.createStatement(param0, param1);
  }

  /**
   * This overload, like the others taking generated-key or holdability arguments, sends the SQL
   * unconverted and returns the driver's statement unwrapped.
   */
  public java.sql.PreparedStatement prepareStatement(String param0,
      int param1) throws
      java.sql.SQLException {
    return customconnection1.prepareStatement(param0, param1);
  }


  public java.sql.PreparedStatement prepareStatement(String param0,
      String[] param1) throws
      java.sql.SQLException {
    return customconnection1.prepareStatement(param0, param1);
  }

  public java.sql.PreparedStatement prepareStatement(String param0,
      int param1, int param2, int param3) throws
      java.sql.SQLException {
    return customconnection1.prepareStatement(param0, param1, param2, param3);
  }

  /**
   * With a non-null encoding, the SQL is encoded with the platform default charset and decoded
   * back as the configured charset. For example, with a UTF-8 default and encoding ISO-8859-1, 'é'
   * becomes bytes C3 A9 and then the two characters 'Ã©'. With a null encoding the SQL passes
   * untouched. The result is prepared and wrapped with the same encoding.
   */
  public java.sql.PreparedStatement prepareStatement(String param0) throws
      java.sql.SQLException {
    String o = param0;
    if(encoding!=null)	{
      try {
          // re-decode the SQL's platform-default bytes with the configured encoding
          o = new String(o.getBytes(),encoding);
      }
      catch(Exception e)	{
       // An unsupported or illegal charset name, or a null SQL string reaching getBytes, ends
       // here; the SQLException carries only the original message.
       throw new java.sql.SQLException(e.getMessage());
     }
   }
   PreparedStatement _stmt=customconnection1.prepareStatement(o);
	return new CustomPreparedStatement(_stmt,encoding);
  }


  public java.sql.PreparedStatement prepareStatement(String param0,
      int[] param1) throws
      java.sql.SQLException {
    return customconnection1.prepareStatement(param0, param1);
  }

  /**
   * Applies the same conversion as prepareStatement(String), then passes the result-set type and
   * concurrency arguments through unchanged and wraps the driver statement.
   */
  public java.sql.PreparedStatement prepareStatement(String param0,
      int param1, int param2) throws
      java.sql.SQLException {
    String o = param0;
	if(encoding!=null)	{
	     try {
	         o = new String(o.getBytes(),encoding);
	     }
	     catch(Exception e) {
	        throw new java.sql.SQLException(e.getMessage());
	     }
	}
      PreparedStatement _stmt=customconnection1.prepareStatement(o,param1,param2);
      return new CustomPreparedStatement(_stmt,encoding);
  }

  /**
   * Callable statements are never wrapped or converted, so SQL sent through any prepareCall
   * overload reaches the driver exactly as given.
   */
  public java.sql.CallableStatement prepareCall(String param0,
                                                           int param1,
                                                           int param2) throws
      java.sql.SQLException {
    return customconnection1.prepareCall(param0, param1, param2);
  }

  public java.sql.CallableStatement prepareCall(String param0) throws java.sql.SQLException {
    return customconnection1.prepareCall(param0);
  }

  public java.sql.CallableStatement prepareCall(String param0,
                                                           int param1,
                                                           int param2,
                                                           int param3) throws
      java.sql.SQLException {
    return customconnection1.prepareCall(param0, param1, param2, param3);
  }

  public String nativeSQL(String param0) throws java.sql.SQLException {
    return customconnection1.nativeSQL(param0);
  }

  /**
   * Transaction control goes directly to the driver connection; the wrapper holds no transaction
   * state of its own.
   */
  public void setAutoCommit(boolean param0) throws java.sql.SQLException {
    customconnection1.setAutoCommit(param0);
  }

  public boolean getAutoCommit() throws java.sql.SQLException {
    return customconnection1.getAutoCommit();
  }

  public void commit() throws java.sql.SQLException {
    customconnection1.commit();
  }

  public void rollback(Savepoint param0) throws java.sql.SQLException {
    customconnection1.rollback(param0);
  }


  public void rollback() throws java.sql.SQLException {
    customconnection1.rollback();
  }

  public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException {
    return customconnection1.getMetaData();
  }


  public void setCatalog(String param0) throws java.sql.SQLException {
    customconnection1.setCatalog(param0);
  }

  public String getCatalog() throws java.sql.SQLException {
    return customconnection1.getCatalog();
  }

  public void setTransactionIsolation(int param0) throws java.sql.SQLException {
    customconnection1.setTransactionIsolation(param0);
  }

  public int getTransactionIsolation() throws java.sql.SQLException {
    return customconnection1.getTransactionIsolation();
  }
  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
    return customconnection1.getWarnings();
  }

  public void clearWarnings() throws java.sql.SQLException {
    customconnection1.clearWarnings();
  }

  public java.util.Map getTypeMap() throws java.sql.SQLException {
    return customconnection1.getTypeMap();
  }

  public void setTypeMap(java.util.Map param0) throws java.sql.SQLException {
    customconnection1.setTypeMap(param0);
  }

  public void setHoldability(int param0) throws java.sql.SQLException {
    customconnection1.setHoldability(param0);
  }

  public int getHoldability() throws java.sql.SQLException {
    return customconnection1.getHoldability();
  }

  public java.sql.Savepoint setSavepoint() throws java.sql.SQLException {
    return customconnection1.setSavepoint();
  }

  public java.sql.Savepoint setSavepoint(String param0) throws java.sql.SQLException {
    return customconnection1.setSavepoint(param0);
  }

  public void releaseSavepoint(java.sql.Savepoint param0) throws java.sql.SQLException {
    customconnection1.releaseSavepoint(param0);
  }

  public java.sql.Clob createClob() throws java.sql.SQLException {
    return customconnection1.createClob();
  }

  public java.sql.Blob createBlob() throws java.sql.SQLException {
    return customconnection1.createBlob();
  }

  public java.sql.NClob createNClob() throws java.sql.SQLException {
    return customconnection1.createNClob();
  }

  public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
    return customconnection1.createSQLXML();
  }

  public boolean isValid(int param0) throws java.sql.SQLException {
    return customconnection1.isValid(param0);
  }

  public void setClientInfo(String param0, String param1) throws java.sql.SQLClientInfoException {
    customconnection1.setClientInfo(param0, param1);
  }

  public void setClientInfo(java.util.Properties param0) throws java.sql.SQLClientInfoException {
    customconnection1.setClientInfo(param0);
  }

  public String getClientInfo(String param0) throws java.sql.SQLException {
    return customconnection1.getClientInfo(param0);
  }

  public java.util.Properties getClientInfo() throws java.sql.SQLException {
    return customconnection1.getClientInfo();
  }

  public java.sql.Array createArrayOf(String param0, Object[] param1) throws java.sql.SQLException {
    return customconnection1.createArrayOf(param0, param1);
  }

  public java.sql.Struct createStruct(String param0, Object[] param1) throws java.sql.SQLException {
    return customconnection1.createStruct(param0, param1);
  }

  public void setSchema(String param0) throws java.sql.SQLException {
    customconnection1.setSchema(param0);
  }

  public String getSchema() throws java.sql.SQLException {
    return customconnection1.getSchema();
  }

  public void abort(java.util.concurrent.Executor param0) throws java.sql.SQLException {
    customconnection1.abort(param0);
  }

  public void setNetworkTimeout(java.util.concurrent.Executor param0, int param1) throws
      java.sql.SQLException {
    customconnection1.setNetworkTimeout(param0, param1);
  }

  public int getNetworkTimeout() throws java.sql.SQLException {
    return customconnection1.getNetworkTimeout();
  }

  /**
   * The answer comes from the driver connection; this class does not check the requested type
   * against itself.
   */
  public <T> T unwrap(Class<T> param0) throws java.sql.SQLException {
    return customconnection1.unwrap(param0);
  }

  public boolean isWrapperFor(Class<?> param0) throws java.sql.SQLException {
    return customconnection1.isWrapperFor(param0);
  }
}
