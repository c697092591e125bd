/*
 * Checks script features through rules run from unsaved RulePO objects. It covers numeric and text
 * built-ins, SQL queries against the rules table, stored formula variables and inputs, declared
 * outputs, function registration on Project, and the index order kept by VariableManager. run and
 * values build the rule, run it with runRuleByPO and hand back the project or its value map.
 */
package com.veltarex.rule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.veltarex.el.ELException;

public class ScriptFunctionsTest {

	static Project run(String script, Map inputs) throws ELException {
		RulePO po = new RulePO();
		po.setName("sf_rule");
		po.setRule(script);
		return ProjectUtil.runRuleByPO(po, inputs);
	}

	static Map values(String script) throws ELException {
		return run(script, null).getValueMap();
	}

	public static Integer twice(Integer value) {
		return new Integer(value.intValue() * 2);
	}

	@Test
	public void numericAndTextBuiltins() throws Exception {
		Map v = values("R = round(2.375, 2); F = floor('-2.31', 1); C = ceil(2.301, 2); N = abs('-5');"
				+ " D = abs(-1.5); S = concat(1, 'x'); T = string(2.5); E = eval('X = 3; X * 2'); 执行('Y = 1');"
				+ " R2 = round(1.005, 2); F2 = floor(0.3, 1); C2 = ceil(0.1, 1)");
		// round(2.375, 2) = 2.38, floor(-2.31, 1) = -2.4, ceil(2.301, 2) = 2.31. abs('-5') gives
		// Long 5. eval returns its script's last value, 6. 执行 assigns Y in the same value map.
		assertEquals(new Double(2.38), v.get("R"));
		assertEquals(new Double(-2.4), v.get("F"));
		assertEquals(new Double(2.31), v.get("C"));
		assertEquals(new Long(5), v.get("N"));
		assertEquals(new Double(1.5), v.get("D"));
		assertEquals("1x", v.get("S"));
		assertEquals("2.5", v.get("T"));
		assertEquals(new Long(6), v.get("E"));
		assertEquals(new Long(1), v.get("Y"));
		// The double 1.005 is stored slightly below 1.005, yet rounds to 1.01. floor(0.3, 1) and
		// ceil(0.1, 1) stay at 0.3 and 0.1 instead of moving one step.
		assertEquals(new Double(1.01), v.get("R2"));
		assertEquals(new Double(0.3), v.get("F2"));
		assertEquals(new Double(0.1), v.get("C2"));
	}

	@Test
	public void sqlValuesAndCachedRows() throws Exception {
		// Its name contains a quote, which is filled into a quoted literal by the Q query below.
		TestData.rule("sf_it's", "X = 1");
		Map in = new HashMap();
		in.put("K", "a2");
		in.put("N", "it's");
		Map v = run("V = sql(\"select name from r_rules where id = '${K}'\", 'none'); Q = sql(\"select rule1 from r_rules where name like 'sf_${N}'\", 'none'); M = 查询(\"select id, name from r_rules where id = 'a3'\", 0);"
				+ " BAD = sql('select nothing from nowhere', 'dflt'); ROWS = sqlc(\"select id from r_rules where id like 'a_' order by id\");"
				+ " FIRST = ROWS[0].ID; LAST = 查找('select count(*) N from r_rules')[0].N", in).getValueMap();
		assertEquals("a2", v.get("V"));
		assertEquals("X = 1", v.get("Q"));
		assertArrayEquals(new Object[] { null, "a3", "a3" }, (Object[]) v.get("M"));
		// A query that fails returns the default given as the second argument.
		assertEquals("dflt", v.get("BAD"));
		// sqlc returns rows whose columns are read as properties, so ROWS[0].ID is "a1" under the
		// ordering. The count is only required to be at least 4.
		assertEquals(4, ((List) v.get("ROWS")).size());
		assertEquals("a1", v.get("FIRST"));
		assertTrue(((Number) v.get("LAST")).intValue() >= 4);
	}

