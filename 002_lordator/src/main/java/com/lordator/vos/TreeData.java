/*
 * Tree node stored as a table row, with static helpers that build a child node from a parent.
 * createTreeDate instantiates the requested type through ObjectUtil and stamps a new timeKey from
 * System.nanoTime(). When a parent is given, it copies the parent's timeKey into parentKey and
 * extends the parent's '|'-separated name path. Equality and hashing add timeKey to what VData
 * already compares.
 */
package com.lordator.vos;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 树数据对象
 */
@Table(enginName = "INNODB", explain = "树数据对象", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class TreeData extends VData {
	public static final int HIDDEN_NODE = 0;
	public static final String ROOT_KEY = "-1";

	public static final int SHOW_NODE = 1;

	private static final long serialVersionUID = -2536653206068209195L;

	/**
	 * 生成父名称
	 * 
	 */
	public static String createParentName(TreeData data) {
		// The result comes from this list: parentName split on "|", then data.name appended, then
		// everything rejoined with "|" by StringUtils.addSplit.
		List<String> names = StringUtils.split(data.parentName, "|");
		// When split returns null, the path starts empty and holds only data.name.
		names = names == null ? new ArrayList<String>() : names;
		names.add(data.name);
		StringBuffer buffer = new StringBuffer();
		if (!StringUtils.isEmpty(data.parentName)) {
			buffer.append(data.parentName).append("|").append(data.name);
		} else {
			buffer.append(data.name);
		}
		return StringUtils.addSplit("|", names.toArray(new Object[0]));
	}

	/**
	 * 根据父节点生成子节点
	 * 
	 * @param data
	 *            父节点
	 */
	public static <T extends TreeData> T createTreeDate(T data) {
		// A null parent produces a plain TreeData with no parent link; otherwise the child has the
		// parent's runtime class.
		return createTreeDate(data, data == null ? TreeData.class : data.getClass());
	}

	/**
	 * 根据父节点生成子节点
	 * 
	 * @param data
	 *            父节点
	 */
	public static <T extends TreeData> T createTreeDate(T data, Class<?> type) {
		// If newInstance returns null, the method returns null without stamping any keys.
		TreeData treeData = (TreeData) ObjectUtil.newInstance(type);
		T res = null;
		if (treeData != null) {
			// The key comes from the monotonic nanosecond clock, not wall-clock time.
			treeData.timeKey = System.nanoTime();

			if (data != null) {
				// Links the child to the parent through the parent's timeKey; without a parent,
				// parentKey keeps its default of -1.
				treeData.parentKey = data.timeKey;

				treeData.parentName = createParentName(data);
			}

		}
		return res = (T) treeData;
	}

	@FieldType(explain = "描述", type = Types.VARCHAR, length = 255)
	public String desc;

	@FieldType(explain = "节点的JSON值", type = Types.LONGVARCHAR)
	public String jsonValue;

	@FieldType(explain = "名称", type = Types.VARCHAR, length = 255, indexType = 1)
	public String name;

	@FieldType(explain = "节点ID", type = Types.INTEGER)
	public Integer nodeId = 0;

	@FieldType(explain = "父名称", type = Types.LONGVARCHAR)
	public String parentName;

	/**
	 * Defaults to -1 for a node without a parent; createTreeDate overwrites it with the parent's
	 * timeKey.
	 */
	@FieldType(explain = "父Key", type = Types.BIGINT)
	public Long parentKey = -1l;

	@FieldType(explain = "是否显示子节点", type = Types.INTEGER, length = 255)
	public Integer showNodes = SHOW_NODE;

	/**
	 * @see com.lordator.common.db.VData#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Beyond whatever VData.equals checks, two nodes match only when their timeKey values are
		// equal, and two null values count as equal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		TreeData other = (TreeData) obj;
		if (timeKey == null) {
			if (other.timeKey != null)
				return false;
		} else if (!timeKey.equals(other.timeKey))
			return false;
		return true;
	}

	/**
	 * @see com.lordator.common.db.VData#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes timeKey into VData's hash, keeping it consistent with equals.
		result = prime * result + ((timeKey == null) ? 0 : timeKey.hashCode());
		return result;
	}

	/**
	 * @see com.lordator.common.db.VData#toString()
	 */
	@Override
	public String toString() {
		return "TreeData [name=" + name + ", parentName=" + parentName + ", parentKey=" + parentKey + ", desc=" + desc + ", showNodes=" + showNodes + "]";
	}

}
