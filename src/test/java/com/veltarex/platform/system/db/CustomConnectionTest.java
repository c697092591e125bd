/*
 * Checks CustomConnection and CustomResultSet against an in-memory H2 database. With an encoding
 * given, text sent through prepared statements, setObject and SQL literals reaches the driver
 * changed. Reading it back through the wrappers restores it. A null encoding passes text through
 * unchanged, null values stay null, and an unknown charset name surfaces as an SQLException whose
 * message is that name. Each test gets a freshly recreated table T and a raw connection, which
 * shows what the driver actually stored.
 */
package com.veltarex.platform.system.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CustomConnectionTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections; setUp drops and
   * recreates T for each test.
   */
  private static final String URL = "jdbc:h2:mem:dbtest;DB_CLOSE_DELAY=-1";
  /**
   * Three different values, one for each write path: setString, setObject and a literal in the SQL
   * text.
   */
  private static final String ZH1 = "中文测试";
  private static final String ZH2 = "汉字编码";
  private static final String ZH3 = "数据库连接";

  /**
   * Unwrapped connection; rawText reads through it to see the stored text without conversion.
   */
  private Connection raw;

  @Before
  public void setUp() throws Exception {
    raw = DriverManager.getConnection(URL, "sa", "");
    Statement st = raw.createStatement();
    st.execute("DROP TABLE IF EXISTS T");
    st.execute("CREATE TABLE T(ID INT, TXT VARCHAR(100))");
  }

  @After
  public void tearDown() throws Exception {
    raw.close();
  }

  /**
   * Asserts that the row exists before returning its TXT value.
   */
  private String rawText(int id) throws SQLException {
    ResultSet rs = raw.createStatement().executeQuery("SELECT TXT FROM T WHERE ID = " + id);
    assertTrue(rs.next());
    return rs.getString(1);
  }

  @Test
  public void chineseTextSurvivesIsoRoundTrip() throws Exception {
    Connection cc = new CustomConnection(raw, "ISO-8859-1");
    PreparedStatement ins = cc.prepareStatement("INSERT INTO T VALUES(?, ?)");
    ins.setInt(1, 1);
    ins.setString(2, ZH1);
    ins.executeUpdate();
    ins.setInt(1, 2);
    ins.setObject(2, ZH2);
    ins.executeUpdate();
    Statement st = cc.createStatement();
    st.executeUpdate("INSERT INTO T VALUES(3, '" + ZH3 + "')");

    // the driver really got the re-decoded text, so both directions of the conversion ran
    assertFalse(ZH1.equals(rawText(1)));
    assertFalse(ZH3.equals(rawText(3)));

    PreparedStatement q = cc.prepareStatement("SELECT TXT FROM T WHERE ID = ?");
    q.setInt(1, 2);
    ResultSet rs = q.executeQuery();
    assertTrue(rs.next());
    // A prepared query through the wrapper converts the value back to the original.
    assertEquals(ZH2, rs.getString(1));

    rs = st.executeQuery("SELECT ID, TXT FROM T ORDER BY ID");
    assertTrue(rs.next());
    assertEquals(ZH1, rs.getString("TXT"));
    // The INT column comes back as Integer 1, so non-text values pass through the result set
    // unchanged.
    assertEquals(1, rs.getObject(1));
    assertTrue(rs.next());
    assertEquals(ZH2, rs.getObject(2));
    assertTrue(rs.next());
    assertEquals(ZH3, rs.getObject("TXT"));

    // a Chinese literal in the SQL text is re-decoded like the stored value, so it matches
    assertTrue(st.execute("SELECT TXT FROM T WHERE TXT = '" + ZH2 + "'"));
    // execute returned true for a query, and the wrapped getResultSet converts its values as well.
    rs = st.getResultSet();
    assertTrue(rs.next());
    assertEquals(ZH2, rs.getString(1));
  }

  @Test
  public void nullEncodingAndNullValuesPassThrough() throws Exception {
    // With a null encoding the wrapper converts nothing, so the raw reads below equal the
    // originals.
    Connection plain = new CustomConnection(raw, null);
    PreparedStatement ins = plain.prepareStatement("INSERT INTO T VALUES(1, ?)");
    ins.setString(1, ZH1);
    ins.executeUpdate();
    plain.createStatement().executeUpdate("INSERT INTO T VALUES(2, '" + ZH2 + "')");
    assertEquals(ZH1, rawText(1));
    assertEquals(ZH2, rawText(2));
    ResultSet rs = plain.createStatement().executeQuery("SELECT TXT FROM T ORDER BY ID");
    assertTrue(rs.next());
    assertEquals(ZH1, rs.getString(1));

    Connection iso = new CustomConnection(raw, "ISO-8859-1");
    ins = iso.prepareStatement("INSERT INTO T VALUES(3, ?)");
    // A null string is stored as SQL NULL and read back as null by both getString and getObject.
    ins.setString(1, null);
    ins.executeUpdate();
    assertNull(rawText(3));
    rs = iso.createStatement().executeQuery("SELECT TXT, TXT FROM T WHERE ID = 3");
    assertTrue(rs.next());
    assertNull(rs.getString(1));
    assertNull(rs.getObject(2));
  }

  @Test
  public void unknownEncodingGivesSQLException() throws Exception {
    // Building the wrapper with a bad charset does not throw. prepareStatement fails at once,
    // while createStatement succeeds and executeUpdate then fails.
    Connection bad = new CustomConnection(raw, "no-such-charset");
    try {
      bad.prepareStatement("SELECT 1");
      fail("prepareStatement");
    } catch (SQLException e) {
      assertEquals("no-such-charset", e.getMessage());
    }
    try {
      bad.createStatement().executeUpdate("DELETE FROM T");
      fail("executeUpdate");
    } catch (SQLException e) {
      assertEquals("no-such-charset", e.getMessage());
    }
    // A CustomResultSet built directly with the bad name still moves with next(), and only
    // getString throws.
    ResultSet rs = new CustomResultSet(raw.createStatement().executeQuery("SELECT 'x'"),
        "no-such-charset");
    assertTrue(rs.next());
    try {
      rs.getString(1);
      fail("getString");
    } catch (SQLException e) {
      assertEquals("no-such-charset", e.getMessage());
    }
  }
}
