/*
 * Forwards every ResultSet call to one wrapped result set and keeps no row state of its own.
 * Cursor moves, updates, warnings and metadata are all the wrapped set's, so calls may come in any
 * order the wrapped set accepts. Only getString and the one-argument getObject overloads change a
 * value, and only when it is a String. restoreString reads the encoding field on each call; with
 * it null, the class changes nothing.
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
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * ResultSet decorator that turns String values from getString and getObject back with the
 * configured encoding, undoing the re-decoding CustomPreparedStatement.setString applied when the
 * text was written. All other calls, including getNString and the updateXXX methods, go to the
 * wrapped result set as they are.
 */
public class CustomResultSet implements ResultSet {
  /**
   * Every method dereferences this field on each call, so it must be non-null, and replacing it
   * redirects all later calls.
   */
  public ResultSet customresultset1;
  /**
   * Charset name shared with the creating statement; null passes values through unchanged.
   */
  public String encoding;

  /**
   * _rs is stored without a check; encoding may be null.
   */
  public CustomResultSet(ResultSet _rs, String encoding) {
    customresultset1 = _rs;
    this.encoding = encoding;
  }

  /**
   * Encodes the value with the configured encoding and reads the bytes back as platform-default
   * text, the inverse of CustomPreparedStatement.setString. A null value or a null encoding passes
   * through; an unknown charset name surfaces as SQLException with only the message.
   */
  private String restoreString(String param0) throws java.sql.SQLException {
    if (encoding == null || param0 == null) {
      return param0;
    }
    try {
      return new String(param0.getBytes(encoding));
    }
    catch (Exception e) {
      throw new java.sql.SQLException(e.getMessage());
    }
  }

  /**
   * Row 1 is the first row and -1 the last. Scrolling works only if the wrapped set's type allows
   * it, since no rows are buffered here.
   */
  public boolean absolute(int param0) throws java.sql.SQLException {
    return customresultset1.absolute(param0);
  }

  /**
   * Places the wrapped cursor after the last row; no value read earlier is kept here.
   */
  public void afterLast() throws java.sql.SQLException {
    customresultset1.afterLast();
  }

  /**
   * Resets the wrapped cursor; each getter reads straight through, so nothing local needs
   * resetting.
   */
  public void beforeFirst() throws java.sql.SQLException {
    customresultset1.beforeFirst();
  }

  /**
   * Discards pending updateXXX values on the wrapped set; this class never holds them.
   */
  public void cancelRowUpdates() throws java.sql.SQLException {
    customresultset1.cancelRowUpdates();
  }

  /**
   * After this call the wrapped set reports no warnings until a new one arises; this class adds
   * none.
   */
  public void clearWarnings() throws java.sql.SQLException {
    customresultset1.clearWarnings();
  }

  /**
   * Closes only the wrapped set; the decorator owns no other resource, and later calls fail
   * however the wrapped set decides.
   */
  public void close() throws java.sql.SQLException {
    customresultset1.close();
  }

  public void deleteRow() throws java.sql.SQLException {
    customresultset1.deleteRow();
  }

  /**
   * Label matching, case rules included, is the wrapped set's, and the index it returns works with
   * every index-based getter here.
   */
  public int findColumn(String param0) throws java.sql.SQLException {
    return customresultset1.findColumn(param0);
  }

  public boolean first() throws java.sql.SQLException {
    return customresultset1.first();
  }

  /**
   * Elements of an SQL ARRAY are not restored, even when they are strings.
   */
  public Array getArray(int param0) throws java.sql.SQLException {
    return customresultset1.getArray(param0);
  }

  public Array getArray(String param0) throws java.sql.SQLException {
    return customresultset1.getArray(param0);
  }

  /**
   * Streams carry the driver's data with no charset restoring; only String getters use
   * restoreString.
   */
  public InputStream getAsciiStream(int param0) throws java.sql.SQLException {
    return customresultset1.getAsciiStream(param0);
  }

  public InputStream getAsciiStream(String param0) throws java.sql.SQLException {
    return customresultset1.getAsciiStream(param0);
  }

