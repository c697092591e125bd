/*
 * Runs and compiles rule scripts grouped into libraries. The run methods walk every library in
 * array order and every rule inside it, evaluate each rule's script and store the result on the
 * rule, and can notify a callback before and after each rule. While a run is in progress the
 * project sits in an inheritable thread-local, so the static built-in functions can reach it
 * through getCurrentProject. The built-ins are registered in a static name-to-Method table that
 * resolveFunction reads. compile() walks the same rules and also compiles any rule that a script
 * names through run or call.
 */
package com.veltarex.rule;

import com.veltarex.el.ELException;
import com.veltarex.el.ExpressionEvaluatorImpl;
import com.veltarex.el.FunctionInvocation;
import com.veltarex.el.NamedValue;
import com.veltarex.el.StringLiteral;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;

/**
 * Both run and compile cast each libraries entry to Library and each rule entry to Rule, so an
 * element of another type fails with ClassCastException.
 */
public class Project extends ProjectBase {
	private static Log log = LogFactory.getLog(Project.class.getName());

	private String id;

	/**
	 * Must be non-null before run, runOnce or compile, because every loop reads libraries.length.
	 */
	private Object[] libraries;

	private String name;

	private String description;

	private String author;

	/**
	 * Wall-clock milliseconds of the latest run or runOnce, written in the finally block so failed
	 * runs are timed as well; 2500 ms is logged as 2.5 seconds.
	 */
	private long runtime;

