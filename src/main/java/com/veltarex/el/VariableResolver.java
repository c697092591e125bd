package com.veltarex.el;

/**
 * 为脚本提供变量的取值和赋值
 */
public interface VariableResolver {
	/**
	 * Called each time the name is evaluated; nodes keep no values between calls.
	 */
	Object resolveVariable(String name) throws ELException;

	// 赋值语句 name = expr 调用
	void setVariable(String name, Object value) throws ELException;
}