  /**
   * Numeric getters go straight to the driver; restoring applies to text only.
   */
  public BigDecimal getBigDecimal(int param0) throws java.sql.SQLException {
    return customresultset1.getBigDecimal(param0);
  }

  public BigDecimal getBigDecimal(String param0) throws java.sql.SQLException {
    return customresultset1.getBigDecimal(param0);
  }

  /**
   * The scale is forwarded as given, and rounding to it is the driver's.
   */
  public BigDecimal getBigDecimal(int param0, int param1) throws java.sql.SQLException {
    return customresultset1.getBigDecimal(param0, param1);
  }

  public BigDecimal getBigDecimal(String param0, int param1) throws java.sql.SQLException {
    return customresultset1.getBigDecimal(param0, param1);
  }

  /**
   * Raw column bytes, untouched by the encoding field.
   */
  public InputStream getBinaryStream(int param0) throws java.sql.SQLException {
    return customresultset1.getBinaryStream(param0);
  }

  public InputStream getBinaryStream(String param0) throws java.sql.SQLException {
    return customresultset1.getBinaryStream(param0);
  }

  /**
   * Large objects are handed out as the driver builds them.
   */
  public Blob getBlob(int param0) throws java.sql.SQLException {
    return customresultset1.getBlob(param0);
  }

  public Blob getBlob(String param0) throws java.sql.SQLException {
    return customresultset1.getBlob(param0);
  }

  /**
   * The driver converts the column itself, so a text column is interpreted without restoreString.
   */
  public boolean getBoolean(int param0) throws java.sql.SQLException {
    return customresultset1.getBoolean(param0);
  }

  public boolean getBoolean(String param0) throws java.sql.SQLException {
    return customresultset1.getBoolean(param0);
  }

  /**
   * Forwarded unchanged; range checks on the column value are the driver's.
   */
  public byte getByte(int param0) throws java.sql.SQLException {
    return customresultset1.getByte(param0);
  }

  public byte getByte(String param0) throws java.sql.SQLException {
    return customresultset1.getByte(param0);
  }

  /**
   * Returns the stored bytes with no charset step here.
   */
  public byte[] getBytes(int param0) throws java.sql.SQLException {
    return customresultset1.getBytes(param0);
  }

  public byte[] getBytes(String param0) throws java.sql.SQLException {
    return customresultset1.getBytes(param0);
  }

  /**
   * A Reader is not restored, so its text can differ from getString on the same column when
   * encoding is set.
   */
  public Reader getCharacterStream(int param0) throws java.sql.SQLException {
    return customresultset1.getCharacterStream(param0);
  }

  public Reader getCharacterStream(String param0) throws java.sql.SQLException {
    return customresultset1.getCharacterStream(param0);
  }

  /**
   * Clob content is not restored either.
   */
  public Clob getClob(int param0) throws java.sql.SQLException {
    return customresultset1.getClob(param0);
  }

  public Clob getClob(String param0) throws java.sql.SQLException {
    return customresultset1.getClob(param0);
  }

  /**
   * Only CONCUR_UPDATABLE from the wrapped set lets the updateXXX methods below take effect.
   */
  public int getConcurrency() throws java.sql.SQLException {
    return customresultset1.getConcurrency();
  }

  /**
   * The cursor name comes from the wrapped set; this class adds none.
   */
  public String getCursorName() throws java.sql.SQLException {
    return customresultset1.getCursorName();
  }

  /**
   * Date and time values are forwarded untouched.
   */
  public Date getDate(int param0) throws java.sql.SQLException {
    return customresultset1.getDate(param0);
  }

  public Date getDate(String param0) throws java.sql.SQLException {
    return customresultset1.getDate(param0);
  }

  /**
   * The Calendar supplies the time zone the driver uses to build the Date.
   */
  public Date getDate(int param0, Calendar param1) throws java.sql.SQLException {
    return customresultset1.getDate(param0, param1);
  }

  public Date getDate(String param0, Calendar param1) throws java.sql.SQLException {
    return customresultset1.getDate(param0, param1);
  }

  /**
   * Forwarded unchanged, like every numeric getter.
   */
  public double getDouble(int param0) throws java.sql.SQLException {
    return customresultset1.getDouble(param0);
  }