	@Test
	public void storedFormulaVariablesAndInputs() throws Exception {
		TestData.formula("sf_SQL", Variable.TYPE_SQL, 1, "select name from r_rules where id = '${sf_KEY}'", null);
		TestData.formula("sf_FORM", Variable.TYPE_FORMULA | (Variable.DOUBLE << 16), 2, "sf_SQL_LEN * 1.5", null);
		TestData.formula("sf_SIMPLE", Variable.INTEGER << 16, 3, null, "7");
		TestData.formula("sf_IN", 1 | (Variable.INTEGER << 16), 4, null, "3");
		TestData.formula("sf_PAD", Variable.TYPE_FORMULA | (Variable.INTEGER << 16), 5, "' 6 '", null);
		TestData.formula("sf_FLAG", Variable.TYPE_FORMULA | (Variable.BOOLEAN << 16), 6, "' true '", null);
		VariableManager.refresh();
		Map in = new HashMap();
		in.put("sf_KEY", "a4");
		in.put("sf_SQL_LEN", new Integer(2));
		Project project = run("R1 = sf_SQL; R2 = sf_FORM; R3 = sf_SIMPLE + 1; R5 = sf_PAD; R6 = sf_FLAG", in);
		assertEquals("a4", project.getValueMap().get("R1"));
		// sf_FORM = sf_SQL_LEN * 1.5 = 2 * 1.5 = 3.0. sf_SIMPLE takes its value "7", so R3 = 8.
		assertEquals(new Double(3), project.getValueMap().get("R2"));
		assertEquals(new Long(8), project.getValueMap().get("R3"));
		// ' 6 ' and ' true ' convert to the declared Integer and Boolean types despite the spaces.
		assertEquals(new Integer(6), project.getValueMap().get("R5"));
		assertEquals(Boolean.TRUE, project.getValueMap().get("R6"));
		assertTrue(project.canCalculated());

		project = run("R4 = sf_IN + 1", in);
		// Using sf_IN makes canCalculated false and lists sf_IN as an input. The run still takes
		// its value 3, so R4 = 4.
		assertFalse(project.canCalculated());
		assertEquals(new Long(4), project.getValueMap().get("R4"));
		assertEquals("sf_IN", ((Variable) project.getInputList().get(0)).getName());
	}

	@Test
	public void declaredOutputsAreCollected() throws Exception {
		Map in = new HashMap();
		in.put("A", new Integer(2));
		Project project = run("input('A'); output('B'); 输入输出('C, D'); B = A + 1; C = B * 2; E = 0", in);
		Map out = new HashMap();
		out.put("B", new Long(3));
		out.put("C", new Long(6));
		// 输入输出 declares C and D from one comma list. D is never assigned and E is never declared,
		// so neither appears.
		assertEquals(out, project.getOutputs());
		assertEquals(2, project.getOutputList().size());
	}

	@Test
	public void registeredFunctionsAreCallable() throws Exception {
		Project.regiesterMethodWithHelp("twice", "twice", ScriptFunctionsTest.class, new Class[] { Integer.class }, "doubles");
		assertEquals(new Integer(42), values("T = twice(21)").get("T"));
		// After removeMethod the name is unknown again, and the error names it.
		Project.removeMethod("twice");
		try {
			values("T = twice(21)");
			fail();
		} catch (ELException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("twice") >= 0);
		}
		Project.regiesterMethod("两倍", Project.getMethod("twice", ScriptFunctionsTest.class, new Class[] { Integer.class }));
		// The same method is registered under 两倍, and '4' is coerced to Integer, giving 8.
		assertEquals(new Integer(8), values("T = 两倍('4')").get("T"));
	}

	static FormulaPO formula(String id, int index) {
		FormulaPO po = new FormulaPO();
		po.setId(id);
		po.setName("n" + id);
		po.setIndex(index);
		return po;
	}

	/**
	 * Lists the indexes by position through findByIndex, separated by spaces.
	 */
	static String order(VariableManager vm) {
		String s = "";
		for (int i = 0; i < vm.getVariables().size(); i++)
			s += vm.findByIndex(i).getIndex() + " ";
		return s.trim();
	}

	@Test
	public void variableManagerKeepsIndexOrder() throws Exception {
		VariableManager vm = new VariableManager();
		vm.addFormula(formula("v5", 5));
		vm.addFormula(formula("v10", 10));
		assertEquals("5 10", order(vm));
		vm.addFormula(formula("v1", 1));
		vm.addFormula(formula("v7", 7));
		vm.addFormula(formula("v12", 12));
		// Formulas added out of order are kept sorted by index, and removal keeps that order.
		assertEquals("1 5 7 10 12", order(vm));
		assertEquals("nv7", vm.findById("v7").getName());
		vm.removeVariable(vm.findByName("nv5"));
		assertEquals("1 7 10 12", order(vm));

		TestData.formula("sf_late", 0, -1, null, null);
		VariableManager.refresh();
		vm = VariableManager.SINGLETION;
		// The stored formula with index -1 comes first after refresh, and the loop checks that the
		// indexes never decrease.
		assertEquals("sf_late", vm.findByIndex(0).getName());
		for (int i = 1; i < vm.getVariables().size(); i++)
			assertTrue(vm.findByIndex(i - 1).getIndex() <= vm.findByIndex(i).getIndex());
	}
}