	/**
	 * Set at the start of each run and reset to null in its finally block; because it is
	 * inheritable, threads created during a run see the same project, while outside a run
	 * getCurrentProject returns null.
	 */
	public static InheritableThreadLocal currentProject = new InheritableThreadLocal();

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		this.id = newId;
	}

	public Object[] getLibraries() {
		return libraries;
	}

	public void setLibraries(Object[] newLibraries) {
		this.libraries = newLibraries;
	}

	/**
	 * Callback of the latest run; the field is never reset, so it stays on the instance after the
	 * run ends.
	 */
	RunCallback rcb = null;

	public void run() throws ELException {
		run(null);
	}

	public static Project getCurrentProject() {
		return (Project) currentProject.get();
	}

	/**
	 * The project is published in the thread-local before initialize() and before any rule is
	 * evaluated, so built-ins called from scripts can find it. The first ELException stops the
	 * whole run, and the rules after it are not evaluated.
	 */
	public void run(RunCallback rcb) throws ELException {
		long start = System.currentTimeMillis();
		long finish = 0;
		setVariableManager(VariableManager.SINGLETION);
		this.rcb = rcb;
		currentProject.set(this);
		initialize();
		try {
			for (int i = 0; i < libraries.length; i++) {
				Library library = (Library) libraries[i];

				Object[] rules = library.getRules();
				for (int j = 0; j < rules.length; j++) {
					Rule rule = (Rule) rules[j];
					// Clearing the value first means a rule whose evaluation throws is left
					// holding null, not the result of an earlier run.
					rule.setValue(null);

					if (rcb != null) {
						rcb.beforeRun(this, library, rule);
						log.debug("==>正在运行规则" + rule.getName());

					}
					try {
						rule.setValue(evaluate(rule.getRule()));
					} catch (ELException e) {
						e.fillInStackTrace();
						// The new exception carries the library name, the rule name and the
						// original message, but not the original exception as its cause, so only
						// that message survives.
						throw new ELException("计算规则出错，位于库[" + library.getName()
								+ "]，规则[" + rule.getName() + "]，错误信息:"
								+ e.getMessage());
					}

					if (rcb != null) {
						log.debug("<==结束运行规则" + rule.getName());
						rcb.afterRun(this, library, rule);
					}
				}
			}
		} catch (ELException e2) {
			throw e2;
		} finally {
			// This runs on success and on failure alike, so the connection is closed and later
			// calls on this thread see no current project.
			closeConnection();
			currentProject.set(null);
			finish = System.currentTimeMillis();
			runtime = finish - start;
			log.info("计算工程[" + this.name + "]耗时: "
					+ String.valueOf((float) runtime / 1000) + "秒");
		}
	}

	/**
	 * Works like run, except that initialize2(inputs) is called before every rule, so each rule
	 * starts from the same input map; with no rules at all it is never called.
	 */
	public void runOnce(RunCallback rcb, Map inputs) throws ELException {
		long start = System.currentTimeMillis();
		long finish = 0;
		setVariableManager(VariableManager.SINGLETION);
		this.rcb = rcb;
		currentProject.set(this);
		initialize();
		try {
			for (int i = 0; i < libraries.length; i++) {
				Library library = (Library) libraries[i];

				Object[] rules = library.getRules();
				for (int j = 0; j < rules.length; j++) {
					initialize2(inputs);

					Rule rule = (Rule) rules[j];
					rule.setValue(null);

					if (rcb != null) {
						rcb.beforeRun(this, library, rule);
						log.debug("==>正在运行规则" + rule.getName());
					}
					try {
						rule.setValue(evaluate(rule.getRule()));
					} catch (ELException e) {
						e.fillInStackTrace();
						throw new ELException("计算规则出错，位于库[" + library.getName()
								+ "]，规则[" + rule.getName() + "]，错误信息:"
								+ e.getMessage());
					}

					if (rcb != null) {
						log.debug("<==结束运行规则" + rule.getName());
						rcb.afterRun(this, library, rule);
					}
				}
			}
		} catch (ELException e2) {
			throw e2;
		} finally {
			closeConnection();
			currentProject.set(null);
			finish = System.currentTimeMillis();
			runtime = finish - start;
			log.info("计算工程[" + this.name + "]耗时: "
					+ String.valueOf((float) runtime / 1000) + "秒");
		}
	}

	/**
	 * Rules take maps in overall order across libraries, not per library. Maps left over once
	 * every rule has run are ignored, and an empty list leaves inputs null, so initialize2(null)
	 * is called for every rule.
	 */
	public void runOnce(RunCallback rcb, List input_maps) throws ELException {
		long start = System.currentTimeMillis();
		long finish = 0;
		setVariableManager(VariableManager.SINGLETION);
		this.rcb = rcb;
		currentProject.set(this);
		initialize();
		try {
			Map inputs = null;
			Iterator intor = input_maps.iterator();
			for (int i = 0; i < libraries.length; i++) {
				Library library = (Library) libraries[i];

				Object[] rules = library.getRules();
				for (int j = 0; j < rules.length; j++) {
					// once the list is exhausted, the last inputs are reused
					if (intor.hasNext()) {
						inputs = (Map) intor.next();
					}

					initialize2(inputs);

					Rule rule = (Rule) rules[j];
					rule.setValue(null);

					if (rcb != null) {
						rcb.beforeRun(this, library, rule);
						log.debug("==>正在运行规则" + rule.getName());
					}
					try {
						rule.setValue(evaluate(rule.getRule()));
					} catch (ELException e) {
						e.fillInStackTrace();
						throw new ELException("计算规则出错，位于库[" + library.getName()
								+ "]，规则[" + rule.getName() + "]，错误信息:"
								+ e.getMessage());
					}

					if (rcb != null) {
						log.debug("<==结束运行规则" + rule.getName());
						rcb.afterRun(this, library, rule);
					}
				}
			}
		} catch (ELException e2) {
			throw e2;
		} finally {
			closeConnection();
			currentProject.set(null);
			finish = System.currentTimeMillis();
			runtime = finish - start;
			log.info("计算工程[" + this.name + "]耗时: "
					+ String.valueOf((float) runtime / 1000) + "秒");
		}
	}

	public long getRuntime() {
		return runtime;
	}

	public void setRuntime(long newRuntime) {
		this.runtime = newRuntime;
	}

	/**
	 * Static and shared by every Project instance: it maps a script function name to the Method
	 * that implements it, and the static initializer fills it.
	 */
	static HashMap methodMap = null;

	/**
	 * Help text keyed by function name; only regiesterMethodWithHelp writes to it.
	 */
	static HashMap methodHelpMap = null;

	/**
	 * The prefix is ignored, so lookup uses the name alone and returns null for a name that was
	 * never registered; each call also prints the name to standard error.
	 */
	public Method resolveFunction(String prefix, String name) {
		System.err.println("解析方法[" + name + "]");
		Method method = (Method) methodMap.get(name);
		return method;
	}

	/**
	 * A null method is silently ignored, and registering a name that already exists replaces the
	 * earlier entry.
	 */
	public static void regiesterMethod(String name, Method method) {
		if (method != null) {
			methodMap.put(name, method);
		}
	}

	/**
	 * Class.getMethod finds only public methods whose parameter types match exactly, and it throws
	 * NoSuchMethodException instead of returning null, so a bad name or signature propagates to
	 * the caller.
	 */
	public static void regiesterMethod(String name, String methodName,
			Class clazz, Class[] paramTypes) throws Exception {
		System.err.println("正在注册函数[" + methodName + "]");
		Method method = clazz.getMethod(methodName, paramTypes);
		if (method != null) {
			System.err.println("注册函数[" + methodName + "]到[" + name + "]");
			methodMap.put(name, method);
		}
	}

	/**
	 * Help is stored only after registration succeeds, so a failed lookup leaves no help entry
	 * behind.
	 */
	public static void regiesterMethodWithHelp(String name, String methodName,
			Class clazz, Class[] paramTypes, String help) throws Exception {
		regiesterMethod(name, methodName, clazz, paramTypes);
		methodHelpMap.put(name, help);
	}

	/**
	 * Replacing the map removes every built-in, including those from the static initializer;
	 * methodHelpMap is left as it was.
	 */
	public static void clearMethods() {
		methodMap = new HashMap();
	}

	public static void removeMethod(String name) {
		methodMap.remove(name);
	}

	/**
	 * Any lookup failure is swallowed and reported as a null return.
	 */
	public static Method getMethod(String name, Class clazz, Class[] paramTypes) {
		Method method = null;
		try {
			method = clazz.getMethod(name, paramTypes);
		} catch (Exception e) {
		}
		return method;
	}

	/**
	 * Each call loads the rule by name through ruleDao, which compile() assigns, and evaluates it
	 * with this project's evaluator. The result is stored only on the freshly built Rule, and the
	 * method returns nothing; Hibernate lookup failures are turned into ELException.
	 */
	public void f_runRule(String name) throws ELException {
		try {
			RulePO ruledata = ruleDao._findByName(name);
			Rule rule = RuleDAO.createRule(ruledata);
			rule.setValue(null);
			try {
				rule.setValue(evaluate(rule.getRule()));
			} catch (ELException e) {
				e.fillInStackTrace();
				throw new ELException("调用规则[" + name + "]出错，错误信息:"
						+ e.getMessage());
			}
		} catch (HibernateException e1) {
			throw new ELException("查找调用规则[" + name + "]出错，错误信息:"
					+ e1.getMessage());
		}

	}

	/**
	 * Static wrapper that is bound to run and call in the function table; it delegates to the
	 * project of the run on the current thread.
	 */
	public static void fs_runRule(String name) throws ELException {
		Project project = getCurrentProject();
		project.f_runRule(name);
	}

	/**
	 * Integer and Long come back unchanged because they have no fraction. BigDecimal.valueOf goes
	 * through Double.toString, so 2.675 at degree 2 becomes 2.675 and then rounds to 2.68. HALF_UP
	 * rounds ties away from zero, so -2.5 at degree 0 gives -3.0. A negative degree rounds to the
	 * left of the point: 1234.5 at degree -2 gives 1200.0.
	 */
	public static Object f_round(Object value, Integer degree1)
			throws ELException {
		int degree = degree1.intValue();
		try {
			if (value instanceof Integer) {
				return value;
			} else if (value instanceof Long) {
				return value;
			} else if (value instanceof Double) {
				Double doubleValue = (Double) value;
				BigDecimal dec = BigDecimal.valueOf(doubleValue.doubleValue());
				dec = dec.setScale(degree, BigDecimal.ROUND_HALF_UP);
				return new Double(dec.doubleValue());
			} else if (value instanceof Float) {
				Float val = (Float) value;
				// Going through Float.toString keeps the float's short decimal form instead of its
				// longer binary expansion; the result is widened to Double.
				BigDecimal dec = new BigDecimal(val.toString());
				dec = dec.setScale(degree, BigDecimal.ROUND_HALF_UP);
				return new Double(dec.doubleValue());
			} else if (value instanceof String) {
				Double val = null;
				try {
					val = Double.valueOf((String) value);
				} catch (Throwable t) {
					throw new ELException("[" + value + "]不能转换到浮点数");
				}
				BigDecimal dec = BigDecimal.valueOf(val.doubleValue());
				dec = dec.setScale(degree, BigDecimal.ROUND_HALF_UP);
				return new Double(dec.doubleValue());
			} else {
				throw new ELException("对象不能进行四舍五入运算");
			}
		} catch (ArithmeticException ae) {
			throw new ELException("四舍五入" + value + ", 保留" + degree + "位小数出错");
		}
	}

	/**
	 * ROUND_FLOOR moves toward negative infinity: 1.239 at degree 1 gives 1.2, and -1.234 at
	 * degree 1 gives -1.3. The type handling is the same as in f_round.
	 */
	public static Object f_floor(Object value, Integer degree1)
			throws ELException {
		int degree = degree1.intValue();
		try {
			if (value instanceof Integer) {
				return value;
			} else if (value instanceof Long) {
				return value;
			} else if (value instanceof Double) {
				Double doubleValue = (Double) value;
				BigDecimal dec = BigDecimal.valueOf(doubleValue.doubleValue());
				dec = dec.setScale(degree, BigDecimal.ROUND_FLOOR);
				return new Double(dec.doubleValue());
			} else if (value instanceof Float) {
				Float val = (Float) value;
				BigDecimal dec = new BigDecimal(val.toString());
				dec = dec.setScale(degree, BigDecimal.ROUND_FLOOR);
				return new Double(dec.doubleValue());
			} else if (value instanceof String) {
				Double val = null;
				try {
					val = Double.valueOf((String) value);
				} catch (Throwable t) {
					throw new ELException("[" + value + "]不能转换到浮点数");
				}
				BigDecimal dec = BigDecimal.valueOf(val.doubleValue());
				dec = dec.setScale(degree, BigDecimal.ROUND_FLOOR);
				return new Double(dec.doubleValue());
			} else {
				throw new ELException("对象不能进行舍入运算");
			}
		} catch (ArithmeticException ae) {
			throw new ELException("舍入" + value + ", 保留" + degree + "位小数出错");
		}
	}

	/**
	 * ROUND_CEILING moves toward positive infinity: 1.231 at degree 2 gives 1.24, and -1.239 at
	 * degree 2 gives -1.23. The type handling is the same as in f_round.
	 */
	public static Object f_ceil(Object value, Integer degree1)
			throws ELException {
		int degree = degree1.intValue();
		try {
			if (value instanceof Integer) {
				return value;
			} else if (value instanceof Long) {
				return value;
			} else if (value instanceof Double) {
				Double doubleValue = (Double) value;
				BigDecimal dec = BigDecimal.valueOf(doubleValue.doubleValue());
				dec = dec.setScale(degree, BigDecimal.ROUND_CEILING);
				return new Double(dec.doubleValue());
			} else if (value instanceof Float) {
				Float val = (Float) value;
				BigDecimal dec = new BigDecimal(val.toString());
				dec = dec.setScale(degree, BigDecimal.ROUND_CEILING);
				return new Double(dec.doubleValue());
			} else if (value instanceof String) {
				Double val = null;
				try {
					val = Double.valueOf((String) value);
				} catch (Throwable t) {
					throw new ELException("[" + value + "]不能转换到浮点数");
				}
				BigDecimal dec = BigDecimal.valueOf(val.doubleValue());
				dec = dec.setScale(degree, BigDecimal.ROUND_CEILING);
				return new Double(dec.doubleValue());
			} else {
				throw new ELException("对象不能进行进位舍入运算");
			}
		} catch (ArithmeticException ae) {
			throw new ELException("进位舍入" + value + ", 保留" + degree + "位小数出错");
		}
	}

	/**
	 * Integer stays Integer, Long stays Long, and Float is widened to Double.
	 */
	public static Object f_abs(Object value) throws ELException {
		try {
			if (value instanceof Integer) {
				int val = ((Integer) value).intValue();
				return new Integer(Math.abs(val));
			} else if (value instanceof Long) {
				long val = ((Long) value).longValue();
				return new Long(Math.abs(val));
			} else if (value instanceof Double) {
				Double doubleValue = (Double) value;
				return new Double(Math.abs(doubleValue.doubleValue()));
			} else if (value instanceof Float) {
				Float floatValue = (Float) value;
				return new Double(Math.abs(floatValue.floatValue()));
			} else if (value instanceof String) {
				// The parse depends on the default locale and reads only the leading number, so
				// "12abc" gives 12. NumberFormat returns a Long when the value is whole and fits,
				// so "-7" gives Long 7 while "-2.5" gives Double 2.5.
				NumberFormat nf = NumberFormat.getNumberInstance();
				Number num = null;
				try {
					num = nf.parse((String) value);
				} catch (Throwable t) {
					throw new ELException("[" + value + "]不能转换到数字");
				}
				if (num instanceof Double || num instanceof Float) {
					return new Double(Math.abs(num.doubleValue()));
				} else {
					return new Long(Math.abs(num.longValue()));
				}
			} else {
				throw new ELException("对象不能进行绝对值运算");
			}
		} catch (ArithmeticException ae) {
			throw new ELException("对" + value + "求绝对值出错");
		}
	}

	/**
	 * A null value becomes the text "null".
	 */
	public static Object f_string(Object value) {
		return String.valueOf(value);
	}

	/**
	 * Both branches append the value's String.valueOf text, so concat(1, "a") gives "1a" and a
	 * null operand is appended as "null".
	 */
	public static Object f_concat(Object left, Object right) {
		StringBuffer buf = new StringBuffer();
		if (left instanceof Integer || left instanceof Long
				|| left instanceof Float || left instanceof Double
				|| left instanceof BigInteger || left instanceof BigDecimal) {
			buf.append(f_string(left));
		} else {
			buf.append(left);
		}
		if (right instanceof Integer || right instanceof Long
				|| right instanceof Float || right instanceof Double
				|| right instanceof BigInteger || right instanceof BigDecimal) {
			buf.append(f_string(right));
		} else {
			buf.append(right);
		}
		return buf.toString();
	}

	/**
	 * A null argument returns null without evaluating anything; any other value is turned into
	 * text and evaluated in the running project.
	 */
	public static Object f_eval(Object code) throws ELException {
		if (code == null)
			return null;
		Project project = getCurrentProject();
		return project.evaluate(String.valueOf(code));
	}

	/**
	 * The SQL text is evaluated into sqlstr, with params handed along, and that same list is then
	 * passed to getSqlValue. Any Exception, including having no current project, returns defval
	 * instead of failing the rule.
	 */
	public static Object f_sql_value(Object sql, Object defval)
			throws ELException {
		try {
			Project project = getCurrentProject();
			List params = new ArrayList();
			String sqlstr = project.evaluateSql(String.valueOf(sql), params);
			return project.getSqlValue(sqlstr, params);
		} catch (Exception e) {
			return defval;
		}
	}

	/**
	 * Unlike f_sql_value there is no fallback value, so every failure reaches the calling script.
	 */
	public static Object f_sql_result(Object sql) throws ELException {
		Project project = getCurrentProject();
		List params = new ArrayList();
		String sqlstr = project.evaluateSql(String.valueOf(sql), params);
		return project.getSqlResultSet(sqlstr, params);
	}

	/**
	 * The argument is a comma-separated list of names, each trimmed, so "a, b" declares "a" and
	 * "b". Each name reuses the variable that VariableManager.SINGLETION already holds or else
	 * creates a new one, marks it DATA_INPUT and adds it to the project. A value supplied in the
	 * project inputs is copied into the value map, and the variable's default becomes that map
	 * entry, which is null when nothing was supplied.
	 */
	public static void f_set_type_in(Object var) throws ELException {
		Project project = getCurrentProject();
		if (var == null)
			return;
		String line = String.valueOf(var);
		String[] names = line.split(",");
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			Variable variable = VariableManager.SINGLETION.findByName(name);
			if (variable == null) {
				variable = VariableManager.createVariable(0);
			}
			variable.setName(name);
			variable.setType(Variable.DATA_INPUT);
			project.addLocalVariable(variable);

			if (project.getInputs().containsKey(name)) {
				Object value = project.getInputs().get(name);
				project.getValueMap().put(name, value);
			}
			variable.setDefault(project.getValueMap().get(name));
		}

	}

	/**
	 * Same name parsing and variable reuse as f_set_type_in, but the default is always cleared to
	 * null and the value map is left untouched.
	 */
	public static void f_set_type(Object var, int type) throws ELException {

		Project project = getCurrentProject();
		if (var == null)
			return;
		String line = String.valueOf(var);
		String[] names = line.split(",");
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			Variable variable = VariableManager.SINGLETION.findByName(name);
			if (variable == null) {
				variable = VariableManager.createVariable(0);
			}
			variable.setName(name);
			variable.setType(type);
			variable.setDefault(null);
			project.addLocalVariable(variable);
		}
	}

	public static void f_set_out(Object var) throws ELException {
		f_set_type(var, Variable.DATA_OUTPUT);
	}

	public static void f_set_in(Object var) throws ELException {
		f_set_type_in(var);
	}

	public static void f_set_inout(Object var) throws ELException {
		f_set_type(var, Variable.DATA_INPUT_AND_OUTPUT);
	}

	// Registers the built-in functions available to rule scripts
	static {
		// Each implementation is registered under an English name and a Chinese alias that share
		// the same Method. If any lookup fails, the RuntimeException aborts class initialization,
		// so Project cannot be loaded at all.
		try {
			// Both maps must exist before the first regiesterMethod call, which writes into
			// methodMap.
			methodMap = new HashMap();
			methodHelpMap = new HashMap();
			regiesterMethod("run", "fs_runRule", Project.class,
					new Class[] { String.class });
			regiesterMethod("运行", "fs_runRule", Project.class,
					new Class[] { String.class });
			regiesterMethod("call", "fs_runRule", Project.class,
					new Class[] { String.class });
			regiesterMethod("调用", "fs_runRule", Project.class,
					new Class[] { String.class });

			regiesterMethod("abs", "f_abs", Project.class,
					new Class[] { Object.class });

			regiesterMethod("round", "f_round", Project.class,
					new Class[] { Object.class,
								  Integer.class });

			regiesterMethod("floor", "f_floor", Project.class,
					new Class[] { Object.class,
					 			  Integer.class });
			regiesterMethod("ceil", "f_ceil", Project.class,
					new Class[] { Object.class,
							      Integer.class });

			regiesterMethod("string", "f_string", Project.class,
					new Class[] { Object.class });
			regiesterMethod("concat", "f_concat", Project.class,
					new Class[] { Object.class,
 								  Object.class });

			regiesterMethod("查询", "f_sql_value", Project.class,
					new Class[] { Object.class,
	 							  Object.class });
			regiesterMethod("sql", "f_sql_value", Project.class,
					new Class[] { Object.class,
	 							  Object.class });
			regiesterMethod("sqlc", "f_sql_result", Project.class,
					new Class[] { Object.class });
			regiesterMethod("查找", "f_sql_result", Project.class,
					new Class[] { Object.class });
			regiesterMethod("eval", "f_eval", Project.class,
					new Class[] { Object.class });
			regiesterMethod("执行", "f_eval", Project.class,
					new Class[] { Object.class });

			regiesterMethod("输入", "f_set_in", Project.class,
					new Class[] { Object.class });
			regiesterMethod("input", "f_set_in", Project.class,
					new Class[] { Object.class });
			regiesterMethod("输出", "f_set_out", Project.class,
					new Class[] { Object.class });
			regiesterMethod("output", "f_set_out", Project.class,
					new Class[] { Object.class });
			regiesterMethod("输入输出", "f_set_inout", Project.class,
					new Class[] { Object.class });
			regiesterMethod("inout", "f_set_inout", Project.class,
					new Class[] { Object.class });
		} catch (Exception e) {
			throw new RuntimeException("初始化函数列表失败!");
		}
	}

	/**
	 * Loads the named rule and compiles its script, which in turn follows that script's own run or
	 * call references; Hibernate lookup failures become ELException.
	 */
	protected void compileRule(String name) throws ELException {
		try {
			RulePO ruledata = ruleDao._findByName(name);
			Rule rule = RuleDAO.createRule(ruledata);
			compile(rule.getRule());
		} catch (HibernateException e1) {
			throw new ELException("查找调用规则[" + name + "]出错，错误信息:"
					+ e1.getMessage());
		}

	}

	/**
	 * After compiling the script, every function invocation it contains is checked. Any prefix is
	 * stripped, so "x:call" is treated as "call". For run and call, under either name, the first
	 * argument names the rule to compile next: a string literal gives its text, and a bare name
	 * such as run(taxRule) gives "taxRule".
	 */
	protected void compile(String script) throws ELException {
		_compile_(script);
		String localName;
		List functions = evaluator.getFunctions();
		_getAllVariables_();
		Iterator it = functions.iterator();
		while (it.hasNext()) {
			FunctionInvocation func = (FunctionInvocation) it.next();
			String functionName = func.getFunctionName();
			localName = null;
			int index = functionName.indexOf(':');
			if (index == -1) {
				localName = functionName;
			} else {
				localName = functionName.substring(index + 1);
			}
			String ruleName = null;
			if ("run".equals(localName) || "call".equals(localName)
					|| "调用".equals(localName) || "运行".equals(localName)) {
				Object param1 = func.getArgumentList().get(0);
				if (param1 instanceof StringLiteral) {
					ruleName = (String) ((StringLiteral) param1).getValue();
				} else {
					ruleName = ((NamedValue) param1).getName();
				}
				compileRule(ruleName);
			}
		}
	}

	/**
	 * Resets the three variable maps, creates the DAO used by f_runRule and compileRule, and
	 * builds a new evaluator before compiling every rule of every library in array order. The
	 * connection is closed even when compilation fails.
	 */
	public void compile() throws ELException {

		this.varAll = new HashMap();
		this.varInputs = new HashMap();
		this.varOutputs = new HashMap();

		this.ruleDao = new RuleDAO();

		try {
			setVariableManager(VariableManager.SINGLETION);
			evaluator = new ExpressionEvaluatorImpl(true);

			for (int i = 0; i < libraries.length; i++) {
				Library library = (Library) libraries[i];
				Object[] rules = library.getRules();
				for (int j = 0; j < rules.length; j++) {
					Rule rule = (Rule) rules[j];
					compile(rule.getRule());
				}
			}
		} finally {
			closeConnection();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String newAuthor) {
		author = newAuthor;
	}
}