  public double getDouble(String param0) throws java.sql.SQLException {
    return customresultset1.getDouble(param0);
  }

  /**
   * The direction is only what the wrapped set reports.
   */
  public int getFetchDirection() throws java.sql.SQLException {
    return customresultset1.getFetchDirection();
  }

  /**
   * The fetch size is a hint kept by the wrapped set; rows are not fetched or cached here.
   */
  public int getFetchSize() throws java.sql.SQLException {
    return customresultset1.getFetchSize();
  }

  public float getFloat(int param0) throws java.sql.SQLException {
    return customresultset1.getFloat(param0);
  }

  public float getFloat(String param0) throws java.sql.SQLException {
    return customresultset1.getFloat(param0);
  }

  /**
   * Holdability across commits is the wrapped set's.
   */
  public int getHoldability() throws java.sql.SQLException {
    return customresultset1.getHoldability();
  }

  /**
   * The driver parses the column into an int without passing through restoreString.
   */
  public int getInt(int param0) throws java.sql.SQLException {
    return customresultset1.getInt(param0);
  }

  public int getInt(String param0) throws java.sql.SQLException {
    return customresultset1.getInt(param0);
  }

  public long getLong(int param0) throws java.sql.SQLException {
    return customresultset1.getLong(param0);
  }

  public long getLong(String param0) throws java.sql.SQLException {
    return customresultset1.getLong(param0);
  }

  /**
   * Metadata describes the wrapped columns. Restoring changes String values, not the reported
   * names or types.
   */
  public ResultSetMetaData getMetaData() throws java.sql.SQLException {
    return customresultset1.getMetaData();
  }

  /**
   * National-character streams bypass restoreString, like getNString.
   */
  public Reader getNCharacterStream(int param0) throws java.sql.SQLException {
    return customresultset1.getNCharacterStream(param0);
  }

  public Reader getNCharacterStream(String param0) throws java.sql.SQLException {
    return customresultset1.getNCharacterStream(param0);
  }

  public NClob getNClob(int param0) throws java.sql.SQLException {
    return customresultset1.getNClob(param0);
  }

  public NClob getNClob(String param0) throws java.sql.SQLException {
    return customresultset1.getNClob(param0);
  }

  /**
   * getNString and getString on the same column can return different text when encoding is set,
   * because only getString restores.
   */
  public String getNString(int param0) throws java.sql.SQLException {
    return customresultset1.getNString(param0);
  }

  public String getNString(String param0) throws java.sql.SQLException {
    return customresultset1.getNString(param0);
  }

  /**
   * Only a String result is restored; a column the driver maps to another type, such as a number
   * or a Clob, is returned as is.
   */
  public Object getObject(int param0) throws java.sql.SQLException {
    Object _obj = customresultset1.getObject(param0);
    // A null column fails the instanceof test and comes back as null.
    return _obj instanceof String ? restoreString((String) _obj) : _obj;
  }

  public Object getObject(String param0) throws java.sql.SQLException {
    Object _obj = customresultset1.getObject(param0);
    return _obj instanceof String ? restoreString((String) _obj) : _obj;
  }

  /**
   * The type-map overload is not restored, even when the mapped result is a String.
   */
  public Object getObject(int param0, Map<String, Class<?>> param1) throws java.sql.SQLException {
    return customresultset1.getObject(param0, param1);
  }

  /**
   * getObject(i, String.class) returns the driver's text without restoreString, unlike
   * getString(i).
   */
  public <T> T getObject(int param0, Class<T> param1) throws java.sql.SQLException {
    return customresultset1.getObject(param0, param1);
  }

  public Object getObject(String param0, Map<String, Class<?>> param1) throws
      java.sql.SQLException {
    return customresultset1.getObject(param0, param1);
  }

  /**
   * Like the index form, a String result here skips restoring.
   */
  public <T> T getObject(String param0, Class<T> param1) throws java.sql.SQLException {
    return customresultset1.getObject(param0, param1);
  }

