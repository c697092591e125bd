/*
 * Runs ProjectUtil on rules, libraries, a project and formulas stored once in store(). The tests
 * cover run order, callbacks, inputs and outputs, compiled variables, syntax checks and error
 * messages. The Recorder callback logs before and after calls and the value of B after each rule.
 * Rules chain through the shared value map: A feeds B, B feeds C, D and E.
 */
package com.veltarex.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.veltarex.el.ELException;

public class ProjectUtilTest {
	static RulePO r1, r2, call;
	static LibraryPO libA, libB;
	static String projectId;
	static FormulaPO formula, needsInput;

	@BeforeClass
	public static void store() throws Exception {
		r1 = TestData.rule("pu_r1", "input(\"A\"); B = A * 10");
		r2 = TestData.rule("pu_r2", "output(\"C\"); C = B + 1");
		call = TestData.rule("pu_call", "run(\"pu_r1\"); D = B + 5");
		libB = TestData.library("pu_libB", 2, new RulePO[] { TestData.rule("pu_r3", "E = B * 3"), r2 });
		libA = TestData.library("pu_libA", 1, new RulePO[] { r1 });
		TestData.library("pu_libBad", 3, new RulePO[] { TestData.rule("pu_bad", "X = 1 / 'abc'") });
		new ProjectDAO().add("pu_proj", "tester", "", new String[] { libB.getId(), libA.getId() });
		projectId = new ProjectDAO().findByName("pu_proj").getId();

		// Each type code puts a Variable value-type constant shifted left by 16 into the bits
		// above the others.
		formula = TestData.formula("pu_F", 0x200 | (Variable.DOUBLE << 16), 1, "pu_X * 2", null);
		TestData.formula("pu_IN", 1 | (Variable.INTEGER << 16), 2, null, null);
		needsInput = TestData.formula("pu_G", 0x200, 3, "pu_IN + 1", null);
		TestData.formula("pu_IN2", 1, 4, null, null);
		TestData.formula("pu_IN3", 1, 5, null, null);
		TestData.formula("pu_OUT", 2, 6, null, null);
		TestData.formula("pu_OUT2", 2, 7, null, null);
		TestData.formula("pu_F2", 0x200, 8, "pu_IN3 * 2", null);
		TestData.rule("pu_c1", "pu_OUT = pu_IN2 + pu_F; run(\"pu_c2\")");
		TestData.rule("pu_c2", "pu_OUT2 = pu_F2");
		VariableManager.refresh();
	}

	static Map inputs(String name, Object value) {
		Map map = new HashMap();
		map.put(name, value);
		return map;
	}

	/** Records the callback calls, and the value of B after each rule. */
	static class Recorder extends RunCallback {
		List calls = new ArrayList();
		List values = new ArrayList();

		public void beforeRun(Project project, Library library, Rule rule) {
			calls.add("before " + library.getName() + "/" + rule.getName());
		}

		public void afterRun(Project project, Library library, Rule rule) {
			calls.add("after " + library.getName() + "/" + rule.getName());
			// Reads B from the shared value map once each rule has finished.
			values.add(project.getValueMap().get("B"));
		}
	}

	@Test
	public void runsSeededRuleSetsWithListAndMapInputs() throws Exception {
		List names = Arrays.asList(new String[] { "a1", "a2", "a3", "a4" });
		Recorder rec = new Recorder();
		// rec.values holds B after each of the four named rules in turn. The list form takes two
		// input maps and the map form takes one.
		ProjectUtil.runRulesByName(names, Arrays.asList(new Map[] { inputs("A", new Integer(100)), inputs("A", new Double(3.5)) }), rec);
		assertEquals(Arrays.asList(new Object[] { new Long(200), new Double(-46.5), new Double(1.17), new Double(3.5) }), rec.values);

		rec = new Recorder();
		ProjectUtil.runRules(names, inputs("A", new Double(6.125)), rec);
		assertEquals(Arrays.asList(new Object[] { new Double(12.25), new Double(-43.875), new Double(2.04), new Double(6.13) }), rec.values);
	}

	@Test
	public void runsProjectLibrariesAndRulesInStoredOrder() throws Exception {
		Recorder rec = new Recorder();
		Project project = ProjectUtil.runProjectByName("pu_proj", inputs("A", new Integer(4)), rec);
		// pu_libA (index 1) runs before pu_libB (index 2) despite the project's listing, and
		// inside libB pu_r3 runs before pu_r2.
		assertEquals(Arrays.asList(new Object[] { "before pu_libA/pu_r1", "after pu_libA/pu_r1", "before pu_libB/pu_r3", "after pu_libB/pu_r3",
				"before pu_libB/pu_r2", "after pu_libB/pu_r2" }), rec.calls);
		// With A = 4: B = 40, E = 40 * 3 = 120 and C = 41. Only C is in the outputs because only
		// output("C") declares one.
		assertEquals(new Long(120), project.getValueMap().get("E"));
		assertEquals(inputs("C", new Long(41)), project.getOutputs());
		assertEquals("C", ((Variable) project.getOutputList().get(0)).getName());
		assertEquals("A", ((Variable) project.getInputList().get(0)).getName());

		project = ProjectUtil.runProject(projectId, inputs("A", new Integer(1)));
		// With A = 1: B = 10, so C = 11.
		assertEquals(new Long(11), project.getValueMap().get("C"));
	}

