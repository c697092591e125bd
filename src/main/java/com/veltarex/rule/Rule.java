/*
 * Adds to RulePO's fields one Object slot, stored and returned unchanged by its accessors.
 */
package com.veltarex.rule;

public class Rule extends RulePO {
	/**
	 * 规则的计算结果
	 */
	private Object value;

	public final Object getValue() {
		return value;
	}

	public final void setValue(Object newValue) {
		value = newValue;
	}
}
