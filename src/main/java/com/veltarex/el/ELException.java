/*
 * Checked exception carrying only a message, thrown for parse and evaluation errors.
 */
package com.veltarex.el;

/**
 * 规则脚本解析或计算出错
 */
public class ELException extends Exception {
	public ELException(String message) {
		super(message);
	}
}
