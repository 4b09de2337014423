/*
 * Maps one row of a sort table whose primary key is timeKey, pairing it with a dataKey and a
 * timestamp ts; the table annotation names the methods that supply index and partition SQL.
 * Equality and hashing use only dataKey and the millisecond value of ts, so two rows with
 * different timeKey values still count as equal.
 */
package com.lordator.vos;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;

import java.sql.Types;
import java.util.Date;

@Table(explain = "排序列表",  indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", enginName = "INNODB", primaryKey = "timeKey")
public class PageSort {
	@FieldType(Null = false, explain = "时间戳表示的TimeKey值", type = Types.BIGINT)
	public Long timeKey = null;
	@FieldType(Null = false, explain = "数据的TimeKey值", type = Types.BIGINT)
	public Long dataKey = null;
	@FieldType(explain = "时间戳", type = Types.TIMESTAMP)
	public Date ts = null;

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PageSort other = (PageSort) obj;
		if (dataKey == null) {
			if (other.dataKey != null)
				return false;
		} else if (!dataKey.equals(other.dataKey))
			return false;
		// A null ts only matches another null ts; otherwise the two are compared by getTime(), so
		// any two Date instances, subclasses included, that hold the same millisecond are equal.
		if (ts == null) {
			if (other.ts != null)
				return false;
		} else if (other.ts == null || ts.getTime() != other.ts.getTime()) {
			return false;
		}
		return true;
	}

	public Long getDataKey() {
		return dataKey;
	}

	public Long getTimeKey() {
		return timeKey;
	}

	public Date getTs() {
		return ts;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataKey == null) ? 0 : dataKey.hashCode());
		// Hashes the millisecond value of ts, the same value equals compares, so objects that are
		// equal always hash alike.
		result = prime * result + ((ts == null) ? 0 : (new Long(ts.getTime())).hashCode());
		return result;
	}

	public void setDataKey(Long dataKey) {
		this.dataKey = dataKey;
	}

	public void setTimeKey(Long timeKey) {
		this.timeKey = timeKey;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}

}
