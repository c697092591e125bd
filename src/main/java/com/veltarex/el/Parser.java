/*
 * Turns source text into a Node tree. A lexer reads one token at a time from a character offset,
 * and a recursive-descent parser works over the current token tok. Each Parser runs once: the
 * caller invokes parseScript or parseMixed, which fill root, names and functions.
 * ExpressionEvaluatorImpl caches the whole object, so those fields are read afterward but not
 * changed. Precedence runs from statement to conditional, through the binary levels and unary, to
 * primary with . and [] suffixes.
 */
package com.veltarex.el;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 手写的词法分析和递归下降语法分析. 一个 Parser 解析一段文本, 结果为 root, names, functions
 */
class Parser {
	/**
	 * NUM also covers the constants true, false and null, with val holding a Boolean or null.
	 */
	static final int EOF = 0, NUM = 1, STR = 2, ID = 3, OP = 4;

	// 单词运算符 -> 符号; true/false/null 为常量
	private static final Map WORDS = new HashMap();
	static {
		// Word operators are reserved: an identifier spelled and, div or empty lexes as an
		// operator, never as a variable. "empty" maps to itself so that it becomes an OP token.
		String[] w = { "and", "&&", "or", "||", "not", "!", "eq", "==", "ne", "!=", "lt", "<", "gt", ">",
				"le", "<=", "ge", ">=", "div", "/", "mod", "%", "empty", "empty" };
		for (int i = 0; i < w.length; i += 2)
			WORDS.put(w[i], w[i + 1]);
	}

	// 二元运算符, 优先级由低到高
	private static final String[][] LEVELS = { { "||" }, { "&&" }, { "==", "!=" }, { "<", ">", "<=", ">=" },
			{ "+", "-" }, { "*", "/", "%" } };

	static class Tok {
		int kind, pos, end;
		String text; // 原文
		String op; // 运算符 (单词已换成符号)
		Object val; // 常量值
	}

	final String src;
	final Set names = new LinkedHashSet(); // 用到的标识符, 含赋值目标
	final List functions = new ArrayList(); // FunctionInvocation 节点
	Node root;
	private Tok tok;

	Parser(String src) {
		this.src = src;
	}

	// 脚本: 语句以 ; 分隔
	Parser parseScript() throws ELException {
		List stmts = new ArrayList();
		tok = lex(0);
		// Empty statements are skipped, so ";;a" and "a;" both parse. An empty script yields a
		// Script with no statements, which evaluates to null.
		while (tok.kind != EOF) {
			if (isOp(";")) {
				next();
				continue;
			}
			stmts.add(statement());
			// Statements must be separated by ';', so "a b" fails here expecting ';'.
			if (tok.kind != EOF)
				expect(";");
		}
		root = new Node.Script(stmts);
		return this;
	}

	// 混合文本: 普通文本中的 ${expr}
	Parser parseMixed() throws ELException {
		List parts = new ArrayList();
		int i = 0;
		while (true) {
			int j = src.indexOf("${", i);
			if (j < 0) {
				// Text after the last } is added only if it is non-empty. An empty source still
				// gets one "" part, so Mixed evaluates to "".
				if (i < src.length() || parts.isEmpty())
					parts.add(src.substring(i));
				break;
			}
			if (j > i)
				parts.add(src.substring(i, j));
			// The expression starts right after "${" and ends at the first token that cannot
			// continue it. A '}' inside a quoted string belongs to the STR token.
			tok = lex(j + 2);
			parts.add(expr());
			if (!isOp("}"))
				throw error("'}'");
			// Scanning resumes after the '}' token; there is no escape for a literal "${".
			i = tok.end;
		}
		root = new Node.Mixed(parts);
		return this;
	}

	private Node statement() throws ELException {
		if (tok.kind == ID) {
			// This is one token of lookahead without consuming it. Only an ID followed by a lone
			// '=' is an assignment; "a == b" lexes '==' as one token and stays an expression.
			Tok t = lex(tok.end);
			if (t.kind == OP && t.op.equals("=")) {
				String name = tok.text;
				names.add(name);
				tok = lex(t.end);
				return new Node.Assign(name, expr());
			}
		}
		return expr();
	}

