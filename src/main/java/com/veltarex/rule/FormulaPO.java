/*
 * Mutable bean for one formula record, loaded through Hibernate by FormulaDAO. It has no logic
 * beyond field access, so each getter returns the last value set or the field default.
 */
package com.veltarex.rule;

import java.util.Date;

/**
 * 公式变量(原型对象), type的高16位为数据类型, 低16位为变量类型
 */
public class FormulaPO {
	private String id;
	private String name;
	/**
	 * Unpacked as type >>> 16 for the data type and type & 0xFFFF for the variable type. For
	 * example, 0x00020003 gives data type 2 and variable type 3. Nothing in this class checks or
	 * splits it.
	 */
	private int type;
	private int index;
	/**
	 * Exposed as the bean property default through getDefault and setDefault, not defaultValue,
	 * since default is a Java keyword and cannot be a field name.
	 */
	private String defaultValue;
	private String author;
	private String description;
	private String formula;
	private int version;
	private String example;
	/**
	 * The Date object is stored and returned as is, with no copy in this class. A caller that
	 * mutates it changes this bean's value too.
	 */
	private Date date;
	private String memo;
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		id = newId;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public int getType() {
		return type;
	}

	public void setType(int newType) {
		type = newType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int newIndex) {
		index = newIndex;
	}

	public String getDefault() {
		return defaultValue;
	}

	public void setDefault(String newDefault) {
		defaultValue = newDefault;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String newAuthor) {
		author = newAuthor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String newFormula) {
		formula = newFormula;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int newVersion) {
		version = newVersion;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String newExample) {
		example = newExample;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date newDate) {
		date = newDate;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String newMemo) {
		memo = newMemo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String newFlag) {
		flag = newFlag;
	}
}
