/*
 * Keeps every loaded rule variable in three views: a map by id, a map by name and a list sorted by
 * scan index. addVariable and removeVariable keep the three views in step. toVariable turns a
 * stored formula record into a variable: it splits the packed type, picks the subclass through
 * createVariable and parses the default text. A shared instance is filled from the database when
 * the class loads. refresh later builds a new instance and swaps the reference.
 */
package com.veltarex.rule;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * 变量管理器
 */
public class VariableManager {
	/**
	 * Adding with an existing id or name replaces that map entry, while the list keeps both
	 * objects.
	 */
	Map nameMap = new HashMap();
	Map idMap = new HashMap();
	List varList = new ArrayList();

	public Variable findByName(String name) {
		return (Variable) nameMap.get(name);
	}

	public Variable findById(String id) {
		return (Variable) idMap.get(id);
	}

	/**
	 * index is a position in the sorted list, not the variable's index field; an out-of-range
	 * value throws IndexOutOfBoundsException.
	 */
	public Variable findByIndex(int index) {
		return (Variable) varList.get(index);
	}

	/**
	 * Returns the live list, so changing it directly leaves both maps out of step.
	 */
	public List getVariables() {
		return this.varList;
	}

	/**
	 * 按计算扫描顺序以二分查找插入变量，最多比较 100 次
	 */
	public void addVariable(Variable variable) {
		// Binary search over [l, h). With indexes 1, 3, 5 and a new 4, p goes to 1 (3<4, so l=1),
		// then to 2 (5>4, so h=2), then back to 1, where l==p ends the loop.
		int len = varList.size();
		int l = 0;
		int h = len;
		int p = h / 2;
		// Caps the loop at 100 comparisons; after that p is used as it stands.
		int n = 100;
		while (l != p && n > 0) {
			n--;
			Variable current = (Variable) varList.get(p);
			int ret = current.compareTo(variable);
			if (ret == 0) {
				// On an equal index the new variable goes right after the matched one.
				p = p + 1;
				break;
			} else if (ret > 0) {
				h = p;
			} else
				l = p;
			p = (h - l) / 2 + l;
		}
		// 循环结束于l==p时, 位置l的变量可能还未比较过
		if (l == p && p < len && ((Variable) varList.get(p)).compareTo(variable) <= 0)
			p = p + 1;
		varList.add(p, variable);
		idMap.put(variable.getId(), variable);
		nameMap.put(variable.getName(), variable);
	}

	public Variable removeVariable(Variable variable) {
		// Looks up the stored instance by id, so any object with the same id can remove it. An
		// unknown id leaves realone null, and the next line throws NullPointerException.
		Variable realone = findById(variable.getId());
		idMap.remove(realone.getId());
		nameMap.remove(realone.getName());
		// List removal uses Variable.equals, so it drops the first element with the same id and
		// name.
		varList.remove(realone);
		return realone;
	}

	public Variable removeVariable(FormulaPO formula) {
		Variable realone = findById(formula.getId());
		idMap.remove(realone.getId());
		nameMap.remove(realone.getName());
		varList.remove(realone);
		return realone;
	}

	public void addFormula(FormulaPO formula) {
		Variable variable = VariableManager.toVariable(formula);
		addVariable(variable);
	}

	public static Object getDefault(Object value, Object defaultValue) {
		return (value == null ? defaultValue : value);
	}

	public static Variable toVariable(FormulaPO formula) {
		// 高 16 位为数据类型，低 16 位为变量类型
		int type = formula.getType();
		// For example, 0x00010200 gives datatype 1 (INTEGER) and type 0x0200 (a formula variable).
		int datatype = (type >>> 16);
		type = type & 0xFFFF;
		Variable variable = VariableManager.createVariable(type);
		// Null text fields become empty strings and a missing date becomes the current time, so
		// equals and hashCode later see a non-null id and name.
		variable.setId((String) getDefault(formula.getId(), ""));
		variable.setName((String) getDefault(formula.getName(), ""));
		variable.setIndex(formula.getIndex());
		variable.setDataType(datatype);
		variable.setDefault(VariableManager.getDefault(formula));
		variable.setAuthor((String) getDefault(formula.getAuthor(), ""));
		variable.setDescription((String) getDefault(formula.getDescription(),
				""));
		variable.setFormula((String) getDefault(formula.getFormula(), ""));
		variable.setVersion(formula.getVersion());
		variable.setExample((String) getDefault(formula.getExample(), ""));
		variable.setDate((java.util.Date) getDefault(formula.getDate(),
				new java.util.Date(System.currentTimeMillis())));
		variable.setMemo((String) getDefault(formula.getMemo(), ""));
		variable.setFlag((String) getDefault(formula.getFlag(), ""));
		return variable;
	}