	private Node expr() throws ELException {
		Node c = binary(0);
		if (isOp("?")) {
			next();
			Node a = expr();
			expect(":");
			// Both branches are full expressions, so a ? b : c ? d : e nests to the right.
			return new Node.Cond(c, a, expr());
		}
		return c;
	}

	/**
	 * binary(i) parses the LEVELS[i] operators with binary(i+1) operands, reaching unary past the
	 * last level. Each level is left-associative, so 10 - 3 - 2 is (10 - 3) - 2 = 5.
	 */
	private Node binary(int level) throws ELException {
		if (level == LEVELS.length)
			return unary();
		Node l = binary(level + 1);
		while (tok.kind == OP && contains(LEVELS[level], tok.op)) {
			String op = tok.op;
			next();
			l = new Node.Binary(op, l, binary(level + 1));
		}
		return l;
	}

	private Node unary() throws ELException {
		// Unary operators nest, so "- - 1" is 1. "not" has already become "!".
		if (isOp("-") || isOp("!") || isOp("empty")) {
			String op = tok.op;
			next();
			return new Node.Unary(op, unary());
		}
		Node n = primary();
		while (true) {
			if (isOp(".")) {
				next();
				if (tok.kind != ID)
					throw error("属性名");
				// The name after '.' becomes a String literal key and is not recorded in names.
				n = new Node.Access(n, new Node.Literal(tok.text));
				next();
			} else if (isOp("[")) {
				next();
				Node k = expr();
				expect("]");
				n = new Node.Access(n, k);
			} else {
				return n;
			}
		}
	}

	private Node primary() throws ELException {
		Tok t = tok;
		if (t.kind == NUM) {
			next();
			return new Node.Literal(t.val);
		}
		if (t.kind == STR) {
			next();
			return new StringLiteral((String) t.val);
		}
		if (isOp("(")) {
			next();
			Node e = expr();
			expect(")");
			return e;
		}
		if (t.kind != ID)
			throw error("表达式");
		next();
		String prefix = null, name = t.text;
		// prefix:name( 要求冒号两边没有空白, 以免与 ?: 混淆
		if (isOp(":") && tok.pos == t.end) {
			Tok t2 = lex(tok.end);
			// "fn:trim(s)" is a prefixed call only because there is no space around ':' and a '('
			// follows. "x ? a : b(1)" with spaces keeps the colon for the conditional.
			if (t2.kind == ID && t2.pos == tok.end && isOp(lex(t2.end), "(")) {
				prefix = name;
				name = t2.text;
				tok = lex(t2.end);
			}
		}
		if (isOp("(")) {
			FunctionInvocation f = new FunctionInvocation(prefix, name);
			// The call is added before its arguments are parsed, so an outer call comes before the
			// calls nested in its arguments.
			functions.add(f);
			next();
			if (!isOp(")")) {
				f.args.add(expr());
				while (isOp(",")) {
					next();
					f.args.add(expr());
				}
			}
			expect(")");
			return f;
		}
		// Only plain identifiers reach names; function names do not.
		names.add(name);
		return new NamedValue(name);
	}

	private static boolean contains(String[] a, String s) {
		for (int i = 0; i < a.length; i++)
			if (a[i].equals(s))
				return true;
		return false;
	}

	private static boolean isOp(Tok t, String s) {
		return t.kind == OP && t.op.equals(s);
	}

	private boolean isOp(String s) {
		return isOp(tok, s);
	}

	private void next() throws ELException {
		tok = lex(tok.end);
	}

	private void expect(String s) throws ELException {
		if (!isOp(s))
			throw error("'" + s + "'");
		next();
	}

	private ELException error(String expected) {
		return error(tok.pos, tok.kind == EOF ? "结尾" : "'" + tok.text + "'", expected);
	}

