/*
 * Holds one rule variable: its id and name, a kind code and a data-type code, its formula text,
 * default and current value, and bookkeeping fields, all set through plain getters and setters.
 * Instances sort by scan index, so sorting a list of them gives calculation order. Equality and
 * hashing depend only on id and name. The static returnValue helpers turn raw input into boxed
 * values of the wanted data type, and a blank string maps to a zero-like value.
 */
package com.veltarex.rule;

import java.util.Date;

public abstract class Variable implements java.lang.Comparable {
	/**
	 * dataType takes the data-type codes STRING to RESULTSET, while type below takes the TYPE_
	 * kind codes; both start at 0, so a fresh variable reads as a simple string variable.
	 */
	private int dataType; // 变量数据类型
	private String id;
	private String formula;
	private String author;
	private String flag;
	/**
	 * Sole sort key for compareTo; a lower value comes earlier in calculation order.
	 */
	private int index; // 计算扫描顺序
	private int version; // 版本
	private String memo;
	private String example;
	private Date date;

	protected Object defaultValue;
	protected String name;
	protected int type;

	protected String description;
	protected Object value;

	/**
	 * 获得变量名称
	 * 
	 * @return 变量名称
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置变量名称
	 * 
	 * @param newName
	 *            变量名称
	 */
	public void setName(String newName) {
		this.name = newName;
	}

	/**
	 * 获得变量类型
	 * 
	 * @return 变量类型
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * 设置变量类型
	 * 
	 * @param newType
	 *            变量类型
	 */
	public void setType(int newType) {
		this.type = newType;
	}

	/**
	 * 获得值（产生）
	 * 
	 * @return 值
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * 设置值（产生）
	 * 
	 * @param newValue
	 *            值
	 */
	public void setValue(Object newValue) {
		value = newValue;
	}

	/**
	 * 获得描述
	 * 
	 * @return 变量描述
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * 设置描述
	 * 
	 * @param newDescription
	 *            变量描述
	 * 
	 */
	public void setDescription(String newDescription) {
		this.description = newDescription;
	}

	/**
	 * 得到缺省值
	 * 
	 * @return 缺省值
	 */
	public Object getDefault() {
		return this.defaultValue;
	}

	/**
	 * 设置缺省值
	 * 
	 * @param newDefault
	 *            对象
	 * 
	 */
	public void setDefault(Object newDefault) {
		this.defaultValue = newDefault;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int newDataType) {
		this.dataType = newDataType;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String newFormula) {
		this.formula = newFormula;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String newAuthor) {
		this.author = newAuthor;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int newIndex) {
		this.index = newIndex;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String newId) {
		this.id = newId;
	}

	/**
	 * Orders by index only: index 3 against index 7 gives -4, so the first sorts earlier. Equal
	 * indexes give 0 even when the ids differ, and a non-Variable argument throws
	 * ClassCastException.
	 */
	public int compareTo(java.lang.Object object) {
		Variable tmp = (Variable) object;
		return this.getIndex() - tmp.getIndex();
	}

	public int getVersion() {
		return this.version;
	}

	public void setVersion(int newVersion) {
		this.version = newVersion;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String newMemo) {
		this.memo = newMemo;
	}

	public String getFlag() {
		return this.flag;
	}

	public void setFlag(String newFlag) {
		this.flag = newFlag;
	}

	public String getExample() {
		return this.example;
	}

	public void setExample(String newExample) {
		this.example = newExample;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date newDate) {
		this.date = newDate;
	}

	/**
	 * 变量类型
	 */
	public static final int TYPE_SIMPLE = 0x0000;
	/**
	 * Kind codes live in the high byte, so createVariable picks the class by masking with 0xFF00.
	 */
	public static final int TYPE_SQL = 0x0100;
	public static final int TYPE_FORMULA = 0x0200;

	/**
	 * Data-type codes; VariableManager reads them from the high 16 bits of a stored formula type.
	 */
	public static final int STRING = 0x0000;
	public static final int INTEGER = 0x0001;
	public static final int DOUBLE = 0x0002;
	public static final int FLOAT = 0x0003;
	public static final int BOOLEAN = 0x0004;
	public static final int DATE = 0x0005;
	public static final int TIME = 0x0006;

	public static final int RESULTSET = 0x0007;

	public static final int DATA_INPUT = 0x0001;
	public static final int DATA_OUTPUT = 0x0002;
	/**
	 * Equals DATA_INPUT | DATA_OUTPUT, so the two direction flags can be tested as bits.
	 */
	public static final int DATA_INPUT_AND_OUTPUT = 0x0003;

	public static final int DEFAULT = 0x0000;

	/**
	 * Converts any value through its toString() form; null stays null.
	 */
	protected static Object returnValue(Object initialValue, int type) {
		if (initialValue == null) {
			return null;
		}
		String svalue = initialValue.toString();
		switch (type) {
		case STRING:
			return initialValue.toString();
		case INTEGER:
			// Trimmed text is parsed, so " 42 " becomes 42; non-numeric text throws
			// NumberFormatException to the caller.
			svalue = svalue.trim();
			if (svalue.length() == 0)
				return new Integer(0);
			else
				return Integer.valueOf(svalue);
		case FLOAT:
			svalue = svalue.trim();
			if (svalue.length() == 0)
				return new Float(0);
			else
				return Float.valueOf(svalue);
		case DOUBLE:
			svalue = svalue.trim();
			if (svalue.length() == 0)
				return new Double(0);
			else
				return Double.valueOf(svalue);
		case BOOLEAN:
			svalue = svalue.trim();
			// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
			// false.
			if (svalue.length() == 0)
				return new Boolean(false);
			else
				return Boolean.valueOf(svalue);
		case DATE:
		case TIME:
			svalue = svalue.trim();
			// A blank date falls back to the current time; other text goes to the Date(String)
			// parser, which throws IllegalArgumentException on text it cannot parse.
			if (svalue.length() == 0)
				return new java.util.Date();
			else
				return new java.util.Date(svalue);
		// Result sets are not converted; any input becomes an empty string.
		case RESULTSET:
			return "";
		default:
			// Unknown codes keep the text form, the same as STRING.
			return initialValue.toString();
		}
	}

	protected static Object returnValue(int initialValue) {
		return new Integer(initialValue);
	}

	protected static Object returnValue(long initialValue) {
		return new Long(initialValue);
	}

	protected static Object returnValue(double initialValue) {
		return new Double(initialValue);
	}

	protected static Object returnValue(float initialValue) {
		return new Float(initialValue);
	}

	protected static Object returnValue(char initialValue) {
		return new Character(initialValue);
	}

	protected static Object returnValue(boolean initialValue) {
		return new Boolean(initialValue);
	}

	/**
	 * Both the id and the name must match; the remaining fields are ignored, in hashCode too.
	 */
	public int hashCode() {
		// String.valueOf turns a null id or name into "null", so hashing never throws. For
		// example, id "a" and name "b" give 97*31+98 = 3105.
		return String.valueOf(getId()).hashCode() * 31 + String.valueOf(getName()).hashCode();
	}

	public boolean equals(Object variable) {
		if (!(variable instanceof Variable))
			return false;
		Variable tmp = (Variable) variable;
		// Unlike hashCode, a null id or name on this object throws NullPointerException here.
		if (this.getId().equals(tmp.getId()) == true
				&& this.getName().equals(tmp.getName()) == true)
			return true;
		else
			return false;
	}
}
