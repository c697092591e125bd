/*
 * Evaluates a function call node. It resolves the name through the FunctionMapper, checks that the
 * method is static and that the argument count matches, and evaluates and coerces each argument.
 * It then invokes the method reflectively. Parser fills args after construction.
 */
package com.veltarex.el;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 函数调用 name(args) 或 prefix:name(args)
 */
public class FunctionInvocation extends Node {
	private final String prefix; // 没有前缀时为 null
	private final String localName;
	final List args = new ArrayList();

	FunctionInvocation(String prefix, String localName) {
		this.prefix = prefix;
		this.localName = localName;
	}

	public String getFunctionName() {
		return prefix == null ? localName : prefix + ":" + localName;
	}

	// 参数表达式
	public List getArgumentList() {
		return args;
	}

	Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
		String name = getFunctionName();
		// A call without a prefix is looked up with "" as the prefix. Without a mapper, every call
		// fails as not found.
		Method m = fm == null ? null : fm.resolveFunction(prefix == null ? "" : prefix, localName);
		if (m == null)
			throw new ELException("未找到函数[" + name + "]");
		if (!Modifier.isStatic(m.getModifiers()))
			throw new ELException("函数[" + name + "]不是静态方法");
		Class[] types = m.getParameterTypes();
		// The arity is checked before any argument is evaluated.
		if (types.length != args.size())
			throw new ELException("函数[" + name + "]需要" + types.length + "个参数, 实际为" + args.size() + "个");
		Object[] values = new Object[types.length];
		for (int i = 0; i < values.length; i++) {
			Object v = ((Node) args.get(i)).eval(vr, fm);
			try {
				// Arguments are evaluated left to right. A failed coercion names the argument
				// counting from 1: passing "abc" to a single int parameter reports argument 1.
				values[i] = ElUtil.coerce(v, types[i]);
			} catch (ELException e) {
				throw new ELException("函数[" + name + "]的第" + (i + 1) + "个参数: " + e.getMessage());
			}
		}
		try {
			// A null receiver works because only static methods reach this point.
			return m.invoke(null, values);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			// The message prefers the thrown exception's own message, then its toString.
			String msg = c == null ? String.valueOf(e) : c.getMessage() != null ? c.getMessage() : c.toString();
			throw new ELException("调用函数[" + name + "]出错: " + msg);
		} catch (Exception e) {
			throw new ELException("调用函数[" + name + "]出错: " + e);
		}
	}
}
