/*
 * Evaluates to its fixed text; getValue lets code walking a parsed tree read that text.
 */
package com.veltarex.el;

/**
 * 字符串常量, 已去掉引号并处理转义
 */
public class StringLiteral extends Node {
	private final String value;

	StringLiteral(String value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	Object eval(VariableResolver vr, FunctionMapper fm) {
		return value;
	}
}
