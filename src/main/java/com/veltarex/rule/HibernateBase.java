/*
 * Builds one SessionFactory for the class and keeps per-thread Session and Transaction slots in
 * ThreadLocals. beginTransaction(true) stores a transaction that commit or rollback later take
 * out. closeSession clears the slot without ending any open transaction, so commit or rollback
 * must come before close.
 */
package com.veltarex.rule;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * DAO基类: 每个线程一个Session, 由hibernate.cfg.xml建立的SessionFactory打开
 */
public class HibernateBase {
	/**
	 * Built when the class is first initialised. A configuration failure here fails class
	 * initialisation, and the class cannot be used afterwards.
	 */
	private static final SessionFactory sessionFactory = new Configuration()
			.configure().buildSessionFactory();

	private static final ThreadLocal session = new ThreadLocal();

	private static final ThreadLocal transaction = new ThreadLocal();

	/**
	 * 取得当前线程的Session, 没有时打开一个
	 */
	public static Session currentSession() throws HibernateException {
		Session s = (Session) session.get();
		// A closed session left in the slot is replaced, so code that closed it directly still
		// gets a working one.
		if (s == null || !s.isOpen()) {
			s = sessionFactory.openSession();
			session.set(s);
		}
		return s;
	}

	/**
	 * 关闭当前线程的Session, 已关闭时什么也不做
	 */
	public static void closeSession() throws HibernateException {
		Session s = (Session) session.get();
		// Both slots are cleared before s.close(), so even if closing throws, the thread keeps no
		// stale references.
		session.set(null);
		transaction.set(null);
		if (s != null && s.isOpen()) {
			s.close();
		}
	}

	public void beginTransaction(boolean transact) throws HibernateException {
		Session s = currentSession();
		if (transact) {
			transaction.set(s.beginTransaction());
		}
	}

	public void commit() throws HibernateException {
		Transaction tx = (Transaction) transaction.get();
		// The slot is cleared before commit, so after a commit that throws, a later rollback finds
		// nothing to roll back.
		transaction.set(null);
		if (tx != null) {
			tx.commit();
		}
	}

	public void rollback() throws HibernateException {
		Transaction tx = (Transaction) transaction.get();
		transaction.set(null);
		if (tx != null) {
			tx.rollback();
		}
	}

	public void close() throws HibernateException {
		closeSession();
	}

	public static int toInt(String value, int defaultValue) {
		try {
			// Trimmed first, so " 42 " gives 42. Null, empty or non-numeric text, and values
			// outside int range, all give defaultValue.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