  /**
   * REF values pass through as the driver builds them.
   */
  public Ref getRef(int param0) throws java.sql.SQLException {
    return customresultset1.getRef(param0);
  }

  public Ref getRef(String param0) throws java.sql.SQLException {
    return customresultset1.getRef(param0);
  }

  /**
   * JDBC counts rows from 1 and reports 0 when there is no current row.
   */
  public int getRow() throws java.sql.SQLException {
    return customresultset1.getRow();
  }

  /**
   * Row identifiers are driver objects and are forwarded unchanged.
   */
  public RowId getRowId(int param0) throws java.sql.SQLException {
    return customresultset1.getRowId(param0);
  }

  public RowId getRowId(String param0) throws java.sql.SQLException {
    return customresultset1.getRowId(param0);
  }

  /**
   * Forwarded unchanged; the driver handles values outside the short range.
   */
  public short getShort(int param0) throws java.sql.SQLException {
    return customresultset1.getShort(param0);
  }

  public short getShort(String param0) throws java.sql.SQLException {
    return customresultset1.getShort(param0);
  }

  /**
   * XML content is returned as the driver builds it, without restoring.
   */
  public SQLXML getSQLXML(int param0) throws java.sql.SQLException {
    return customresultset1.getSQLXML(param0);
  }

  public SQLXML getSQLXML(String param0) throws java.sql.SQLException {
    return customresultset1.getSQLXML(param0);
  }

  /**
   * Reports whatever statement the wrapped set holds; this class does not substitute a wrapping
   * statement.
   */
  public Statement getStatement() throws java.sql.SQLException {
    return customresultset1.getStatement();
  }

  /**
   * Columns count from 1. A null column stays null because restoreString returns null unchanged,
   * so wasNull still matches.
   */
  public String getString(int param0) throws java.sql.SQLException {
    return restoreString(customresultset1.getString(param0));
  }

  /**
   * The label is resolved by the wrapped set, then the text is restored as for the index form.
   */
  public String getString(String param0) throws java.sql.SQLException {
    return restoreString(customresultset1.getString(param0));
  }

  /**
   * Time values pass through untouched.
   */
  public Time getTime(int param0) throws java.sql.SQLException {
    return customresultset1.getTime(param0);
  }

  public Time getTime(String param0) throws java.sql.SQLException {
    return customresultset1.getTime(param0);
  }

  /**
   * The Calendar is forwarded for the driver's time-zone handling.
   */
  public Time getTime(int param0, Calendar param1) throws java.sql.SQLException {
    return customresultset1.getTime(param0, param1);
  }

  public Time getTime(String param0, Calendar param1) throws java.sql.SQLException {
    return customresultset1.getTime(param0, param1);
  }

  /**
   * Timestamp values pass through untouched.
   */
  public Timestamp getTimestamp(int param0) throws java.sql.SQLException {
    return customresultset1.getTimestamp(param0);
  }

  public Timestamp getTimestamp(String param0) throws java.sql.SQLException {
    return customresultset1.getTimestamp(param0);
  }

  /**
   * The Calendar is forwarded for the driver's time-zone handling.
   */
  public Timestamp getTimestamp(int param0, Calendar param1) throws java.sql.SQLException {
    return customresultset1.getTimestamp(param0, param1);
  }

  public Timestamp getTimestamp(String param0, Calendar param1) throws java.sql.SQLException {
    return customresultset1.getTimestamp(param0, param1);
  }

  /**
   * TYPE_FORWARD_ONLY here means the wrapped set refuses absolute, previous and the other
   * scrolling calls.
   */
  public int getType() throws java.sql.SQLException {
    return customresultset1.getType();
  }

  /**
   * This deprecated stream is forwarded as is, without restoring.
   */
  public InputStream getUnicodeStream(int param0) throws java.sql.SQLException {
    return customresultset1.getUnicodeStream(param0);
  }

  public InputStream getUnicodeStream(String param0) throws java.sql.SQLException {
    return customresultset1.getUnicodeStream(param0);
  }

  /**
   * URL values pass through as the driver parses them.
   */
  public URL getURL(int param0) throws java.sql.SQLException {
    return customresultset1.getURL(param0);
  }

