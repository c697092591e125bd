/*
 * Implements the value rules behind the expression language's operators and conversions. Operands
 * are first normalized by toNumber to Long or Double, or by toBoolean, and then added, compared or
 * tested for equality. property reads a key from a Map, List, array or bean getter, and coerce
 * narrows a value to a requested Java type. Node subclasses and FunctionInvocation call these
 * static methods while evaluating. The class holds no mutable state; its lookup arrays are only
 * read.
 */
package com.veltarex.el;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 运算与类型转换 (JSP 2.0 EL 规则): 整数运算得 Long, 有小数得 Double
 */
class ElUtil {
	static final Long ZERO = Long.valueOf(0);

	/**
	 * PRIM, WRAP and DEF are parallel arrays. Index i pairs a primitive with its wrapper and with
	 * the value coerce returns when conversion gives null. For example, null to int.class goes
	 * through Integer.class, gets null and yields DEF[0], Integer 0.
	 */
	private static final Class[] PRIM = { int.class, long.class, double.class, float.class, short.class,
			byte.class, boolean.class, char.class };
	private static final Class[] WRAP = { Integer.class, Long.class, Double.class, Float.class, Short.class,
			Byte.class, Boolean.class, Character.class };
	private static final Object[] DEF = { Integer.valueOf(0), ZERO, Double.valueOf(0), Float.valueOf(0),
			Short.valueOf((short) 0), Byte.valueOf((byte) 0), Boolean.FALSE, Character.valueOf((char) 0) };

