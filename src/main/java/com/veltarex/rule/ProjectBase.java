/*
 * Serves as both the variable resolver and the function mapper for rule expressions run by
 * ExpressionEvaluatorImpl. initialize or initialize2 copies the caller's inputs into valueMap.
 * During evaluation, resolveVariable looks each name up among the managed and local Variables. By
 * the type bits, it marks the name as an input, computes it from SQL or a formula, and records
 * outputs into outputMap and outputList. SQL variables run on a connection taken lazily from the
 * current Hibernate session and kept until closeConnection. compile and compileMixed parse a
 * script and sort every referenced Variable into varAll, varInputs and varOutputs, which must
 * already hold maps.
 */
package com.veltarex.rule;

import com.veltarex.el.ELException;
import com.veltarex.el.ExpressionEvaluatorImpl;
import com.veltarex.el.FunctionMapper;
import com.veltarex.el.VariableResolver;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;

import sun.jdbc.rowset.CachedRowSet;

public class ProjectBase implements VariableResolver, FunctionMapper {
	private static Log log = LogFactory.getLog(ProjectBase.class.getName());
	protected VariableManager variableManager;
	protected Map localVariables;
	protected Map inputMap;
	protected Map inputMap2;
	protected List inputList;
	protected Map outputMap;
	protected List outputList;
	/**
	 * Cleared when an input variable is referenced that the caller did not supply. From then on,
	 * SQL variables take their defaults instead of querying.
	 */
	protected boolean canCalculated;

	/**
	 * Current value per name, seeded from the inputs and updated by setVariable and by every
	 * computed resolution.
	 */
	protected Map valueMap = null;
	protected Connection connection = null;
	protected ExpressionEvaluatorImpl evaluator = null;

	protected RuleDAO ruleDao = null;

	protected Set variableNames = new HashSet();

	protected Map varAll = null;
	protected Map varInputs = null;
	protected Map varOutputs = null;

	public VariableManager getVariableManager() {
		return variableManager;
	}

	public void setVariableManager(VariableManager newVariableManager) {
		variableManager = newVariableManager;
	}

	public Map getInputs() {
		return inputMap;
	}

	public void setInputs(Map newInputs) {
		inputMap = newInputs;
	}

	public Map getOutputs() {
		return outputMap;
	}

	protected void setOutputs(Map newOutputs) {
		outputMap = newOutputs;
	}

	public List getInputList() {
		return inputList;
	}

	public List getOutputList() {
		return outputList;
	}

	public Map getValueMap() {
		return valueMap;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection newConnection) {
		connection = newConnection;
	}

	public boolean canCalculated() {
		return canCalculated;
	}

	/**
	 * Must run before resolving. It keeps an inputMap set earlier through setInputs and copies
	 * each of its entries into valueMap.
	 */
	public void initialize() {
		log.debug("工程初始化开始");

		valueMap = new HashMap();
		localVariables = new HashMap();

		evaluator = new ExpressionEvaluatorImpl();
		ruleDao = new RuleDAO();
		inputList = new ArrayList();
		outputList = new ArrayList();

		if (inputMap == null)
			inputMap = new HashMap();
		inputMap2 = new HashMap<Object, Object>();
		outputMap = new HashMap<Object, Object>();

		canCalculated = true;
		Iterator it = inputMap.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			Object value = inputMap.get(name);
			valueMap.put(name, value);
		}

