/*
 * Both hooks receive the project, the library and the rule, and do nothing by default.
 */
package com.veltarex.rule;

/**
 * 运行规则前后的回调, 按需重载
 */
public abstract class RunCallback {
	public void beforeRun(Project project, Library library, Rule rule) {
	}

	public void afterRun(Project project, Library library, Rule rule) {
	}
}
