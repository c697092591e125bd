/*
 * Checks ExpressionEvaluatorImpl end to end: literals and type coercion, comparison and logic,
 * property and index access, statements with assignment, function calls, text with ${} parts, SQL
 * parameter extraction, syntax error messages, and the names and functions collected by a parse.
 * The vars map is shared state. The resolver reads and writes it, and setUp replaces it before
 * each test. The mapper turns a function name into a public static method of this class, so twice
 * and boom are callable from scripts.
 */
package com.veltarex.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class ExpressionEvaluatorImplTest {
	/**
	 * Replaced in setUp, so variables assigned by one test never reach another.
	 */
	private Map vars;
	private ExpressionEvaluatorImpl ev;

	// 变量取自 vars, 赋值写回 vars
	private final VariableResolver resolver = new VariableResolver() {
		public Object resolveVariable(String name) {
			return vars.get(name);
		}

		public void setVariable(String name, Object value) {
			vars.put(name, value);
		}
	};

	// 函数为本类的 public static 方法, 忽略前缀
	private final FunctionMapper mapper = new FunctionMapper() {
		public Method resolveFunction(String prefix, String localName) {
			// getMethods also returns inherited public methods. The first method whose name
			// matches wins, so overloads are not told apart.
			Method[] ms = ExpressionEvaluatorImplTest.class.getMethods();
			for (int i = 0; i < ms.length; i++)
				if (ms[i].getName().equals(localName))
					return ms[i];
			// A null here makes the evaluator raise an ELException naming the function, as
			// unknownFn(1) checks.
			return null;
		}
	};

	public static Integer twice(Integer x) {
		return Integer.valueOf(x.intValue() * 2);
	}

	/**
	 * Always throws. The logic test uses it to show a short-circuited operand is never called, and
	 * the function test uses it to show the thrown message reaches the ELException.
	 */
	public static Object boom(Object x) {
		throw new IllegalStateException("boom " + x);
	}

	/**
	 * Bean reached through the property access .name in m.rows['1'].name; getName supplies "r1".
	 */
	public static class Row {
		public String getName() {
			return "r1";
		}
	}

	@Before
	public void setUp() {
		vars = new HashMap();
		// Each test gets a fresh evaluator built with the true flag. The cache check at the end
		// builds its own with the no-argument constructor.
		ev = new ExpressionEvaluatorImpl(true);
	}

	/**
	 * Asking for Object.class keeps the natural result type. Asking for String.class, as at 331,
	 * turns Long 3 into "3".
	 */
	private Object eval(String script) throws ELException {
		return ev.evaluate(script, Object.class, resolver, mapper);
	}

	/**
	 * fail() throws AssertionError, not ELException, so a script that evaluates without error
	 * escapes the catch and fails the test.
	 */
	private void assertFails(String script, String part) {
		try {
			eval(script);
			fail("expected ELException for " + script);
		} catch (ELException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf(part) >= 0);
		}
	}

	@Test
	public void literalsAndArithmeticCoercions() throws ELException {
		// Whole-number arithmetic gives Long: 2 * 3 = 6, then 1 + 6 = 7. A decimal operand gives
		// Double, and / and div give Double even for whole operands, so 7 / 2 = 3.5.
		assertEquals(Long.valueOf(7), eval("1 + 2 * 3"));
		assertEquals(Double.valueOf(3.5), eval("1 + 2.5"));
		assertEquals(Double.valueOf(3.5), eval("7 / 2"));
		assertEquals(Double.valueOf(2.5), eval("10 div 4"));
		assertEquals(Long.valueOf(1), eval("7 mod 3"));
		// Numeric strings are coerced: '3' + 4 = 7 as Long, and '1.5' * 2 = 3.0 as Double. null
		// counts as 0, so null + 1 = 1.
		assertEquals(Long.valueOf(7), eval("'3' + 4"));
		assertEquals(Double.valueOf(3.0), eval("'1.5' * 2"));
		assertEquals(Long.valueOf(1), eval("null + 1"));
		assertEquals(Long.valueOf(-2), eval("-'2'"));
		assertEquals(Double.valueOf(1000), eval("1e3"));
		// Inside single quotes, \' and \n are escapes while double quotes stay literal.
		assertEquals("it's \"x\"\n", eval("'it\\'s \"x\"\\n'"));
		assertEquals("3", ev.evaluate("1 + 2", String.class, resolver, mapper));
		assertFails("'x' + 1", "x");
	}

	@Test
	public void comparisonLogicEmptyConditional() throws ELException {
		vars.put("list", new ArrayList());
		vars.put("arr", new int[] { 1 });
		vars.put("arr0", new int[0]);
		// Two strings compare as text ('1' sorts before '9', so true). A number on one side makes
		// the comparison numeric, so 10 lt 9 is false.
		assertEquals(Boolean.TRUE, eval("'10' < '9'"));
		assertEquals(Boolean.FALSE, eval("10 lt '9'"));
		assertEquals(Boolean.TRUE, eval("2 >= 2 and 3 gt 2.5"));
		assertEquals(Boolean.TRUE, eval("1 == 1.0 && '1' eq 1"));
		assertEquals(Boolean.TRUE, eval("true == 'true'"));
		assertEquals(Boolean.TRUE, eval("'a' == 'a' && 'a' != 'b'"));
		// empty holds for '', an empty list, an undefined variable and a zero-length array, and
		// fails for a one-element array.
		assertEquals(Boolean.TRUE, eval("empty '' && empty list && empty nothing && empty arr0 && not empty arr"));
		// Both operators short-circuit, so boom is never called; if it were, the ELException would
		// fail the test.
		assertEquals(Boolean.TRUE, eval("!false || boom(1)"));
		assertEquals(Boolean.FALSE, eval("false && boom(1)"));
		// The conditional nests to the right: 1 > 2 is false, so 2 > 1 ? 'b' : 'c' gives 'b'.
		assertEquals("b", eval("1 > 2 ? 'a' : 2 > 1 ? 'b' : 'c'"));
	}

	@Test
	public void propertyAndIndexAccess() throws ELException {
		Map m = new HashMap();
		m.put("k", "v");
		// m holds itself at rows[0], so m.rows[0].k reads "v" back.
		m.put("rows", Arrays.asList(new Object[] { m, new Row() }));
		vars.put("m", m);
		vars.put("arr", new String[] { "a0", "a1" });
		assertEquals("v", eval("m.k"));
		assertEquals("v", eval("m['k']"));
		assertEquals("v", eval("m.rows[0].k"));
		// The string index '1' is coerced to list position 1, which is the Row.
		assertEquals("r1", eval("m.rows['1'].name"));
		assertEquals("a1", eval("arr[1]"));
		// An out-of-range array index and a property of an undefined variable both give null
		// instead of an error.
		assertNull(eval("arr[5]"));
		assertNull(eval("nothing.x"));
		// A bean property that does not exist is an error whose message names it.
		assertFails("m.rows[1].missing", "missing");
	}

	@Test
	public void assignmentSetsVariableAndLastStatementIsValue() throws ELException {
		// Statements split on ';', empty statements are skipped and the last value is returned.
		// Tracing: a = 2, 规则 = 6, result 6 + 1 = 7. Assigned values land in vars as Long.
		assertEquals(Long.valueOf(7), eval("a = 2; 规则 = a * 3;; 规则 + 1;"));
		assertEquals(Long.valueOf(2), vars.get("a"));
		assertEquals(Long.valueOf(6), vars.get("规则"));
		// A script of only empty statements yields null.
		assertNull(eval(";"));
	}

	@Test
	public void functionArgumentsAreCoercedAndErrorsNamed() throws ELException {
		assertEquals(Integer.valueOf(42), eval("twice(21)"));
		// The ns prefix is ignored by this mapper, and '4' is coerced to Integer before the call,
		// so the result is 8.
		assertEquals(Integer.valueOf(8), eval("ns:twice('4')"));
		assertFails("unknownFn(1)", "unknownFn");
		assertFails("boom(7)", "boom 7");
	}

	@Test
	public void mixedText() throws ELException {
		vars.put("k", "A");
		vars.put("n", Long.valueOf(5));
		// evaluateMixed fills each ${} into the text, with n + 1 giving 6. When the whole text is
		// one ${}, the raw Long 5 comes back instead of a string. Text with no ${} comes back
		// unchanged.
		assertEquals("select v from t where k = 'A' and n = 6",
				ev.evaluateMixed("select v from t where k = '${k}' and n = ${n + 1}", Object.class, resolver, mapper));
		assertEquals(Long.valueOf(5), ev.evaluateMixed("${n}", Object.class, resolver, mapper));
		assertEquals("no parts", ev.evaluateMixed("no parts", Object.class, resolver, mapper));

		List params = new ArrayList();
		// evaluateSql replaces each ${} with ? and appends its value to params in order. Outside
		// quotes the value keeps its type (Long 6). Inside a quoted literal the literal is split
		// with || around each ?, and the value becomes text ("5"). A doubled '' stays as an
		// escaped quote, so 'it''${k}' becomes 'it''' || ?.
		assertEquals("select v from t where k = ? and n = ? and m like '%' || ? || '_' || ? and c = 'it''' || ?",
				ev.evaluateSql("select v from t where k = '${k}' and n = ${n + 1} and m like '%${k}_${n}' and c = 'it''${k}'",
						params, resolver, mapper));
		assertEquals(Arrays.asList(new Object[] { "A", Long.valueOf(6), "A", "5", "A" }), params);
	}

	@Test
	public void syntaxErrorsGivePositionAndFoundText() {
		// Each row gives an input, a position the message must contain and quoted text it must
		// contain; in "a b", 3 is the 1-based column of b.
		String[][] cases = { { "a b", "3", "'b'" }, { "(1", "3", "')'" }, { "1 & 2", "3", "'&'" } };
		for (int i = 0; i < cases.length; i++) {
			try {
				ev.parseExpressionString(cases[i][0]);
				fail(cases[i][0]);
			} catch (ELException e) {
				String msg = e.getMessage();
				assertTrue(msg, msg.indexOf(cases[i][1]) >= 0 && msg.indexOf(cases[i][2]) >= 0);
			}
		}
		try {
			// An unclosed ${ must be reported with a message that mentions the missing }.
			ev.parseExpressionStringMixed("x ${a");
			fail();
		} catch (ELException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("}") >= 0);
		}
	}

	@Test
	public void namesAndFunctionsDescribeLastParseInNewCollections() throws ELException {
		// The parse collects the variable names x, y and w; p in w.p is a property, not a name. It
		// lists the function calls in order of appearance, outer f before the nested g.
		ev.parseExpressionString("x = f(y, g('r')); w.p");
		Set names = ev.getVariableNames();
		List funcs = ev.getFunctions();
		assertEquals(new HashSet(Arrays.asList(new String[] { "x", "y", "w" })), names);
		assertEquals(2, funcs.size());
		FunctionInvocation f = (FunctionInvocation) funcs.get(0);
		assertEquals("f", f.getFunctionName());
		assertEquals("y", ((NamedValue) f.getArgumentList().get(0)).getName());
		FunctionInvocation g = (FunctionInvocation) funcs.get(1);
		assertEquals("r", ((StringLiteral) g.getArgumentList().get(0)).getValue());

		// The earlier collections still hold 3 names and 2 functions, so each parse builds new
		// collections instead of clearing the old ones. A prefixed name keeps its prefix, as ns:h.
		ev.parseExpressionStringMixed("${ns:h(z)}");
		assertNotSame(names, ev.getVariableNames());
		assertEquals(3, names.size());
		assertEquals(2, funcs.size());
		assertEquals(new HashSet(Arrays.asList(new String[] { "z" })), ev.getVariableNames());
		assertEquals("ns:h", ((FunctionInvocation) ev.getFunctions().get(0)).getFunctionName());

		// 缓存命中时也换成该文本的集合
		ExpressionEvaluatorImpl cached = new ExpressionEvaluatorImpl();
		cached.parseExpressionString("q1 + q2");
		cached.parseExpressionString("q3");
		cached.parseExpressionString("q1 + q2");
		// Parsing "q1 + q2" again after "q3" must bring back {q1, q2}, not the names from the text
		// parsed just before.
		assertEquals(new HashSet(Arrays.asList(new String[] { "q1", "q2" })), cached.getVariableNames());
	}
}