	// 转为 Long 或 Double; null 和 "" 为 0
	static Number toNumber(Object o) throws ELException {
		if (o == null)
			return ZERO;
		// BigDecimal is narrowed to double here and loses its extra precision. BigInteger and the
		// other integral Numbers take the Long branch below.
		if (o instanceof Double || o instanceof Float || o instanceof BigDecimal)
			return Double.valueOf(((Number) o).doubleValue());
		if (o instanceof Number)
			return Long.valueOf(((Number) o).longValue());
		// A Character counts as its UTF-16 code, so 'A' becomes 65.
		if (o instanceof Character)
			return Long.valueOf(((Character) o).charValue());
		if (o instanceof String) {
			String s = ((String) o).trim();
			if (s.length() == 0)
				return ZERO;
			try {
				// Only text without '.', 'e' or 'E' is tried as a Long. "20000000000000000000"
				// overflows Long, falls through and becomes the Double 2.0E19.
				if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0)
					return Long.valueOf(s);
			} catch (NumberFormatException e) {
				// 超出 Long 范围时按小数
			}
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e) {
				// 下面报错
			}
		}
		// Booleans and every other non-numeric type end here, so toNumber(true) throws rather than
		// giving 1.
		throw new ELException("[" + o + "]不能转换为数字");
	}

	static boolean toBoolean(Object o) throws ELException {
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		// Boolean.valueOf ignores case and gives false for any other text, so "TRUE" is true while
		// "yes" or "1" is false. Numbers are not accepted and throw below.
		if (o instanceof String)
			return Boolean.valueOf(((String) o).trim()).booleanValue();
		throw new ELException("[" + o + "]不能转换为布尔值");
	}

	static boolean isEmpty(Object o) {
		if (o == null)
			return true;
		if (o instanceof String)
			return ((String) o).length() == 0;
		if (o instanceof Collection)
			return ((Collection) o).isEmpty();
		if (o instanceof Map)
			return ((Map) o).isEmpty();
		// Any other object, such as a bean or a number, is never empty.
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	static Object negate(Object o) throws ELException {
		Number n = toNumber(o);
		if (n instanceof Double)
			return Double.valueOf(-n.doubleValue());
		// Text is negated by its numeric value: "3" gives Long -3, "1.5" gives Double -1.5, and
		// null gives 0.
		return Long.valueOf(-n.longValue());
	}

	// + - * / %, + 只做加法
	static Object arith(String op, Object a, Object b) throws ELException {
		// Both null gives Long 0 at once. A single null still counts as 0 through toNumber, so
		// null + 5 is 5.
		if (a == null && b == null)
			return ZERO;
		Number x = toNumber(a), y = toNumber(b);
		char c = op.charAt(0);
		// Division always yields a Double, even for two Longs: 7 / 2 is 3.5. Dividing by zero
		// gives Infinity or NaN rather than an error.
		if (c == '/')
			return Double.valueOf(x.doubleValue() / y.doubleValue());
		// One Double side makes the whole operation double. With '%', a zero divisor yields NaN
		// here, since only the long branch checks for it.
		if (x instanceof Double || y instanceof Double) {
			double p = x.doubleValue(), q = y.doubleValue();
			return Double.valueOf(c == '+' ? p + q : c == '-' ? p - q : c == '*' ? p * q : p % q);
		}
		long p = x.longValue(), q = y.longValue();
		// A long remainder by zero would raise ArithmeticException, so it is reported as
		// ELException first.
		if (c == '%' && q == 0)
			throw new ELException("取模运算的除数为零");
		// Long results wrap on overflow instead of switching to Double: 9223372036854775807 + 1
		// gives -9223372036854775808. '+' only adds, so "1" + "2" gives 3.
		return Long.valueOf(c == '+' ? p + q : c == '-' ? p - q : c == '*' ? p * q : p % q);
	}

	private static boolean isNumeric(Object o) {
		return o instanceof Number || o instanceof Character;
	}

	// < > <= >=
	static boolean compare(String op, Object a, Object b) throws ELException {
		// Identical references, including two nulls, count as equal. Only the two-character ops <=
		// and >= are then true.
		if (a == b)
			return op.length() == 2;
		if (a == null || b == null)
			return false;
		int c;
		// One numeric operand forces a numeric comparison of both. So "10" < 9 compares 10 with 9
		// and is false, while "10" < "9" takes the string branch and is true.
		if (isNumeric(a) || isNumeric(b)) {
			Number x = toNumber(a), y = toNumber(b);
			if (x instanceof Double || y instanceof Double)
				c = Double.compare(x.doubleValue(), y.doubleValue());
			else
				c = x.longValue() < y.longValue() ? -1 : x.longValue() > y.longValue() ? 1 : 0;
		} else if (a instanceof String || b instanceof String) {
			c = String.valueOf(a).compareTo(String.valueOf(b));
		} else if (a instanceof Comparable) {
			try {
				// compareTo against an unlike type raises ClassCastException, which is reported as
				// "cannot compare".
				c = ((Comparable) a).compareTo(b);
			} catch (ClassCastException e) {
				throw new ELException("[" + a + "]与[" + b + "]不能比较");
			}
		} else {
			throw new ELException("[" + a + "]与[" + b + "]不能比较");
		}
		// Any op other than <, > and <= is treated as >=.
		return op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
	}

	// == 数字按数值, 有布尔按布尔, 有字符串按字符串, 否则 equals
	static boolean equal(Object a, Object b) throws ELException {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		// The numeric branch comes first, so 1 == "1" is true. 1 == "abc" and 1 == true throw from
		// toNumber instead of returning false.
		if (isNumeric(a) || isNumeric(b)) {
			Number x = toNumber(a), y = toNumber(b);
			if (x instanceof Double || y instanceof Double)
				return x.doubleValue() == y.doubleValue();
			return x.longValue() == y.longValue();
		}
		// A Boolean on one side converts both sides through toBoolean. true == "TRUE" is true, but
		// comparing true with a non-String object throws.
		if (a instanceof Boolean || b instanceof Boolean)
			return toBoolean(a) == toBoolean(b);
		if (a instanceof String || b instanceof String)
			return String.valueOf(a).equals(String.valueOf(b));
		return a.equals(b);
	}

	// base.key / base[key]: Map, List, 数组, bean 属性; 下标越界为 null
	static Object property(Object base, Object key) throws ELException {
		// base must be non-null; Node.Access checks this before calling.
		if (key == null)
			return null;
		// The key is used as it is, so a Long key from a literal does not find an Integer map key
		// of the same number.
		if (base instanceof Map)
			return ((Map) base).get(key);
		if (base instanceof List || base.getClass().isArray()) {
			if (key instanceof Boolean)
				throw new ELException("[" + key + "]不能作为下标");
			// The index goes through toNumber, so "2" picks element 2 and 1.9 truncates to 1.
			int i = toNumber(key).intValue();
			int n = base instanceof List ? ((List) base).size() : Array.getLength(base);
			if (i < 0 || i >= n)
				return null;
			return base instanceof List ? ((List) base).get(i) : Array.get(base, i);
		}
		String name = String.valueOf(key);
		Method m = null;
		try {
			// Introspector also reports getClass as the property "class". A property with only a
			// setter leaves m null and is reported as missing.
			PropertyDescriptor[] pds = Introspector.getBeanInfo(base.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pds.length && m == null; i++)
				if (pds[i].getName().equals(name))
					m = pds[i].getReadMethod();
		} catch (IntrospectionException e) {
			// 下面报错
		}
		if (m == null)
			throw new ELException("类[" + base.getClass().getName() + "]没有可读属性[" + name + "]");
		// setAccessible lets reflection call a public getter declared in a non-public class. If
		// setAccessible is refused, that is ignored and invoke decides the outcome.
		if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
			try {
				m.setAccessible(true); // 非 public 类的 public 方法
			} catch (RuntimeException e) {
				// 无法设置时直接调用
			}
		}
		try {
			return m.invoke(base);
		} catch (InvocationTargetException e) {
			// The getter's own exception is reported through its cause, not through the reflection
			// wrapper.
			throw new ELException("读取属性[" + name + "]出错: " + e.getCause());
		} catch (Exception e) {
			throw new ELException("读取属性[" + name + "]出错: " + e);
		}
	}

	// 转换为函数参数类型或期望的结果类型
	static Object coerce(Object v, Class t) throws ELException {
		// A null or Object target skips all conversion, so evaluate with a null expectedType
		// returns the raw result.
		if (t == null || t == Object.class)
			return v;
		for (int i = 0; i < PRIM.length; i++) {
			if (t == PRIM[i]) {
				Object r = coerce(v, WRAP[i]);
				return r == null ? DEF[i] : r;
			}
		}
		// Values already of the target type pass unchanged, as does null for non-primitive
		// targets. An Integer asked for as Number therefore stays an Integer rather than becoming
		// a BigDecimal.
		if (v == null || t.isInstance(v))
			return v;
		if (t == String.class)
			return String.valueOf(v);
		// A Boolean target follows the toBoolean rules, so a number cannot become a Boolean.
		if (t == Boolean.class)
			return Boolean.valueOf(toBoolean(v));
		if (t == Character.class) {
			String s = String.valueOf(v);
			// Only the first character is kept: "abc" becomes 'a'. An empty string gives null,
			// which char.class turns into character 0.
			return s.length() == 0 ? null : Character.valueOf(s.charAt(0));
		}
		if (Number.class.isAssignableFrom(t) && !(v instanceof Boolean)) {
			BigDecimal d;
			try {
				// Blank text converts to null, and then to 0 for primitive targets.
				if (v instanceof String && ((String) v).trim().length() == 0)
					return null;
				// Every source passes through BigDecimal. A NaN or infinite double makes
				// BigDecimal.valueOf throw NumberFormatException, which is reported below.
				d = v instanceof BigDecimal ? (BigDecimal) v
						: v instanceof BigInteger ? new BigDecimal((BigInteger) v)
						: v instanceof Double || v instanceof Float ? BigDecimal.valueOf(((Number) v).doubleValue())
						: v instanceof Number ? BigDecimal.valueOf(((Number) v).longValue())
						: v instanceof Character ? BigDecimal.valueOf(((Character) v).charValue())
						: new BigDecimal(String.valueOf(v).trim());
			} catch (NumberFormatException e) {
				throw new ELException("[" + v + "]不能转换为数字");
			}
			// Narrowing drops the fraction and keeps the low-order bits: "3.9" to Integer gives 3,
			// and 300 to Byte gives 44.
			if (t == Integer.class)
				return Integer.valueOf(d.intValue());
			if (t == Long.class)
				return Long.valueOf(d.longValue());
			if (t == Double.class)
				return Double.valueOf(d.doubleValue());
			if (t == Float.class)
				return Float.valueOf(d.floatValue());
			if (t == Short.class)
				return Short.valueOf(d.shortValue());
			if (t == Byte.class)
				return Byte.valueOf(d.byteValue());
			if (t == BigDecimal.class || t == Number.class)
				return d;
			if (t == BigInteger.class)
				return d.toBigInteger();
		}
		// Booleans asked for as numbers, and Number targets other than those listed, end here.
		throw new ELException("[" + v + "]不能转换为" + t.getName());
	}
}