	@Test
	public void runsOneLibrary() throws Exception {
		// Library A with A = 5 gives B = 50. Library B can take B directly as input: 7 + 1 gives C
		// = 8.
		assertEquals(new Long(50), ProjectUtil.runLibrary(libA.getId(), inputs("A", new Integer(5))).getValueMap().get("B"));
		assertEquals(new Long(8), ProjectUtil.runLibraryByName("pu_libB", inputs("B", new Integer(7))).getOutputs().get("C"));
	}

	@Test
	public void runsOneRuleThatCallsAnother() throws Exception {
		// pu_call runs pu_r1 first, so with A = 2, B = 20 and D = 25; A = 3 gives 35 and A = 1
		// gives 15. runRuleByPO runs the object as given.
		assertEquals(new Long(25), ProjectUtil.runRuleByName("pu_call", inputs("A", new Integer(2))).getValueMap().get("D"));
		assertEquals(new Long(35), ProjectUtil.runRule(call.getId(), inputs("A", new Integer(3))).getValueMap().get("D"));
		assertEquals(new Long(15), ProjectUtil.runRuleByPO(call, inputs("A", new Integer(1))).getValueMap().get("D"));
	}

	@Test
	public void runsFormulaAndRefusesMissingInputs() throws Exception {
		// pu_X * 2 with pu_X = 3 gives 6, returned as Double.
		assertEquals(new Double(6), ProjectUtil.runFormula(formula.getId(), inputs("pu_X", new Integer(3))));
		try {
			// pu_G refers to pu_IN, which has no expression and is absent from the empty inputs.
			ProjectUtil.runFormula(needsInput.getId(), new HashMap());
			fail();
		} catch (ELException e) {
			assertTrue(e.getMessage().startsWith("输入参数不足"));
		}
	}

	@Test
	public void compileFindsVariablesOfCalledRulesAndFormulas() throws Exception {
		Project project = ProjectUtil.getProjectByRuleName("pu_c1");
		project.compile();
		// The six are pu_OUT, pu_IN2, pu_F, pu_OUT2 and pu_F2, reached through run("pu_c2"), plus
		// pu_IN3 from pu_F2's expression.
		assertEquals(6, project.getAllVariables().size());
		assertEquals(new java.util.HashSet(Arrays.asList(new String[] { "pu_IN2", "pu_IN3" })), project.getInputVariables().keySet());
		assertEquals(new java.util.HashSet(Arrays.asList(new String[] { "pu_OUT", "pu_OUT2" })), project.getOutputVariables().keySet());
	}

	@Test
	public void syntaxChecks() throws Exception {
		ProjectUtil.syntaxCheck("A = 1; B = A + 2;");
		ProjectUtil.syntaxCheckSql("select v from t where k = '${A}'");
		ProjectUtil.strictSyntaxCheck("round(1.25, 1)");
		// Each bad text goes to the checker with the same index. Only strictSyntaxCheck is given
		// the unknown function nosuch, while it accepts round.
		String[] bad = { "A = (1 +", "select '${A +'", "nosuch(1)" };
		for (int i = 0; i < bad.length; i++) {
			try {
				if (i == 0)
					ProjectUtil.syntaxCheck(bad[i]);
				else if (i == 1)
					ProjectUtil.syntaxCheckSql(bad[i]);
				else
					ProjectUtil.strictSyntaxCheck(bad[i]);
				fail(bad[i]);
			} catch (ELException e) {
			}
		}
	}

	@Test
	public void unknownNamesAndFailingRulesGiveELException() throws Exception {
		String[] keys = { "pu_none1", "pu_none2", "pu_none3", "pu_none4", "pu_none5", "pu_none6", "pu_none7" };
		for (int i = 0; i < keys.length; i++) {
			try {
				switch (i) {
				case 0: ProjectUtil.runProjectByName(keys[i], null); break;
				case 1: ProjectUtil.runProject(keys[i], null); break;
				case 2: ProjectUtil.runLibraryByName(keys[i], null); break;
				case 3: ProjectUtil.runLibrary(keys[i], null); break;
				case 4: ProjectUtil.runRuleByName(keys[i], null); break;
				case 5: ProjectUtil.runRule(keys[i], null); break;
				default: ProjectUtil.runFormula(keys[i], null);
				}
				fail(keys[i]);
			} catch (ELException e) {
				// Distinct keys make sure each message names the lookup that failed.
				assertTrue(e.getMessage(), e.getMessage().indexOf(keys[i]) >= 0);
			}
		}
		try {
			ProjectUtil.runLibraryByName("pu_libBad", null);
			fail();
		} catch (ELException e) {
			// 1 / 'abc' fails inside pu_bad, and the message must begin with the library and rule
			// where it happened.
			assertTrue(e.getMessage(), e.getMessage().startsWith("计算规则出错，位于库[pu_libBad]，规则[pu_bad]"));
		}
	}
}
