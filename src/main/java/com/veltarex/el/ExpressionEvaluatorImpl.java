/*
 * Entry point that parses a script or a ${} text into a node tree. It evaluates the tree against
 * the caller's resolver and mapper, then coerces the result to the expected type. Parsers are kept
 * in a static map shared by every instance unless bypassCache is set. getVariableNames and
 * getFunctions expose the collections of the Parser this instance used last.
 */
package com.veltarex.el;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 规则脚本的解析与计算. 脚本模式: 以 ; 分隔的语句; 混合模式: 文本中的 ${expr}
 */
public class ExpressionEvaluatorImpl {
	// 所有实例共用的解析缓存, 键为模式加文本, 值为 Parser
	private static final Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * When true, each text is parsed afresh, and the shared cache is never read or written.
	 */
	private final boolean bypassCache;
	private Set variableNames = new HashSet();
	private List functions = new ArrayList();

	public ExpressionEvaluatorImpl() {
		this(false);
	}

	public ExpressionEvaluatorImpl(boolean bypassCache) {
		this.bypassCache = bypassCache;
	}

	public Object evaluate(String script, Class expectedType, VariableResolver resolver, FunctionMapper mapper)
			throws ELException {
		Node root = parse(script, false);
		return ElUtil.coerce(root.eval(resolver, mapper), expectedType);
	}

	public Object evaluateMixed(String text, Class expectedType, VariableResolver resolver, FunctionMapper mapper)
			throws ELException {
		Node root = parse(text, true);
		return ElUtil.coerce(root.eval(resolver, mapper), expectedType);
	}

	// 混合文本作 SQL: ${} 换成参数 ?, 其值依次放入 params
	public String evaluateSql(String text, List params, VariableResolver resolver, FunctionMapper mapper)
			throws ELException {
		// parse(text, true) always builds a Node.Mixed, so the cast holds. Values are appended to
		// params in text order.
		return ((Node.Mixed) parse(text, true)).sql(resolver, mapper, params);
	}

	// 只解析, 返回语法树
	public Object parseExpressionString(String script) throws ELException {
		return parse(script, false);
	}

	public Object parseExpressionStringMixed(String text) throws ELException {
		return parse(text, true);
	}

	// 最近一次解析用到的标识符 (含赋值目标, 不含函数名和 . 后的属性名)
	public Set getVariableNames() {
		// The set belongs to the Parser itself. With caching on, every evaluator that parses the
		// same text gets the same object.
		return variableNames;
	}

	// 最近一次解析的 FunctionInvocation 节点
	public List getFunctions() {
		return functions;
	}

	// 每次解析换上新的集合, 不在原集合上清空 (调用者可能正在遍历)
	private Node parse(String text, boolean mixed) throws ELException {
		if (text == null)
			text = "";
		// The prefix keeps the same text parsed as script and as mixed in separate entries.
		String key = (mixed ? "M:" : "S:") + text;
		Parser p = bypassCache ? null : (Parser) cache.get(key);
		// Two threads that both miss the cache each build their own Parser. The later put replaces
		// the earlier one, and each thread uses the one it built.
		if (p == null) {
			p = new Parser(text);
			if (mixed)
				p.parseMixed();
			else
				p.parseScript();
			if (!bypassCache)
				cache.put(key, p);
		}
		// These are assigned only after parsing succeeds, so a syntax error leaves the previous
		// names and functions in place.
		variableNames = p.names;
		functions = p.functions;
		return p.root;
	}
}
