/*
 * Looks up stored rules by id or by name through Hibernate and copies one into a runtime Rule. The
 * underscore methods use the current session and expect the caller to have begun a transaction.
 * The others wrap them in beginTransaction(false) with close() in finally.
 */
package com.veltarex.rule;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class RuleDAO extends HibernateBase {

	public RulePO _findById(String id) throws HibernateException {
		return (RulePO) currentSession().load(RulePO.class, id);
	}

	public RulePO findById(String id) throws HibernateException {
		try {
			beginTransaction(false);
			return _findById(id);
		} finally {
			close();
		}
	}

	public RulePO _findByName(String name) throws HibernateException {
		Query query = currentSession().createQuery("select rule from RulePO as rule where rule.name=:name");
		query.setString("name", name);
		// When no rule has this name the iterator is empty, and next() throws
		// NoSuchElementException.
		return (RulePO) query.iterate().next();
	}

	public RulePO findByName(String name) throws HibernateException {
		try {
			beginTransaction(false);
			return _findByName(name);
		} finally {
			close();
		}
	}

	public static Rule createRule(RulePO data) {
		Rule rule = new Rule();
		rule.setId(data.getId());
		rule.setName(data.getName());
		rule.setRule(data.getRule());
		return rule;
	}
}
