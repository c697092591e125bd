package com.veltarex.rule;

public class ProjectDumper {

	public static final String t_project = "r_projects";
	public static final String t_rule = "r_rules";
	public static final String t_library = "r_libraries";
	public static final String t_formula = "r_formulas";
	public static final String t_proj_lib = "r_proj_lib";

	/**
	 * Prints the SQL of the project and of each of its libraries to standard output.
	 */
	public void dumpProject(Project proj) {
		System.out.println(project2SQL(proj));
		Object[] libraries = proj.getLibraries();
		for (int i = 0; libraries != null && i < libraries.length; i++) {
			System.out.println(library2SQL((Library) libraries[i]));
		}
	}

	public String project2SQL(Project proj) {
		String sql = "insert into " + t_project + " values (";
		String id = proj.getId();
		// A project without a key gets one built from the current time and this dumper's hash
		// code, and it is written back to the project, so a later call reuses it.
		if (id == null) {
			// 没有主键时用当前时间和哈希值生成一个
			id = "" + System.currentTimeMillis() + "X" + hashCode();
			proj.setId(id);
		}
		// id, name and description are written as quoted SQL text, a quote in them doubled
		sql += literal(proj.getId()) + ",";
		sql += literal(proj.getName()) + ",";
		sql += literal(proj.getDescription()) + ",";
		sql += "0,'tester',null,'','');";
		return sql;
	}

	private static String literal(String value) {
		return value == null ? "null" : "'" + value.replaceAll("'", "''") + "'";
	}

	public String library2SQL(Library lib) {
		String sql = "insert into " + t_library + " values (";
		sql += ");";
		return sql;
	}
}
