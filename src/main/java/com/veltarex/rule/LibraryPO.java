/*
 * Stored form of a rule library: id, name, a sort index and the list of its stored rules.
 */
package com.veltarex.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则库(原型对象), 按序号排序
 */
public class LibraryPO implements Comparable {
	private String id;
	private String name;
	private int index;
	private List rules = new ArrayList();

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

	public int getIndex() {
		return index;
	}

	public void setIndex(int newIndex) {
		index = newIndex;
	}

	public List getRules() {
		return rules;
	}

	public void setRules(List newRules) {
		rules = newRules;
	}

	/**
	 * Sorts by ascending index. For example, index 1 against index 2 gives -1, so library 1 comes
	 * first.
	 */
	public int compareTo(Object o) {
		return index - ((LibraryPO) o).getIndex();
	}
}
