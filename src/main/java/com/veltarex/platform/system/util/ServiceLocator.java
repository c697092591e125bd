/*
 * Holds one shared instance that looks up resources in JNDI through a single InitialContext. The
 * static initializer builds the instance when the class loads, and the constructor opens the
 * context and a synchronized map used as a cache. getDataSource resolves names under java:comp/env
 * and caches each DataSource it finds, while getUrl, getBoolean and getString look names up
 * directly on the initial context and cache nothing. Each lookup failure is rethrown as a plain
 * Exception whose message carries the naming error text.
 */
package com.veltarex.platform.system.util;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ServiceLocator {
	private Context ic;

	private Map cache;

	private static ServiceLocator me;

	// ---------------------------------------------------------------------------
	// 静态块初始化ServiceLocator实例
	// ---------------------------------------------------------------------------

	static {
		// If construction fails, the trace goes to stderr and the RuntimeException escapes the
		// static block, so loading the class fails and getInstance can never be reached.
		try {
			me = new ServiceLocator();
		} catch (Exception se) {
			se.printStackTrace(System.err);
			throw new RuntimeException(se.getMessage());
		}
	}

	// ---------------------------------------------------------------------------
	// 私有的构造方法
	// ---------------------------------------------------------------------------

	private ServiceLocator() throws Exception {
		try {
			ic = new InitialContext();

			// Each method of the synchronized map locks on its own, so concurrent getDataSource
			// calls can share the cache.
			cache = Collections.synchronizedMap(new HashMap());
		} catch (NamingException ne) {
			throw new Exception("命名异常：" + ne.toString());
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	// ---------------------------------------------------------------------------
	// public getInstance method
	// ---------------------------------------------------------------------------

	public static ServiceLocator getInstance() {
		return me;
	}

	// ---------------------------------------------------------------------------
	// 获取数据资源
	// ---------------------------------------------------------------------------

	public DataSource getDataSource(String dataSourceName) throws Exception {
		DataSource dataSource = null;

		try {
			// A hit returns the stored DataSource without touching JNDI; a name is added only
			// after a lookup succeeds, so a failed name is looked up again on the next call.
			if (cache.containsKey(dataSourceName)) {
				dataSource = (DataSource) cache.get(dataSourceName);
			} else {
				// Names are resolved relative to the component environment, so "jdbc/x" is found
				// at java:comp/env/jdbc/x.
				Context ctx = (Context) ic.lookup("java:comp/env");
				dataSource = (DataSource) ctx.lookup(dataSourceName);
				cache.put(dataSourceName, dataSource);
			}

			return dataSource;
		} catch (NamingException ne) {
			throw new Exception("ServiceLocator::getDataSource()" + "命名异常："
					+ dataSourceName + "没有找到，异常是。" + ne.toString());
		} catch (Exception e) {
			throw new Exception("ServiceLocator::getDataSource()未知的异常，"
					+ e.getClass().getName() + "." + e.toString());
		}
	}

	// ---------------------------------------------------------------------------
	// 获取url资源
	// ---------------------------------------------------------------------------

	public URL getUrl(String envName) throws Exception {
		URL url = null;
		try {
			// Unlike getDataSource, this looks the name up on the initial context itself, so
			// callers pass the full name.
			url = (URL) ic.lookup(envName);
			return url;
		} catch (NamingException ne) {
            throw new Exception("命名异常："+ne.toString());
		} catch (Exception e) {
            throw new Exception(e);
        }
	}

	// ---------------------------------------------------------------------------
	// 获取boolean类型资源
	// ---------------------------------------------------------------------------

	public boolean getBoolean(String envName) throws Exception {
		Boolean bool = null;
		try {
			bool = (Boolean) ic.lookup(envName);
		} catch (NamingException ne) {
            throw new Exception("命名异常："+ne.toString());
		} catch (Exception e) {
            throw new Exception(e);
        }
		// This line sits outside the try, so a null binding raises NullPointerException here
		// instead of the wrapped Exception.
		return bool.booleanValue();
	}

	// ---------------------------------------------------------------------------
	// 获取字符串类型资源
	// ---------------------------------------------------------------------------

	public String getString(String envName) throws Exception {
		String envEntry = null;
		try {
			envEntry = (String) ic.lookup(envName);
			return envEntry;
		} catch (NamingException ne) {
            throw new Exception("命名异常："+ne.toString());
		} catch (Exception e) {
            throw new Exception(e);
        }
	}

} //end class ServiceLocator
