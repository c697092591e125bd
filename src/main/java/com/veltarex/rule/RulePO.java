/*
 * Stored rule record holding id, name, script text and a crule value; RuleDAO.createRule copies it
 * into a runtime Rule.
 */
package com.veltarex.rule;

/**
 * 规则(原型对象)
 */
public class RulePO {
	private String id;
	private String name;
	/**
	 * 规则脚本, 由MultiStringType分段存储
	 */
	private String rule;
	private String crule;

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		id = newId;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String newRule) {
		rule = newRule;
	}

	public String getCrule() {
		return crule;
	}
}
