/*
 * Checks ServiceLocator lookups against objects bound in an InitialContext. The data source is
 * bound under java:comp/env but found as jdbc/rules, while the URL, Boolean and String are bound
 * and found at the root. The test checks that repeated data source lookups give the same instance,
 * and that missing names raise exceptions whose messages carry the locator's naming-error text.
 */
package com.veltarex.platform.system.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class ServiceLocatorTest {

	@Test
	public void looksUpBoundResourcesAndNamesMissingOnes() throws Exception {
		InitialContext ic = new InitialContext();
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:locator");
		ds.setUser("sa");
		ic.createSubcontext("java:comp/env").bind("jdbc/rules", ds);
		ic.bind("home", new URL("http://localhost/rules"));
		ic.bind("debug", Boolean.TRUE);
		ic.bind("title", "规则");

		ServiceLocator locator = ServiceLocator.getInstance();
		DataSource found = locator.getDataSource("jdbc/rules");
		assertSame(found, locator.getDataSource("jdbc/rules"));
		Connection con = found.getConnection();
		// The found DataSource gives a working connection.
		assertTrue(con.isValid(1));
		con.close();
		assertEquals("/rules", locator.getUrl("home").getPath());
		assertTrue(locator.getBoolean("debug"));
		assertEquals("规则", locator.getString("title"));

		try {
			locator.getString("missing");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("命名异常"));
		}
		try {
			locator.getDataSource("jdbc/missing");
			fail();
		} catch (Exception e) {
			// For a data source the text sits after some prefix, so the index must be above 0, not
			// 0.
			assertTrue(e.getMessage(), e.getMessage().indexOf("命名异常：jdbc/missing没有找到") > 0);
		}
	}
}
