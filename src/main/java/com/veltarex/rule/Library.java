/*
 * Runtime rule library: a name and an array of runtime rules, which LibraryDAO.createLibrary fills
 * from stored data.
 */
package com.veltarex.rule;

/**
 * 运行时规则库
 */
public class Library {
	private String name;
	private Object[] rules;

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public Object[] getRules() {
		return rules;
	}

	public void setRules(Object[] newRules) {
		rules = newRules;
	}
}