  public URL getURL(String param0) throws java.sql.SQLException {
    return customresultset1.getURL(param0);
  }

  /**
   * Warnings come only from the wrapped set. A failed restoreString raises SQLException rather
   * than adding a warning.
   */
  public SQLWarning getWarnings() throws java.sql.SQLException {
    return customresultset1.getWarnings();
  }

  /**
   * This must follow moveToInsertRow and the updateXXX calls on the wrapped set's insert row.
   */
  public void insertRow() throws java.sql.SQLException {
    customresultset1.insertRow();
  }

  /**
   * Cursor state queries are answered by the wrapped set alone.
   */
  public boolean isAfterLast() throws java.sql.SQLException {
    return customresultset1.isAfterLast();
  }

  public boolean isBeforeFirst() throws java.sql.SQLException {
    return customresultset1.isBeforeFirst();
  }

  /**
   * Reports the wrapped set's state, which close above changes.
   */
  public boolean isClosed() throws java.sql.SQLException {
    return customresultset1.isClosed();
  }

  public boolean isFirst() throws java.sql.SQLException {
    return customresultset1.isFirst();
  }

  public boolean isLast() throws java.sql.SQLException {
    return customresultset1.isLast();
  }

  /**
   * Answered by the wrapped set alone; this class does not check its own type.
   */
  public boolean isWrapperFor(Class<?> param0) throws java.sql.SQLException {
    return customresultset1.isWrapperFor(param0);
  }

  /**
   * Moves the wrapped cursor to the last row if its type allows scrolling.
   */
  public boolean last() throws java.sql.SQLException {
    return customresultset1.last();
  }

  /**
   * Returns from the insert row to the row the wrapped set remembered.
   */
  public void moveToCurrentRow() throws java.sql.SQLException {
    customresultset1.moveToCurrentRow();
  }

  /**
   * The wrapped set keeps the insert row; the update calls below fill it.
   */
  public void moveToInsertRow() throws java.sql.SQLException {
    customresultset1.moveToInsertRow();
  }

  /**
   * Advances the wrapped cursor. Each getter then reads the new row directly, because no values
   * are cached here.
   */
  public boolean next() throws java.sql.SQLException {
    return customresultset1.next();
  }

  /**
   * Moving backward needs a scrollable wrapped set, as with absolute.
   */
  public boolean previous() throws java.sql.SQLException {
    return customresultset1.previous();
  }

  /**
   * Reloads the row in the wrapped set; the next getString restores the refreshed values.
   */
  public void refreshRow() throws java.sql.SQLException {
    customresultset1.refreshRow();
  }

  /**
   * Moves by the given count from the current row; 0 leaves the cursor in place.
   */
  public boolean relative(int param0) throws java.sql.SQLException {
    return customresultset1.relative(param0);
  }

  /**
   * Detection of deleted, inserted and updated rows is the driver's.
   */
  public boolean rowDeleted() throws java.sql.SQLException {
    return customresultset1.rowDeleted();
  }

  public boolean rowInserted() throws java.sql.SQLException {
    return customresultset1.rowInserted();
  }

  public boolean rowUpdated() throws java.sql.SQLException {
    return customresultset1.rowUpdated();
  }

  /**
   * The direction is only a hint passed to the wrapped set.
   */
  public void setFetchDirection(int param0) throws java.sql.SQLException {
    customresultset1.setFetchDirection(param0);
  }

  /**
   * The fetch size is a hint passed to the wrapped set; this class buffers nothing.
   */
  public void setFetchSize(int param0) throws java.sql.SQLException {
    customresultset1.setFetchSize(param0);
  }

  /**
   * Handled entirely by the wrapped set.
   */
  public <T> T unwrap(Class<T> param0) throws java.sql.SQLException {
    return customresultset1.unwrap(param0);
  }

  /**
   * Update calls write to the wrapped set's current or insert row and take effect only with
   * updateRow or insertRow.
   */
  public void updateArray(int param0, Array param1) throws java.sql.SQLException {
    customresultset1.updateArray(param0, param1);
  }

  public void updateArray(String param0, Array param1) throws java.sql.SQLException {
    customresultset1.updateArray(param0, param1);
  }

