/*
 * Defines the parse tree. Each node's eval computes its value from its children, passes the same
 * resolver and mapper down, and leaves operator semantics to ElUtil. Parser builds the nodes, and
 * eval never changes them. Assign writes through the resolver, and Mixed.sql appends to the
 * caller's params list.
 */
package com.veltarex.el;

import java.util.List;

/**
 * 语法树节点. 解析后不再改变, 可在线程间共享 (解析缓存)
 */
abstract class Node {
	abstract Object eval(VariableResolver vr, FunctionMapper fm) throws ELException;

	// 数字, true/false/null
	static class Literal extends Node {
		/**
		 * Holds a Long, Double, Boolean or null from the lexer, or the String property name after
		 * '.'.
		 */
		final Object value;

		Literal(Object value) {
			this.value = value;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) {
			return value;
		}
	}

	// - ! empty
	static class Unary extends Node {
		final String op;
		final Node e;

		Unary(String op, Node e) {
			this.op = op;
			this.e = e;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			Object v = e.eval(vr, fm);
			if ("-".equals(op))
				return ElUtil.negate(v);
			if ("!".equals(op))
				return Boolean.valueOf(!ElUtil.toBoolean(v));
			// Any op other than - and ! is treated as empty.
			return Boolean.valueOf(ElUtil.isEmpty(v));
		}
	}

	// 二元运算, 单词运算符已换成符号 (and -> && 等)
	static class Binary extends Node {
		final String op;
		final Node l, r;

		Binary(String op, Node l, Node r) {
			this.op = op;
			this.l = l;
			this.r = r;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			Object a = l.eval(vr, fm);
			// && and || evaluate the right side only when needed and convert both sides through
			// toBoolean, so 1 && true throws rather than treating 1 as true.
			if ("&&".equals(op))
				return Boolean.valueOf(ElUtil.toBoolean(a) && ElUtil.toBoolean(r.eval(vr, fm)));
			if ("||".equals(op))
				return Boolean.valueOf(ElUtil.toBoolean(a) || ElUtil.toBoolean(r.eval(vr, fm)));
			Object b = r.eval(vr, fm);
			if ("==".equals(op))
				return Boolean.valueOf(ElUtil.equal(a, b));
			if ("!=".equals(op))
				return Boolean.valueOf(!ElUtil.equal(a, b));
			// The ops that reach here are single characters; anything unmatched falls to compare,
			// which handles < > <= >=.
			if ("+-*/%".indexOf(op) >= 0)
				return ElUtil.arith(op, a, b);
			return Boolean.valueOf(ElUtil.compare(op, a, b));
		}
	}

	// c ? a : b
	static class Cond extends Node {
		final Node c, a, b;

		Cond(Node c, Node a, Node b) {
			this.c = c;
			this.a = a;
			this.b = b;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			// Only the chosen branch is evaluated.
			return ElUtil.toBoolean(c.eval(vr, fm)) ? a.eval(vr, fm) : b.eval(vr, fm);
		}
	}

	// a.b 和 a[b]
	static class Access extends Node {
		final Node base, key;

		Access(Node base, Node key) {
			this.base = base;
			this.key = key;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			Object o = base.eval(vr, fm);
			// A null base gives null without evaluating the key, so a.b.c is null when a is null.
			return o == null ? null : ElUtil.property(o, key.eval(vr, fm));
		}
	}

	// name = expr
	static class Assign extends Node {
		final String name;
		final Node e;

		Assign(String name, Node e) {
			this.name = name;
			this.e = e;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			Object v = e.eval(vr, fm);
			// The right side is evaluated before the resolver check, so any function calls in it
			// run even when the assignment then fails.
			if (vr == null)
				throw new ELException("没有变量解析器, 不能给[" + name + "]赋值");
			vr.setVariable(name, v);
			return v;
		}
	}

	// 以 ; 分隔的语句, 值为最后一句的值
	static class Script extends Node {
		final List stmts;

		Script(List stmts) {
			this.stmts = stmts;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			// An empty script evaluates to null.
			Object v = null;
			for (int i = 0; i < stmts.size(); i++)
				v = ((Node) stmts.get(i)).eval(vr, fm);
			return v;
		}
	}

	// 混合文本: String 与 ${} 表达式节点交替
	static class Mixed extends Node {
		final List parts;

		Mixed(List parts) {
			this.parts = parts;
		}

		Object eval(VariableResolver vr, FunctionMapper fm) throws ELException {
			// A lone ${} keeps its type: "${1+2}" gives Long 3, while "x${1+2}" gives "x3" and a
			// null value prints as "".
			if (parts.size() == 1 && parts.get(0) instanceof Node)
				return ((Node) parts.get(0)).eval(vr, fm); // 只有一个 ${}: 原值
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < parts.size(); i++) {
				Object p = parts.get(i);
				if (p instanceof Node) {
					Object v = ((Node) p).eval(vr, fm);
					buf.append(v == null ? "" : String.valueOf(v));
				} else {
					buf.append(p);
				}
			}
			return buf.toString();
		}

		// SQL 文本: 每个 ${} 换成参数 ?, 值依次放入 params; 在 '...' 中的值按字符串, 用 || 与引号内其余文字相接
		String sql(VariableResolver vr, FunctionMapper fm, List params) throws ELException {
			StringBuffer buf = new StringBuffer();
			// quoted toggles on each single quote in literal text, so an escaped '' toggles twice
			// and stays inside the literal. reopen means a quoted ${} has just closed the literal,
			// and the following text must reopen it.
			boolean quoted = false, reopen = false;
			for (int i = 0; i < parts.size(); i++) {
				Object p = parts.get(i);
				String s = p instanceof Node ? null : (String) p;
				if (reopen && s != null && s.startsWith("'") && !s.startsWith("''")) {
					// The closing quote belongs to the string already closed before the ?, so it
					// is dropped and counted as leaving the literal.
					s = s.substring(1); // 引号紧接在 ${} 之后: 字符串到此结束
					quoted = false;
				} else if (reopen) {
					buf.append(" || '");
				}
				reopen = false;
				if (s != null) {
					for (int j = 0; j < s.length(); j++)
						if (s.charAt(j) == '\'')
							quoted = !quoted;
					buf.append(s);
					continue;
				}
				Object v = ((Node) p).eval(vr, fm);
				if (!quoted) {
					params.add(v);
					buf.append('?');
					continue;
				}
				// A quoted value is always passed as a String. "name like '%${k}%'" becomes "name
				// like '%' || ? || '%'" with k as the one parameter, while an unquoted "id =
				// ${id}" gives "id = ?" with the raw value.
				params.add(v == null ? "" : String.valueOf(v));
				int n = buf.length();
				// For "a = '${x}'", the opening quote is dropped here and the closing one at the
				// next part, giving "a = ?". The n-2 check keeps an escaped '' instead of treating
				// it as an opening quote.
				if (buf.charAt(n - 1) == '\'' && (n == 1 || buf.charAt(n - 2) != '\''))
					buf.setLength(n - 1); // 引号紧接在 ${} 之前
				else
					buf.append("' || ");
				buf.append('?');
				reopen = true;
			}
			if (reopen)
				buf.append(" || '");
			return buf.toString();
		}
	}
}
