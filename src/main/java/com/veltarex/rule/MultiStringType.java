/*
 * Stores one String across nine columns: an INTEGER holding the text length, then eight VARCHAR
 * columns that each hold up to BUFLEN characters. nullSafeSet writes the length and then splits
 * the text into chunks, binding NULL to any chunk parameter it does not fill. nullSafeGet joins
 * the non-null chunk columns in column order and ignores the length column.
 */
package com.veltarex.rule;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public class MultiStringType implements UserType{

private static Log log = LogFactory.getLog(MultiStringType.class.getName());
/**
 * Characters per VARCHAR chunk; with eight chunk columns, at most 8 × 700 = 5600 characters are
 * written.
 */
public static final int BUFLEN = 700;
public Object assemble(Serializable arg0, Object arg1) throws HibernateException {
    return arg0;
}

public Serializable disassemble(Object arg0) throws HibernateException {
    return (Serializable) arg0;
}

public final boolean equals(Object x, Object y) throws HibernateException {
  return ObjectUtils.equals(x, y);
}

public final Object deepCopy(Object value) throws HibernateException {
  if (value instanceof String) {
    return new String((String) value);
  } else {
    return value;
  }
}

public int hashCode(Object arg0) throws HibernateException {
    return 0;
}

public final boolean isMutable() {
  return false;
}

public final Object nullSafeGet(ResultSet rs, String[] names,Object owner) throws HibernateException, SQLException {
  //can only retrieve all n substings and reassemble
  StringBuffer buff = new StringBuffer();
  // Starts at 1 because names[0] is the INTEGER length column. Null chunks are skipped, so a value
  // stored as null reads back as "" rather than null.
  for (int i = 1; i < names.length; i++) {
    final String val = rs.getString( names[i] );
    if (val != null) {
      buff.append(val);
    }
  }
  return buff.toString();
}

public final void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException,
  SQLException {
  // A null value is stored like the empty string: length 0 and every chunk column NULL.
  String s = value == null ? "" : (String)value;
  char[] c = new char[BUFLEN];
  int len = s.length();
  log.info("设置第"+index+"个参数为："+len);
  // n is one past the last parameter this type owns, index + 9. For example, index 3 binds the
  // length at 3, chunks at 4..11, and gives n = 12.
  int n = index + sqlTypes().length;
  // 第一个参数为字符串总长度，其后按BUFLEN分段写入
  st.setInt(index++, len);
  StringReader in = new StringReader(s);
  try {
    // Each read returns up to 700 characters and -1 at the end. A 1500-char value yields chunks of
    // 700, 700 and 100. The index < n test stops after the eighth chunk.
    for ( len = in.read(c, 0, BUFLEN) ; len > 0 && index < n; len = in.read(c, 0, BUFLEN) ) {
      String chunk = String.valueOf(c, 0, len);
      st.setString(index++, chunk);
    }
  }
  catch (IOException ioe) {
    ioe.fillInStackTrace();
    throw new HibernateException(ioe.getMessage());
  }
  finally {
    in.close();
  }
  // Binds NULL to the remaining chunk placeholders so all nine are set. In the 1500-char example
  // starting at 3, indices 7..11 get NULL.
  while ( index < n ) {
    log.info("设置"+index+"为空");
    st.setNull(index++, Types.VARCHAR);
  }
}

public final int[] sqlTypes() {
  return new int[] {Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
    Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
}

public final Class returnedClass() {
  return String.class;
}
public Object replace(Object arg0, Object arg1, Object arg2) throws HibernateException {
    return arg0;
}
}
