package com.veltarex.rule;

import java.sql.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 工程(原型对象)
 */
public class ProjectPO {
	private String id;
	private String name;
	private String author;
	private Set libraries;
	private Date date;
	private String memo;
	private String flag;
	private String description;
	private int index;

	/**
	 * 获取Id
	 * 
	 * @return
	 */
	public final String getId() {
		return id;
	}

	/**
	 * 设置Id
	 * 
	 * @param newId
	 */
	public final void setId(String newId) {
		id = newId;
	}

	/**
	 * 获取工程名称
	 * 
	 * @return 名称
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 设置工程名称
	 * 
	 * @param newName
	 */
	public final void setName(String newName) {
		name = newName;
	}

	/**
	 * 获取工程作者
	 * 
	 * @return 作者
	 */
	public final String getAuthor() {
		return author;
	}

	/**
	 * 设置工程作者
	 * 
	 * @param newAuthor
	 */
	public final void setAuthor(String newAuthor) {
		author = newAuthor;
	}

	/**
	 * 获取工程使用的规则库
	 * 
	 * @return 规则库
	 */
	public final Set getLibraries() {
		// Lazily creates an empty set, so this getter never returns null.
		if (libraries == null) {
			libraries = new HashSet();
		}
		return libraries;
	}

	/**
	 * 设置工程的规则库
	 * 
	 * @param newLibraries
	 */
	public final void setLibraries(Set newLibraries) {
		libraries = newLibraries;
	}

	/**
	 * 获取日期
	 * 
	 * @return 日期
	 */
	public final Date getDate() {
		return date;
	}

	/**
	 * 设置日期
	 * 
	 * @param newDate
	 */
	public final void setDate(Date newDate) {
		date = newDate;
	}

	/**
	 * 获取备注
	 * 
	 * @return 备注
	 */
	public final String getMemo() {
		return memo;
	}

	/**
	 * 设置备注
	 * 
	 * @param newMemo
	 */
	public final void setMemo(String newMemo) {
		memo = newMemo;
	}

	/**
	 * 获取标志
	 * 
	 * @return
	 */
	public final String getFlag() {
		return flag;
	}

	/**
	 * 设置标志
	 * 
	 * @param newFlag
	 */
	public final void setFlag(String newFlag) {
		flag = newFlag;
	}

	/**
	 * 获取工程描述
	 * 
	 * @return 描述
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * 设置工程描述
	 * 
	 * @param newDescription
	 */
	public final void setDescription(String newDescription) {
		description = newDescription;
	}

	/**
	 * 获取序号
	 * 
	 * @return
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * 设置序号
	 * 
	 * @param newIndex
	 */
	public final void setIndex(int newIndex) {
		index = newIndex;
	}

	/**
	 * 按主键判断是否和某一个对象相同
	 * 
	 * @param o
	 * @return
	 */
	public boolean equals(Object o) {
		// 只按主键比较; 不是工程或没有主键时只等于自身
		if (!(o instanceof ProjectPO) || this.getId() == null)
			return o == this;
		ProjectPO other = (ProjectPO) o;
		return this.getId().equals(other.getId());
	}

	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}
}
