package com.veltarex.rule;

import com.veltarex.el.ELException;
import com.veltarex.el.ExpressionEvaluatorImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工程 规则引擎的入口类
 */
public class ProjectUtil {
	private static Log log = LogFactory.getLog(ProjectUtil.class.getName());
	/**
	 * Variable direction selectors: -1 inputs, 0 all, 1 outputs.
	 */
	public static final int INPUT_VARIABLE = - 1;
	public static final int ALL_VARIABLE = 0;
	public static final int OUTPUT_VARIABLE = 1;

	/**
	 * Name of the scratch variable that runFormula assigns the formula result to and reads back
	 * from the value map.
	 */
	private static final String VAR = "系统内部临时变量";

	/**
	 * 根据工程名称获取工程（PO原型）
	 * @param name 工程名称
	 * @return
	 * @throws ELException
	 */
	public static Project getProjectByName(String name) throws ELException {
		ProjectDAO dao = new ProjectDAO();
		Project project = null;			
		try {
			// 查找工程
			ProjectPO data = dao.findByName(name);
			// 新建工程对象
			project = ProjectDAO.createProject(data);
		} catch (Exception ex) {			
			// Every lookup failure, including a missing record, is rethrown as ELException
			// carrying the key and the original message; the cause itself is not attached.
			ex.fillInStackTrace();
			throw new ELException("查找工程[" + name + "]出错，错误信息:" + ex.getMessage());
		}
		return project;
	}	

	/**
	 * 根据主键获取工程（PO原型）
	 * @param projectid 工程主键
	 * @return
	 * @throws ELException
	 */
	public static Project getProject(String projectid) throws ELException {
		ProjectDAO dao = new ProjectDAO();
		Project project = null;
		try {
			// 查找工程
			ProjectPO data = dao.findById(projectid);
			// 新建工程对象
			project = ProjectDAO.createProject(data);
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找工程[" + projectid + "]出错，错误信息:" + ex.getMessage());
		}
		return project;
	}

