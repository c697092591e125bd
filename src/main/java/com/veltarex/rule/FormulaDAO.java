/*
 * Reads FormulaPO entities through HibernateBase. Each method opens the current thread's session
 * without starting a transaction, runs its query or load, and closes that session in finally, even
 * when the call throws.
 */
package com.veltarex.rule;

import java.util.List;

import org.hibernate.HibernateException;

public class FormulaDAO extends HibernateBase {

	public List findAll() throws HibernateException {
		try {
			beginTransaction(false);
			return currentSession().createQuery("select formula from FormulaPO as formula").list();
		} finally {
			close();
		}
	}

	public FormulaPO findById(String id) throws HibernateException {
		try {
			beginTransaction(false);
			return (FormulaPO) currentSession().load(FormulaPO.class, id);
		} finally {
			close();
		}
	}
}
