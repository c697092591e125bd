/*
 * Evaluates an identifier by asking the VariableResolver on each evaluation; with no resolver it
 * yields null.
 */
package com.veltarex.el;

/**
 * 标识符, 取值时交给 VariableResolver
 */
public class NamedValue extends Node {
	private final String name;

	NamedValue(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
		return vr == null ? null : vr.resolveVariable(name);
	}
}
