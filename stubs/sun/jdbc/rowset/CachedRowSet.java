/*
 * Stand-in for Sun's old rowset.jar class of this name, which no package registry serves.
 * Only what ProjectBase.getSqlResultSet calls: the constructor and populate(ResultSet).
 * populate copies every row of the result set into memory as a Map of column label to value,
 * so the rows stay readable (rows[0].NAME in a rule script) after the statement is closed.
 */
package sun.jdbc.rowset;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Sun's class, which is a RowSet, this stub is a List of row Maps.
 */
public class CachedRowSet extends ArrayList {

	public void populate(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		int n = meta.getColumnCount();
		while (rs.next()) {
			Map row = new HashMap();
			for (int i = 1; i <= n; i++) {
				row.put(meta.getColumnLabel(i), rs.getObject(i));
			}
			add(row);
		}
	}
}
