/*
 * Saves test entities one at a time, each through save in its own session and committed
 * transaction, so the rows are visible to DAOs that open new sessions afterwards. The helpers fill
 * the fields a test needs, set the id to an empty string and return the saved object.
 */
package com.veltarex.rule;

import java.util.Arrays;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Stores the tests' own rules, libraries and formulas in the project's database.
 */
class TestData {

	static RulePO rule(String name, String script) {
		RulePO rule = new RulePO();
		rule.setId("");
		rule.setName(name);
		rule.setRule(script);
		save(rule);
		return rule;
	}

	static LibraryPO library(String name, int index, RulePO[] rules) {
		LibraryPO library = new LibraryPO();
		library.setId("");
		library.setName(name);
		library.setIndex(index);
		// Arrays.asList wraps the given array as a fixed-size list.
		library.setRules(Arrays.asList(rules));
		save(library);
		return library;
	}

	static FormulaPO formula(String name, int type, int index, String formula, String defaultValue) {
		FormulaPO po = new FormulaPO();
		po.setId("");
		po.setName(name);
		po.setType(type);
		po.setIndex(index);
		po.setFormula(formula);
		po.setDefault(defaultValue);
		save(po);
		return po;
	}

	static void save(Object po) {
		Session session = HibernateBase.currentSession();
		Transaction tx = session.beginTransaction();
		session.saveOrUpdate(po);
		tx.commit();
		HibernateBase.closeSession();
	}
}