	public static Object getDefault(FormulaPO formula) {
		int datatype = (formula.getType() >>> 16);
		// The stored default is read as text, with null turned into an empty string.
		String val = (String) getDefault(formula.getDefault(), "");
		Object ret = null;
		try {
			switch (datatype) {
			case Variable.STRING:
				ret = val;
				break;
			case Variable.INTEGER:
				ret = Integer.valueOf(val);
				break;
			case Variable.DOUBLE:
				ret = Double.valueOf(val);
				break;
			case Variable.FLOAT:
				ret = Float.valueOf(val);
				break;
			case Variable.BOOLEAN:
				ret = Boolean.valueOf(val);
				break;
			case Variable.DATE:
				ret = java.sql.Date.valueOf(val);
				break;
			case Variable.TIME:
				ret = Timestamp.valueOf(val);
				break;
			default:
				ret = val;
				break;
			}
		} catch (Exception e) {
			ret = val;
		}
		return ret;
	}

	public static Variable createVariable(int type) {
		Variable variable = null;
		// Only the high byte picks the class: 0x0201 yields a FormulaVariable whose type stays
		// 0x0201. Unknown kinds fall back to SimpleVariable.
		switch (type & 0xFF00) {
		case Variable.TYPE_SIMPLE:
			variable = new SimpleVariable();
			break;
		case Variable.TYPE_SQL:
			variable = new SqlVariable();
			break;
		case Variable.TYPE_FORMULA:
			variable = new FormulaVariable();
			break;
		default:
			variable = new SimpleVariable();
			break;
		}
		variable.setType(type);
		return variable;
	}

	public static VariableManager getInstance() {
		return SINGLETION;
	}

	/**
	 * volatile, so other threads see a reference swapped by refresh; callers already holding the
	 * old manager keep using it.
	 */
	public static volatile VariableManager SINGLETION = null;
	static {
		FormulaDAO dao = new FormulaDAO();
		SINGLETION = new VariableManager();
		// Tracks the formula being added, so the error message names the one that failed.
		String name = "";
		try {
			List formulas = dao.findAll();
			FormulaPO formula;
			for (Iterator it = formulas.iterator(); it.hasNext();) {
				formula = (FormulaPO) it.next();
				name = formula.getName();
				SINGLETION.addFormula(formula);
			}
			System.err.println("初始化变量管理器成功!");
		} catch (HibernateException e) {
			e.printStackTrace();
			e.fillInStackTrace();
			// An exception leaving the static block fails class initialization, and any later use
			// of the class throws NoClassDefFoundError.
			throw new RuntimeException("初始化变量管理器失败!" + e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
			e.fillInStackTrace();
			throw new RuntimeException("初始化变量管理器失败!变量[" + name + "]"
					+ e.getMessage());
		} finally {
			// Closes the DAO whether loading succeeds or fails.
			dao.close();
		}
	}

	/**
	 * Builds a fresh manager from the database and swaps it in as the shared instance once it is
	 * loaded whole; a failed load keeps the old one. Only Hibernate errors are wrapped.
	 */
	public static void refresh() {
		FormulaDAO dao = new FormulaDAO();
		VariableManager manager = new VariableManager();
		try {
			List formulas = dao.findAll();
			FormulaPO formula;
			for (Iterator it = formulas.iterator(); it.hasNext();) {
				formula = (FormulaPO) it.next();
				manager.addFormula(formula);
			}
			SINGLETION = manager;
		} catch (HibernateException e) {
			throw new RuntimeException("初始化变量管理器失败!");
		} finally {
			dao.close();
		}
	}
}