  /**
   * Stream content is forwarded without any charset step.
   */
  public void updateAsciiStream(int param0, InputStream param1) throws java.sql.SQLException {
    customresultset1.updateAsciiStream(param0, param1);
  }

  public void updateAsciiStream(String param0, InputStream param1) throws java.sql.SQLException {
    customresultset1.updateAsciiStream(param0, param1);
  }

  /**
   * The int length reaches the wrapped int overload and the long length reaches the long one; the
   * values are not checked here.
   */
  public void updateAsciiStream(int param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    customresultset1.updateAsciiStream(param0, param1, param2);
  }

  public void updateAsciiStream(int param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateAsciiStream(param0, param1, param2);
  }

  public void updateAsciiStream(String param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    customresultset1.updateAsciiStream(param0, param1, param2);
  }

  public void updateAsciiStream(String param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateAsciiStream(param0, param1, param2);
  }

  /**
   * Numeric updates pass straight through.
   */
  public void updateBigDecimal(int param0, BigDecimal param1) throws java.sql.SQLException {
    customresultset1.updateBigDecimal(param0, param1);
  }

  public void updateBigDecimal(String param0, BigDecimal param1) throws java.sql.SQLException {
    customresultset1.updateBigDecimal(param0, param1);
  }

  /**
   * Binary streams are forwarded as raw bytes.
   */
  public void updateBinaryStream(int param0, InputStream param1) throws java.sql.SQLException {
    customresultset1.updateBinaryStream(param0, param1);
  }

  public void updateBinaryStream(String param0, InputStream param1) throws java.sql.SQLException {
    customresultset1.updateBinaryStream(param0, param1);
  }

  public void updateBinaryStream(int param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    customresultset1.updateBinaryStream(param0, param1, param2);
  }

  public void updateBinaryStream(int param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateBinaryStream(param0, param1, param2);
  }

  public void updateBinaryStream(String param0, InputStream param1, int param2) throws
      java.sql.SQLException {
    customresultset1.updateBinaryStream(param0, param1, param2);
  }

  public void updateBinaryStream(String param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateBinaryStream(param0, param1, param2);
  }

  /**
   * Blob values are handed to the driver unchanged.
   */
  public void updateBlob(int param0, Blob param1) throws java.sql.SQLException {
    customresultset1.updateBlob(param0, param1);
  }

  public void updateBlob(String param0, Blob param1) throws java.sql.SQLException {
    customresultset1.updateBlob(param0, param1);
  }

  public void updateBlob(int param0, InputStream param1) throws java.sql.SQLException {
    customresultset1.updateBlob(param0, param1);
  }

  public void updateBlob(String param0, InputStream param1) throws java.sql.SQLException {
    customresultset1.updateBlob(param0, param1);
  }

  public void updateBlob(int param0, InputStream param1, long param2) throws java.sql.SQLException {
    customresultset1.updateBlob(param0, param1, param2);
  }

  public void updateBlob(String param0, InputStream param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateBlob(param0, param1, param2);
  }

  /**
   * Forwarded unchanged, like the other primitive updates.
   */
  public void updateBoolean(int param0, boolean param1) throws java.sql.SQLException {
    customresultset1.updateBoolean(param0, param1);
  }

  public void updateBoolean(String param0, boolean param1) throws java.sql.SQLException {
    customresultset1.updateBoolean(param0, param1);
  }

  public void updateByte(int param0, byte param1) throws java.sql.SQLException {
    customresultset1.updateByte(param0, param1);
  }

  public void updateByte(String param0, byte param1) throws java.sql.SQLException {
    customresultset1.updateByte(param0, param1);
  }

  /**
   * The bytes are stored exactly as given.
   */
  public void updateBytes(int param0, byte[] param1) throws java.sql.SQLException {
    customresultset1.updateBytes(param0, param1);
  }

  public void updateBytes(String param0, byte[] param1) throws java.sql.SQLException {
    customresultset1.updateBytes(param0, param1);
  }

