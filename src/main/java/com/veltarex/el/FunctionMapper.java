package com.veltarex.el;

import java.lang.reflect.Method;

/**
 * 把脚本中的函数名 prefix:localName 映射到静态方法, 没有前缀时 prefix 为 ""
 */
public interface FunctionMapper {
	/**
	 * Returns null for an unknown name. The Method must be static; this is checked when called.
	 */
	Method resolveFunction(String prefix, String localName);
}