		log.debug("工程初始化结束");
	}

	/**
	 * Unlike initialize, this does not create evaluator or ruleDao, so both keep whatever they
	 * already held.
	 */
	protected void initialize2(Map inputs) {
		log.debug("工程初始化开始");

		valueMap = new HashMap<Object, Object>();
		localVariables = new HashMap<Object, Object>();
		inputList = new ArrayList();
		outputList = new ArrayList();
		inputMap2 = new HashMap<Object, Object>();
		outputMap = new HashMap<Object, Object>();

		canCalculated = true;

		if (inputs != null) {
			inputMap = inputs;
			Iterator it = inputMap.keySet().iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				Object value = inputMap.get(name);
				valueMap.put(name, value);
			}
		} else {
			inputMap = new HashMap<Object, Object>();
		}

		log.debug("工程初始化结束2");
	}

	/**
	 * Any name is written to valueMap. A known Variable with the output bit also goes to
	 * outputMap, and to outputList only on its first write, so the list holds no duplicates.
	 */
	public void setVariable(String name, Object value) throws ELException {
		Variable variable = variableManager.findByName(name);
		log.debug("设置变量[" + name + "]=[" + value + "]");
		if (variable == null)
			variable = (Variable) localVariables.get(name);
		if (variable != null) {
			// 类型位2: 输出参数
			if ((variable.getType() & Variable.DATA_OUTPUT) == Variable.DATA_OUTPUT) {
				log.debug("  发现变量[" + name + "]为输出参数");
				if (!outputMap.containsKey(name)) {
					log.debug("  返回调用者变量[" + name + "]为输出参数");
					outputList.add(variable);
				}
				log.debug("  设置outputMap(" + name + "," + value + ")");
				outputMap.put(name, value);
			}
		}
		valueMap.put(name, value);
	}

	public Object resolveVariable(String name) throws ELException {
		if (("_".equals(name)) || ("规则".equals(name)))
			return this; // 代表当前rule
		Variable variable = variableManager.findByName(name);
		if (variable == null)
			variable = (Variable) localVariables.get(name);
		Object ret = null;
		log.debug("正在解析变量[" + name + "]");
		// A name that is not a Variable resolves to its valueMap entry, or to the name itself when
		// absent, so a bare identifier evaluates as its own text.
		if (variable == null) {
			// 解析当前成员
			if (!valueMap.containsKey(name)) {
				return name;
			} else
				return valueMap.get(name);
		} else {
			// Seeds valueMap with the default converted to the declared type, so the input branch
			// and later reads find a value.
			if (!valueMap.containsKey(name))
				valueMap.put(name, Variable.returnValue(variable.getDefault(),
						variable.getDataType()));
		}
		log.debug("  解析变量[" + name + "]");
		// 类型位1: 输入参数
		if ((variable.getType() & Variable.DATA_INPUT) == Variable.DATA_INPUT) {
			// 必须为输入参数
			log.debug("  发现变量[" + name + "]为输入变量");
			// Only the first reference to an input is recorded and returned here: the supplied
			// value, or else the default. Later references skip this block and continue to the
			// source switch.
			if (!inputMap2.containsKey(name)) {
				log.debug("  记录变量[" + name + "]为输入变量，返回调用者");
				inputList.add(variable);
				inputMap2.put(name, Variable.returnValue(variable.getDefault(),
						variable.getDataType()));

				if (!inputMap.containsKey(name)) // 进行std输入参数判断
					canCalculated = false;
				return valueMap.get(name); // 直接返回，防止ret在后面被设置为默认值
			}
		}
		try {
			// 高字节为取值来源: 256=SQL, 512=公式, 其余取valueMap
			switch (variable.getType() & 0xff00) {
			case Variable.TYPE_SQL:
				List params = new ArrayList();
				String sql = evaluateSql(variable.getFormula(), params); // SQL语句中的${}部分作为参数绑定

				// Once a missing input has cleared canCalculated, no query runs and the declared
				// default is used.
				if (canCalculated) {
					// 数据类型7为结果集
					if (variable.getDataType() == Variable.RESULTSET) {
						ret = getSqlResultSet(sql, params);
					} else {
						// A failed single-value query or conversion prints the error and falls
						// back to the default. Failures in the result-set branch propagate
						// instead.
						try {
							ret = getSqlValue(sql, params);
							ret = Variable.returnValue(ret, variable
									.getDataType());
						} catch (ELException e) {
							System.err.println(e.getMessage() + ", ["
									+ variable.getName() + "]取缺省值["
									+ variable.getDefault() + "]");
							ret = Variable.returnValue(variable.getDefault(),
									variable.getDataType());
						}
					}
				} else {
					ret = Variable.returnValue(variable.getDefault(), variable
							.getDataType());
				}
				valueMap.put(variable.getName(), ret);
				log.debug("  从SQL中得到[" + ret + "]");
				break;

			case Variable.TYPE_FORMULA:
				// from formula;
				ret = evaluate(variable.getFormula() + ";");
				ret = Variable.returnValue(ret, variable.getDataType());
				valueMap.put(variable.getName(), ret);
				log.debug("  从公式中得到[" + ret + "]");
				break;

			default:
				// from default;
				ret = valueMap.get(name);
				log.debug("  从valueMap中得到[" + ret + "]");
				break;
			}
		} catch (ELException e) {
			e.fillInStackTrace();
			// Any ELException from the switch is rethrown with the variable name and formula. The
			// original message is not carried over.
			throw new ELException("解析变量["
					+ name
					+ "]{"
					+ variable.getFormula()
					+ "}出错");
		}
		// Outputs are recorded after computation, with the same first-time rule for outputList as
		// in setVariable.
		if ((variable.getType() & Variable.DATA_OUTPUT) == Variable.DATA_OUTPUT) {
			log.debug("  发现变量[" + name + "]为输出参数");
			if (!outputMap.containsKey(name)) {
				log.debug("  返回调用者变量[" + name + "]为输出参数");
				outputList.add(variable);
			}
			log.debug("  设置outputMap(" + name + "," + ret + ")");
			outputMap.put(name, ret);
		}
		log.debug("  解析变量[" + name + "]=[" + ret + "]");
		return ret;
	}

	protected void addLocalVariable(Variable variable) {
		localVariables.put(variable.getName(), variable);
	}

	/**
	 * Rolls back uncommitted work, ignoring errors, and closes the Hibernate session. Clearing the
	 * field makes the next SQL call fetch a fresh connection from the session.
	 */
	public void closeConnection() {
		try {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (java.sql.SQLException e) {
			} catch (Exception e) {
			}

			HibernateBase.closeSession();
		} catch (HibernateException e) {
		}
		connection = null;
	}

	/**
	 * Gets the connection lazily from the current session, reconnecting it if needed, and binds
	 * params by position from 1. The rows are copied into a CachedRowSet, so the result stays
	 * readable after the finally block closes the statement and result set.
	 */
	public Object getSqlResultSet(String sql, List params) throws ELException {
		if (connection == null) {
			try {
				Session session = HibernateBase.currentSession();
				if (!session.isConnected()) {
					session.reconnect();
				}

				connection = session.connection();
			} catch (HibernateException e) {
				throw new ELException("无法取得数据库连接!");
			}
		}

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = connection.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE, //可前后滚动,结果集不随数据库变化
					ResultSet.CONCUR_READ_ONLY); //结果集不能更新
			for (int i = 0; i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			rs = ps.executeQuery();

			CachedRowSet rowset = new CachedRowSet();
			rowset.populate(rs);

			return rowset;
		} catch (SQLException e) {
			e.fillInStackTrace();
			throw new ELException("查询SQL语句[" + sql + "]失败");
		} finally {
			close(ps, rs);
		}
	}

	/**
	 * With one column, this returns the first row's value as is. With more columns, it returns an
	 * array (see below).
	 */
	public Object getSqlValue(String sql, List params) throws ELException {
		boolean notFindException = false;
		if (connection == null) {
			try {
				Session session = HibernateBase.currentSession();
				if (!session.isConnected()) {
					session.reconnect();
				}

				connection = session.connection();
			} catch (HibernateException e) {
				throw new ELException("无法取得数据库连接!");
			}
		}

		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		try {
			ps = connection.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			rs = ps.executeQuery();
			rsmd = rs.getMetaData();
			int n = rsmd.getColumnCount();
			if (n == 1) {
				rs.next();
				return rs.getObject(1);
			}
			// 多列时返回数组，下标从1开始
			Object[] ret = new Object[n + 1];
			if (rs.next()) {
				for (int i = 1; i <= n; i++) {
					ret[i] = rs.getObject(i);
				}
				return ret;
			} else {
				for (int i = 1; i <= n; i++) {
					ret[i] = null;
				}
				return ret;
			}
		} catch (SQLException e) {
			throw new ELException("查询SQL语句[" + sql + "]出错");
		} finally {
			close(ps, rs);
		}
	}

	/**
	 * Closes the two resources in separate try blocks, so a failure closing the statement does not
	 * stop the result set from closing. Errors are swallowed.
	 */
	protected void close(Statement ps, ResultSet rs) {
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (Exception e) {
		}
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
		}
	}

	public Object evaluate(String script) throws ELException {
		// This object is passed as both resolver and function mapper, so names in the script
		// resolve through resolveVariable.
		return evaluator.evaluate(script, Object.class, this, this);
	}

	public Object evaluateMixed(String script) throws ELException {
		return evaluator.evaluateMixed(script, Object.class, this, this);
	}

	public String evaluateSql(String script, List params) throws ELException {
		return evaluator.evaluateSql(script, params, this, this);
	}

	protected void _compile_(String script) throws ELException {
		evaluator.parseExpressionString(script);
	}

	protected void _compileMixed_(String script) throws ELException {
		evaluator.parseExpressionStringMixed(script);
	}

	/**
	 * Reads the variable names from the evaluator's most recent parse. The output bit takes
	 * precedence over the input bit. Other SQL or formula variables have their formula parsed and
	 * are scanned recursively, so dependencies are collected transitively.
	 */
	protected void _getAllVariables_() throws ELException {
		Set vars = evaluator.getVariableNames();
		Iterator it = vars.iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			Variable variable = variableManager.findByName(name);
			if (variable != null) {
				varAll.put(name, variable);
				if ((variable.getType() & Variable.DATA_OUTPUT) == Variable.DATA_OUTPUT) {
					varOutputs.put(name, variable);
				} else if ((variable.getType() & Variable.DATA_INPUT) == Variable.DATA_INPUT) {
					varInputs.put(name, variable);
				} else {
					switch (variable.getType() & 0xff00) {
					case Variable.TYPE_SQL:
						_compileMixed_(variable.getFormula());
						_getAllVariables_();
						break;

					case Variable.TYPE_FORMULA:
						_compile_(variable.getFormula());
						_getAllVariables_();
						break;

					default:
						break;
					}
				}
			}
		}
	}

	protected void compile(String script) throws ELException {
		_compile_(script);
		_getAllVariables_();
	}

	protected void compileMixed(String script) throws ELException {
		_compileMixed_(script);
		_getAllVariables_();
	}

	public Map getAllVariables() throws ELException {
		return varAll;
	}

	public Map getInputVariables() throws ELException {
		return this.varInputs;
	}

	public Map getOutputVariables() throws ELException {
		return this.varOutputs;
	}

	/**
	 * No functions are mapped; every prefix and name yields null.
	 */
	public java.lang.reflect.Method resolveFunction(String prefix, String name) {
		return null;
	}
}