  /**
   * Written text is forwarded as given; this class changes only values read through getString and
   * getObject.
   */
  public void updateCharacterStream(int param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateCharacterStream(param0, param1);
  }

  public void updateCharacterStream(String param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateCharacterStream(param0, param1);
  }

  public void updateCharacterStream(int param0, Reader param1, int param2) throws
      java.sql.SQLException {
    customresultset1.updateCharacterStream(param0, param1, param2);
  }

  public void updateCharacterStream(int param0, Reader param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateCharacterStream(param0, param1, param2);
  }

  public void updateCharacterStream(String param0, Reader param1, int param2) throws
      java.sql.SQLException {
    customresultset1.updateCharacterStream(param0, param1, param2);
  }

  public void updateCharacterStream(String param0, Reader param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateCharacterStream(param0, param1, param2);
  }

  /**
   * Clob content is written without any charset step.
   */
  public void updateClob(int param0, Clob param1) throws java.sql.SQLException {
    customresultset1.updateClob(param0, param1);
  }

  public void updateClob(int param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateClob(param0, param1);
  }

  public void updateClob(String param0, Clob param1) throws java.sql.SQLException {
    customresultset1.updateClob(param0, param1);
  }

  public void updateClob(String param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateClob(param0, param1);
  }

  public void updateClob(int param0, Reader param1, long param2) throws java.sql.SQLException {
    customresultset1.updateClob(param0, param1, param2);
  }

  public void updateClob(String param0, Reader param1, long param2) throws java.sql.SQLException {
    customresultset1.updateClob(param0, param1, param2);
  }

  /**
   * Date values pass straight through.
   */
  public void updateDate(int param0, Date param1) throws java.sql.SQLException {
    customresultset1.updateDate(param0, param1);
  }

  public void updateDate(String param0, Date param1) throws java.sql.SQLException {
    customresultset1.updateDate(param0, param1);
  }

  public void updateDouble(int param0, double param1) throws java.sql.SQLException {
    customresultset1.updateDouble(param0, param1);
  }

  public void updateDouble(String param0, double param1) throws java.sql.SQLException {
    customresultset1.updateDouble(param0, param1);
  }

  public void updateFloat(int param0, float param1) throws java.sql.SQLException {
    customresultset1.updateFloat(param0, param1);
  }

  public void updateFloat(String param0, float param1) throws java.sql.SQLException {
    customresultset1.updateFloat(param0, param1);
  }

  public void updateInt(int param0, int param1) throws java.sql.SQLException {
    customresultset1.updateInt(param0, param1);
  }

  public void updateInt(String param0, int param1) throws java.sql.SQLException {
    customresultset1.updateInt(param0, param1);
  }

  public void updateLong(int param0, long param1) throws java.sql.SQLException {
    customresultset1.updateLong(param0, param1);
  }

  public void updateLong(String param0, long param1) throws java.sql.SQLException {
    customresultset1.updateLong(param0, param1);
  }

  /**
   * National-character streams are forwarded like any other update.
   */
  public void updateNCharacterStream(int param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateNCharacterStream(param0, param1);
  }

  public void updateNCharacterStream(String param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateNCharacterStream(param0, param1);
  }

  public void updateNCharacterStream(int param0, Reader param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateNCharacterStream(param0, param1, param2);
  }

  public void updateNCharacterStream(String param0, Reader param1, long param2) throws
      java.sql.SQLException {
    customresultset1.updateNCharacterStream(param0, param1, param2);
  }

  /**
   * NClob content goes to the driver unchanged.
   */
  public void updateNClob(int param0, NClob param1) throws java.sql.SQLException {
    customresultset1.updateNClob(param0, param1);
  }

  public void updateNClob(int param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateNClob(param0, param1);
  }

  public void updateNClob(String param0, NClob param1) throws java.sql.SQLException {
    customresultset1.updateNClob(param0, param1);
  }

  public void updateNClob(String param0, Reader param1) throws java.sql.SQLException {
    customresultset1.updateNClob(param0, param1);
  }

  public void updateNClob(int param0, Reader param1, long param2) throws java.sql.SQLException {
    customresultset1.updateNClob(param0, param1, param2);
  }

