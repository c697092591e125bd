/*
 * Loads stored rule libraries through Hibernate and turns one into a runtime Library. The public
 * finders each open a transaction on the inherited session and call close() in a finally block, so
 * the session is closed even when the lookup throws. _findById only uses the current session and
 * leaves the transaction to its caller.
 */
package com.veltarex.rule;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class LibraryDAO extends HibernateBase {

	public LibraryPO _findById(String id) throws HibernateException {
		return (LibraryPO) currentSession().load(LibraryPO.class, id);
	}

	public LibraryPO findById(String id) throws HibernateException {
		try {
			beginTransaction(false);
			return _findById(id);
		} finally {
			close();
		}
	}

	public LibraryPO findByName(String name) throws HibernateException {
		try {
			beginTransaction(false);
			Query query = currentSession().createQuery("select library from LibraryPO as library where library.name=:name");
			query.setString("name", name);
			// When no library has this name the iterator is empty, and next() throws
			// NoSuchElementException.
			return (LibraryPO) query.iterate().next();
		} finally {
			close();
		}
	}

	/**
	 * 由规则库原型生成运行时规则库, 规则按存储顺序
	 */
	public static Library createLibrary(LibraryPO data) {
		Library library = new Library();
		library.setName(data.getName());
		List rules = data.getRules();
		Object[] objs = new Object[rules.size()];
		for (int i = 0; i < objs.length; i++) {
			// Each list element must be a RulePO or the cast fails; an empty list gives an empty
			// array.
			objs[i] = RuleDAO.createRule((RulePO) rules.get(i));
		}
		library.setRules(objs);
		return library;
	}
}