	/**
	 * 根据名称运行工程<br>
	 * 如果有其它系统参数(例如：IP，用户，操作员等)，可以放在输入参数map中
	 * @param name
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runProjectByName(String name, Map inputs)
			throws ELException {
		return runProjectByName(name, inputs, null);
	}	
	
	/**
	 * 根据名称运行工程<br>
	 * 如果有其它系统参数(例如：IP，用户，操作员等)，可以放在输入参数map中
	 * @param name
	 * @param rcb 计算完一个规则后的回调接口
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runProjectByName(String name, Map inputs, RunCallback rcb) throws ELException {
		// 查找工程
		Project project = getProjectByName(name);		
		// 设置输入输出
		project.setInputs(inputs);
		// 运行工程
		project.run(rcb);
		return project;
	}

	/**
	 * 根据主键运行工程<br>
	 * 如果有其它系统参数(例如：IP，用户，操作员等)，可以放在输入参数map中
	 * @param projectid 工程主键
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runProject(String projectid, Map inputs)
			throws ELException {
		return runProject(projectid, inputs, null);
	}

	/**
	 * 根据主键运行工程<br>
	 * 如果有其它系统参数(例如：IP，用户，操作员等)，可以放在输入参数map中
	 * @param projectid 工程主键
	 * @param rcb 计算完一个规则后的回调接口
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runProject(String projectid, Map inputs,
			RunCallback rcb) throws ELException {
		// 查找工程
		Project project = getProject(projectid);		
		// 设置输入输出
		project.setInputs(inputs);
		// 运行工程
		project.run(rcb);
		return project;
	}
	
	/**
	 * 根据主键获取一个仅仅包含一个规则库的工程(PO原型)
	 * @param libraryid 规则库主键
	 * @return
	 * @throws ELException
	 */
	public static Project getProjectByLibrary(String libraryid)
			throws ELException {
		LibraryDAO dao = new LibraryDAO();
		Library library = null;
		try {
			// 查找规则库
			LibraryPO data = dao.findById(libraryid);
			// 新建规则库
			library = LibraryDAO.createLibrary(data);
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则库[" + libraryid + "]出错，错误信息:"
					+ ex.getMessage());
		}
		// Wraps the single library in a fresh project so it can be run through the same entry
		// points as a stored project.
		Project project = new Project();
		Object[] libraries = { library };
		project.setLibraries(libraries);
		return project;
	}

	/**
	 * 根据名称获取一个仅仅包含一个规则库的工程(PO原型)
	 * @param libraryName 规则库名称
	 * @return
	 * @throws ELException
	 */
	public static Project getProjectByLibraryName(String libraryName)
			throws ELException {
		LibraryDAO dao = new LibraryDAO();
		Library library = null;
		try {
			// 查找规则库
			LibraryPO data = dao.findByName(libraryName);
			// 新建规则库
			library = LibraryDAO.createLibrary(data);
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则库[" + libraryName + "]出错，错误信息:"
					+ ex.getMessage());
		}
		Project project = new Project();
		Object[] libraries = { library };
		project.setLibraries(libraries);
		return project;
	}

	/**
	 * 根据主键运行一个规则库
	 * @param libraryid 规则库主键
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runLibrary(String libraryid, Map inputs)
			throws ELException {
		return runLibrary(libraryid, inputs, null);
	}

	/**
	 * 根据主键运行一个规则库
	 * @param libraryid 规则库主键
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runLibrary(String libraryid, Map inputs,
			RunCallback rcb) throws ELException {
		// 查找规则库
		Project project = getProjectByLibrary(libraryid);
		// 设置输入输出
		project.setInputs(inputs);
		// 运行规则库
		project.run(rcb);
		return project;
	}

	/**
	 * 根据名称运行一个规则库
	 * @param name 规则库名称
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runLibraryByName(String name, Map inputs)
			throws ELException {
		return runLibraryByName(name, inputs, null);
	}

	/**
	 * 根据名称运行一个规则库
	 * @param name 规则库名称
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runLibraryByName(String name, Map inputs,
			RunCallback rcb) throws ELException {
		// 查找规则库
		Project project = getProjectByLibraryName(name);
		// 设置输入输出
		project.setInputs(inputs);
		// 运行规则库
		project.run(rcb);
		return project;
	}

	/**
	 * 根据规则名称获取工程(PO原型)
	 * @param name 规则名称
	 * @return
	 * @throws ELException
	 */
	public static Project getProjectByRuleName(String name) throws ELException {
		RuleDAO dao = new RuleDAO();
		Rule rule = null;
		try {
			// 查找规则
			RulePO data = dao.findByName(name);
			// Debug output to standard out on every lookup by rule name.
			System.out.println("dbg:data.getRule:" + data.getRule());
			System.out.println("dbg:data.getId:" + data.getId());
			System.out.println("dbg:data.getCrule:" + data.getCrule());

			// 新建规则
			rule = RuleDAO.createRule(data);

		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则[" + name + "]出错，错误信息:"
					+ ex.getMessage());
		}
		// A single rule is run by placing it alone in a temporary library inside a temporary
		// project.
		Project project = new Project();
		Library library = new Library();
		library.setName("系统内部临时库");
		Object[] rules = {rule};		
		library.setRules(rules);
		Object libraries[] = {library};				
		project.setLibraries(libraries);
		
		return project;
	}

	/**
	 * 根据主键获取工程(PO原型)
	 * @param ruleid 规则主键
	 * @return
	 * @throws ELException
	 */
	public static Project getProjectByRule(String ruleid) throws ELException {
		RuleDAO dao = new RuleDAO();
		Rule rule = null;
		try {
			// 查找规则
			RulePO data = dao.findById(ruleid);
			// 新建规则
			rule = RuleDAO.createRule(data);
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则[" + ruleid + "]出错，错误信息:"
					+ ex.getMessage());
		}
		Project project = new Project();
		Library library = new Library();
		library.setName("系统内部临时库");
		Object[] rules = {rule};		
		library.setRules(rules);
		Object libraries[] = {library};				
		project.setLibraries(libraries);
		return project;
	}
	
	/**
	 * 根据PO获取工程(PO原型)
	 * @param data 规则PO
	 * @return
	 * @throws ELException
	 */
	public static Project getProjectByRulePO(RulePO data) throws ELException {
					
			// 新建规则
			Rule rule =new Rule();
			rule.setName(data.getName());
			rule.setRule(data.getRule());
			rule.setId(data.getId());
			
		Project project = new Project();
		Library library = new Library();
		library.setName("系统内部临时库");
		Object[] rules = {rule};		
		library.setRules(rules);
		Object libraries[] = {library};				
		project.setLibraries(libraries);
		return project;
	}

	
	/**
	 * All names are looked up inside one read transaction, which is always closed in the finally
	 * block. The first name that fails aborts the whole call, and the message names that rule.
	 * Rules keep the iteration order of the collection; an empty collection yields a library with
	 * no rules.
	 */
	protected static Project getProjectByRuleNames(Collection names) throws ELException {
		RuleDAO dao = new RuleDAO();
		List rules = new ArrayList();
		Rule rule = null;
		String name = null;
		
		try {
			dao.beginTransaction(false);
			Iterator it = names.iterator();
			while (it.hasNext()) {
				name = (String)it.next();
				// 查找规则
				RulePO data = dao._findByName(name);
				// 新建规则
				rule = RuleDAO.createRule(data);
				// 收入集合
				rules.add(rule);
			}
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则[" + name + "]出错，错误信息:"
					+ ex.getMessage());			
		} finally {
			dao.close();
		}

		Project project = new Project();
		Library library = new Library();
		library.setName("系统内部临时库");
		library.setRules(rules.toArray());
		Object libraries[] = {library};				
		project.setLibraries(libraries);
		return project;
	}
	
	/**
	 * Same as getProjectByRuleNames, but the rules are looked up by primary key.
	 */
	protected static Project getProjectByRules(Collection pks) throws ELException {
		RuleDAO dao = new RuleDAO();
		List rules = new ArrayList();
		Rule rule = null;
		String ruleid = null;
		
		try {
			dao.beginTransaction(false);
			Iterator it = pks.iterator();
			while (it.hasNext()) {
				ruleid = (String)it.next();
				// 查找规则
				RulePO data = dao._findById(ruleid);
				// 新建规则
				rule = RuleDAO.createRule(data);
				// 收入集合
				rules.add(rule);
			}
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则[" + ruleid + "]出错，错误信息:"
					+ ex.getMessage());			
		} finally {
			dao.close();
		}

		Project project = new Project();
		Library library = new Library();
		library.setName("系统内部临时库");
		library.setRules(rules.toArray());
		Object libraries[] = {library};				
		project.setLibraries(libraries);
		return project;
	}

	/**
	 * 执行一个规则集合中的所有规则，可以附带一组输入参数Map表，并且不进行多次循环
	 * @param pks
	 * @param inputs
	 * @param rcb
	 * @return
	 * @throws ELException
	 */
	public static Project runRules(Collection pks, Map inputs, RunCallback rcb)
			throws ELException {
		// 查找工程
		Project project = getProjectByRules(pks);
		// Inputs go straight to runOnce here instead of through setInputs and run.
		project.runOnce(rcb, inputs);
		return project;
	}
	
	/**
	 * 执行一个规则集合中的所有规则，可以附带一组输入参数Map表，并且进行多次循环
	 * @param pks
	 * @param input_maps
	 * @param rcb
	 * @return
	 * @throws ELException
	 */
	public static Project runRules(Collection pks, List input_maps, RunCallback rcb)
	throws ELException {
		// 查找工程
		Project project = getProjectByRules(pks);
		// The list form hands each rule the next input map in turn; once the list runs out, the
		// last map is reused.
		project.runOnce(rcb, input_maps);
		return project;
	}
	
	/**
	 * 执行一个规则集合中的所有规则，可以附带一组输入参数Map表，并且不进行多次循环 <br>
	 * 规则由其名称指定
	 * @param names
	 * @param inputs
	 * @param rcb
	 * @return
	 * @throws ELException
	 */
	public static Project runRulesByName(Collection names, Map inputs, RunCallback rcb)
			throws ELException {
		// 查找工程
		Project project = getProjectByRuleNames(names);
		project.runOnce(rcb, inputs);
		return project;
	}
	
	/**
	 * 执行一个规则集合中的所有规则，可以附带一组输入参数Map表，并且进行多次循环<br>
	 * 规则由其名称指定
	 * @param names
	 * @param input_maps
	 * @param rcb
	 * @return
	 * @throws ELException
	 */
	public static Project runRulesByName(Collection names, List input_maps, RunCallback rcb)
	throws ELException {
		// 查找工程
		Project project = getProjectByRuleNames(names);
		project.runOnce(rcb, input_maps);
		return project;
	}

	/**
	 * 运行一条规则
	 * @param ruleid 规则主键
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runRule(String ruleid, Map inputs)
		throws ELException {
		return runRule(ruleid, inputs, null);
	}
	
	/**
	 * 运行一条规则
	 * @param ruleid 规则主键
	 * @param rcb 计算完一个规则后的回调接口
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Project runRule(String ruleid, Map inputs,
			RunCallback rcb) throws ELException {
		// 查找工程
		Project project = getProjectByRule(ruleid);
		// 设置输入输出
		project.setInputs(inputs);
		// 运行工程
		project.run(rcb);
		return project;
	}
	
	/**
	 * 运行一条规则
	 * @param name
	 * @param inputs
	 * @return
	 * @throws ELException
	 */
	public static Project runRuleByName(String name, Map inputs)
		throws ELException {
		return runRuleByName(name, inputs, null);
	}
	
	/**
	 * 运行一条规则
	 * @param data
	 * @param inputs
	 * @return
	 * @throws ELException
	 */
	public static Project runRuleByPO(RulePO data, Map inputs)
		throws ELException {
		return runRuleByPO(data, inputs, null);
	}
	
	/**
	 * 运行一条规则
	 * @param name
	 * @param inputs
	 * @param rcb
	 * @return
	 * @throws ELException
	 */
	public static Project runRuleByName(String name, Map inputs,
			RunCallback rcb) throws ELException {
		// 查找工程
		Project project = getProjectByRuleName(name);
		// 设置输入输出
		project.setInputs(inputs);
		// 运行工程
		project.run(rcb);
		return project;
	}
	
	/**
	 * 运行一条规则
	 * @param data
	 * @param inputs
	 * @param rcb
	 * @return
	 * @throws ELException
	 */
	public static Project runRuleByPO(RulePO data, Map inputs,
	RunCallback rcb) throws ELException {
	// 查找工程
		Project project = getProjectByRulePO(data);
		// 设置输入输出
		project.setInputs(inputs);
		// 运行工程
		project.run(rcb);
		
		return project;
	}	
	
	/**
	 * 运行一条公式
	 * @param formulaid 公式主键
	 * @param inputs 输入变量，类型是<String,Object>的Map
	 * @return
	 * @throws ELException
	 */
	public static Object runFormula(String formulaid, Map inputs)
			throws ELException {
		FormulaDAO dao = new FormulaDAO();
		String script = "";
		try {
			// 查找公式
			FormulaPO data = dao.findById(formulaid);
			// 生成赋值脚本
			script = VAR + " = " +  data.getName() + "; ";
		} catch (Exception ex) {
			ex.fillInStackTrace();
			throw new ELException("查找规则[" + formulaid + "]出错，错误信息:"
					+ ex.getMessage());
		}
		
		// 计算
		ProjectBase project = new ProjectBase();
		project.setInputs(inputs);
		project.setVariableManager(VariableManager.SINGLETION);
		project.initialize();
		project.evaluate(script);
		// Missing inputs are reported as an error instead of returning a partial result.
		if (! project.canCalculated()) {
			throw new ELException("输入参数不足，无法计算表达式");
		}
		Map valueMap = project.getValueMap();
		return valueMap.get(VAR);
	}
	
	/**
	 * Parses only; nothing is evaluated.
	 */
	public static void syntaxCheck(String expressionString) throws ELException {
		ExpressionEvaluatorImpl evaluator = new ExpressionEvaluatorImpl();
		evaluator.parseExpressionString(expressionString);
	}
	
	public static void syntaxCheckSql(String expressionSql) throws ELException {
		ExpressionEvaluatorImpl evaluator = new ExpressionEvaluatorImpl();
		evaluator.parseExpressionStringMixed(expressionSql);
	}
	
	/**
	 * Evaluates the expression with no inputs, so errors that parsing alone misses also surface;
	 * the connection is closed even on failure.
	 */
	public static void strictSyntaxCheck(String expressionString) throws ELException {
		Project project = new Project();
		try {
			project.setInputs(null);
			project.setVariableManager(VariableManager.SINGLETION);
			project.initialize();
			project.evaluate(expressionString);
		} finally {
			project.closeConnection();
		}
	}
	
	public static void main(String args[]) throws Exception {
		ArrayList names = new ArrayList();
		names.add("a1");
		names.add("a2");
		names.add("a3");
		names.add("a4");
		
		ArrayList maps = new ArrayList();
		Map in = new HashMap();
		in.put("A", new Integer(100));
		maps.add(in);
		in = new HashMap();
		in.put("A", new Integer(200));
		maps.add(in);
		in = new HashMap();
		in.put("A", new Integer(300));
		maps.add(in);
		in = new HashMap();
		in.put("A", new Double(3.1415926));
		maps.add(in);
		
		// Runs rules a1–a4 once, each with the next of the four maps, then again below all with the
		// last map (A = 3.1415926).
		runRulesByName(names, maps, new RunCallback() {
			public void afterRun(Project proj, Library lib, Rule rule) {
				System.err.println("B=" + proj.getValueMap().get("B"));
			}
		}); 
		System.err.println("----------------------------------------");
		runRulesByName(names, in, new RunCallback() {
			public void afterRun(Project proj, Library lib, Rule rule) {
				System.err.println("B=" + proj.getValueMap().get("B"));
			}
		}); 
	}
}