  public void updateNClob(String param0, Reader param1, long param2) throws java.sql.SQLException {
    customresultset1.updateNClob(param0, param1, param2);
  }

  /**
   * National strings are written as given.
   */
  public void updateNString(int param0, String param1) throws java.sql.SQLException {
    customresultset1.updateNString(param0, param1);
  }

  public void updateNString(String param0, String param1) throws java.sql.SQLException {
    customresultset1.updateNString(param0, param1);
  }

  /**
   * Sets the column to SQL NULL in the pending row.
   */
  public void updateNull(int param0) throws java.sql.SQLException {
    customresultset1.updateNull(param0);
  }

  public void updateNull(String param0) throws java.sql.SQLException {
    customresultset1.updateNull(param0);
  }

  /**
   * An Object update, String or not, is forwarded without restoring or re-encoding.
   */
  public void updateObject(int param0, Object param1) throws java.sql.SQLException {
    customresultset1.updateObject(param0, param1);
  }

  public void updateObject(String param0, Object param1) throws java.sql.SQLException {
    customresultset1.updateObject(param0, param1);
  }

  /**
   * The third argument is forwarded as the driver's type or scale argument.
   */
  public void updateObject(int param0, Object param1, int param2) throws java.sql.SQLException {
    customresultset1.updateObject(param0, param1, param2);
  }

  public void updateObject(String param0, Object param1, int param2) throws java.sql.SQLException {
    customresultset1.updateObject(param0, param1, param2);
  }

  public void updateRef(int param0, Ref param1) throws java.sql.SQLException {
    customresultset1.updateRef(param0, param1);
  }

  public void updateRef(String param0, Ref param1) throws java.sql.SQLException {
    customresultset1.updateRef(param0, param1);
  }

  /**
   * Sends the pending values of the current row through the wrapped set; under JDBC this is not
   * allowed while on the insert row.
   */
  public void updateRow() throws java.sql.SQLException {
    customresultset1.updateRow();
  }

  /**
   * Row identifiers are forwarded as driver objects.
   */
  public void updateRowId(int param0, RowId param1) throws java.sql.SQLException {
    customresultset1.updateRowId(param0, param1);
  }

  public void updateRowId(String param0, RowId param1) throws java.sql.SQLException {
    customresultset1.updateRowId(param0, param1);
  }

  public void updateShort(int param0, short param1) throws java.sql.SQLException {
    customresultset1.updateShort(param0, param1);
  }

  public void updateShort(String param0, short param1) throws java.sql.SQLException {
    customresultset1.updateShort(param0, param1);
  }

  /**
   * XML values are written as given.
   */
  public void updateSQLXML(int param0, SQLXML param1) throws java.sql.SQLException {
    customresultset1.updateSQLXML(param0, param1);
  }

  public void updateSQLXML(String param0, SQLXML param1) throws java.sql.SQLException {
    customresultset1.updateSQLXML(param0, param1);
  }

  /**
   * Written as given: the encoding field is used only by restoreString, on reads.
   */
  public void updateString(int param0, String param1) throws java.sql.SQLException {
    customresultset1.updateString(param0, param1);
  }

  public void updateString(String param0, String param1) throws java.sql.SQLException {
    customresultset1.updateString(param0, param1);
  }

  public void updateTime(int param0, Time param1) throws java.sql.SQLException {
    customresultset1.updateTime(param0, param1);
  }

  public void updateTime(String param0, Time param1) throws java.sql.SQLException {
    customresultset1.updateTime(param0, param1);
  }

  /**
   * Timestamp values pass straight through.
   */
  public void updateTimestamp(int param0, Timestamp param1) throws java.sql.SQLException {
    customresultset1.updateTimestamp(param0, param1);
  }

  public void updateTimestamp(String param0, Timestamp param1) throws java.sql.SQLException {
    customresultset1.updateTimestamp(param0, param1);
  }

  /**
   * Refers to the last column read from the wrapped set. Each getter here makes exactly one
   * wrapped read, so the result matches the getter just called.
   */
  public boolean wasNull() throws java.sql.SQLException {
    return customresultset1.wasNull();
  }
}