	private ELException error(int pos, String found, String expected) {
		// pos counts from 0, so the message reports pos + 1.
		return new ELException("语法错误: 第" + (pos + 1) + "个字符处遇到" + found
				+ (expected == null ? "" : ", 应为" + expected) + ": " + src);
	}

	// 从 i 开始读一个记号
	private Tok lex(int i) throws ELException {
		int n = src.length();
		while (i < n && Character.isWhitespace(src.charAt(i)))
			i++;
		Tok t = new Tok();
		t.pos = i;
		t.kind = OP;
		if (i >= n) {
			t.kind = EOF;
			t.end = i;
			t.text = "";
			return t;
		}
		char c = src.charAt(i);
		int j = i + 1;
		// A number is digits, then an optional '.' with optional digits, then an exponent only if
		// digits follow. "1." is 1.0, while "2e" lexes as 2 followed by the identifier e.
		if (c >= '0' && c <= '9') {
			j = digits(i);
			boolean dec = false;
			if (j < n && src.charAt(j) == '.') {
				dec = true;
				j = digits(j + 1);
			}
			if (j < n && (src.charAt(j) == 'e' || src.charAt(j) == 'E')) {
				int k = j + 1;
				if (k < n && (src.charAt(k) == '+' || src.charAt(k) == '-'))
					k++;
				if (digits(k) > k) {
					dec = true;
					j = digits(k);
				}
			}
			t.kind = NUM;
			String s = src.substring(i, j);
			try {
				// Integers that overflow Long are a syntax error here, unlike ElUtil.toNumber on
				// strings, which falls back to Double.
				t.val = dec ? (Object) Double.valueOf(s) : Long.valueOf(s);
			} catch (NumberFormatException e) {
				throw error(i, "'" + s + "'", "合法的数字");
			}
		} else if (Character.isJavaIdentifierStart(c)) {
			// Identifiers follow Java identifier rules, so '$' and '_' may start one.
			while (j < n && Character.isJavaIdentifierPart(src.charAt(j)))
				j++;
			String s = src.substring(i, j);
			if (WORDS.containsKey(s)) {
				t.op = (String) WORDS.get(s);
			} else if (s.equals("true") || s.equals("false") || s.equals("null")) {
				t.kind = NUM;
				t.val = s.equals("null") ? null : Boolean.valueOf(s);
			} else {
				t.kind = ID;
			}
		} else if (c == '\'' || c == '"') {
			StringBuffer buf = new StringBuffer();
			while (true) {
				if (j >= n)
					throw error(i, "没有结束的字符串", null);
				char d = src.charAt(j++);
				if (d == c)
					break;
				// \n \t \r \b \f map to control characters. Any other escaped character stands for
				// itself, so \' gives ' and \\ gives \.
				if (d == '\\' && j < n) {
					d = src.charAt(j++);
					int k = "ntrbf".indexOf(d);
					if (k >= 0)
						d = "\n\t\r\b\f".charAt(k);
				}
				buf.append(d);
			}
			t.kind = STR;
			t.val = buf.toString();
		} else {
			// Two-character operators are tried first so that "<=" is not read as "<" then "=".
			String two = i + 2 <= n ? src.substring(i, i + 2) : "";
			if (contains(new String[] { "==", "!=", "<=", ">=", "&&", "||" }, two))
				j = i + 2;
			else if ("+-*/%<>!()[].,?:;=}".indexOf(c) < 0)
				throw error(i, "'" + c + "'", null);
			t.op = src.substring(i, j);
		}
		t.end = j;
		// Only the EOF branch sets text earlier.
		if (t.text == null)
			t.text = src.substring(i, j);
		return t;
	}

	/**
	 * Returns the first index at or after i that is not a digit, which is i itself when no digit
	 * follows.
	 */
	private int digits(int i) {
		while (i < src.length() && src.charAt(i) >= '0' && src.charAt(i) <= '9')
			i++;
		return i;
	}
}
