/*
 * Base record with a Long timeKey as its identity, delete and sync flags, a ts timestamp and
 * reserved double and string columns. The FieldType annotations describe the SQL type of each
 * column. equals and hashCode both go through getPValue, so two records are equal when they have
 * the same runtime class and the same timeKey. The static helpers build partition clauses for
 * table DDL. createVData and toJsonString both use MPack slot 1, so they read and write records in
 * the same place.
 */
package com.lordator.common.db;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;
import com.lordator.common.net.pack.MPack;
import com.lordator.utils.common.ObjectUtil;

import java.io.Serializable;
import java.sql.Types;
import java.util.Date;

public abstract class VData implements Serializable, IData {
	private static final long serialVersionUID = -359253752063901390L;

	/**
	 * These flag values overlap: deleted, synced and remote-synced are all 1, while valid and both
	 * unsynced states are 0. A number only has meaning together with the field that stores it.
	 */
	public static final int FLAG_DEL = 1;

	public static final int FLAG_ERROR = 3;

	public static final int FLAG_PROCESS = 2;

	public static final int FLAG_RSYNCED = 1;

	public static final int FLAG_SYNCED = 1;

	public static final int FLAG_URSYNC = 0;

	public static final int FLAG_USYNC = 0;

	public static final int FLAG_VAIL = 0;

	@FieldType(explain = "删除标志", indexType = 1, type = Types.INTEGER)
	public Integer delFlag;

	@FieldType(explain = "时间戳表示的TimeKey值", type = Types.BIGINT)
	public Long timeKey = null;

	@FieldType(explain = "同步标志", indexType = 1, type = Types.INTEGER)
	public Integer syncFlag = 0;

	@FieldType(explain = "远程同步标志", indexType = 1, type = Types.INTEGER)
	public Integer rsyncFlag = 0;

	@FieldType(explain = "时间戳", indexType = 1, type = Types.TIMESTAMP)
	public Date ts = null;

	@FieldType(explain = "double预留字段", type = Types.DOUBLE)
	public Double douDef1 = null;

	@FieldType(explain = "double预留字段", type = Types.DOUBLE)
	public Double douDef2 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef1 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef2 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef3 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef4 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef5 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef6 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef7 = null;

	public VData() {
		// ts starts at the epoch instead of null. AbstractPage.loadDataList calls ts.getTime() on
		// records without a null check.
		this.ts = new Date(0L);
	}

	@SuppressWarnings("unchecked")
	public static <T extends VData> T createVData(String data, Class<?> cls) {
		T vo = null;
		if ((data != null) && (cls != null)) {
			MPack pack = new MPack();
			// getBytes() with no argument uses the platform default charset.
			pack.setBytes(data.getBytes());
			vo = (T) pack.getObject(1, cls);
		}
		return vo;
	}

	/**
	 * A count below 1 becomes 1, so ("timeKey", 0) yields " PARTITION BY HASH(timeKey) PARTITIONS
	 * 1".
	 */
	protected static String getPartitionHashSQL(String expr, int count) {
		int sum = Math.max(1, count);
		return new StringBuffer().append(" PARTITION ").append("BY HASH")
				.append("(").append(expr).append(") PARTITIONS ").append(sum)
				.toString();
	}

	protected static String getPartitionKeySQL(String expr, int count) {
		int sum = Math.max(1, count);
		return new StringBuffer().append(" PARTITION ").append("BY KEY")
				.append("(").append(expr).append(") PARTITIONS ").append(sum)
				.toString();
	}

	/**
	 * Adds one partition per step, named p plus step.index, bounded by step.end. A final pMax
	 * partition catches every larger value. Null steps are skipped.
	 */
	protected static String getPartitionRangeSQL(String expr, int count,
			int offset) {
		StringBuffer strbuf = new StringBuffer(" PARTITION ");
		strbuf.append("BY RANGE");
		strbuf.append("(");
		strbuf.append(expr);
		strbuf.append(")( ");

		// As used in AbstractPage, the first argument is the total and the second is the width of
		// each step.
		PageStep pStep = PageStep.createPageStep(count, offset);
		while (pStep.hasNext()) {
			Step step = pStep.next();
			if (step != null) {
				strbuf.append(" PARTITION ");
				strbuf.append("p");
				strbuf.append(step.index);
				strbuf.append(" VALUES LESS THAN (");
				strbuf.append(step.end);
				strbuf.append("), ");
			}
		}
		// pMax closes the list that every earlier partition left open with a trailing comma.
		strbuf.append(" PARTITION pMax VALUES LESS THAN MAXVALUE) ");

		return strbuf.toString();
	}

	/**
	 * Static, so a subclass can declare its own version but cannot override this one. Here the
	 * clause is a hash on timeKey into 10 partitions.
	 */
	public static String getPartitionSQL() {
		return getPartitionHashSQL("timeKey", 10);
	}

	/**
	 * Two different instances that both have a null key count as equal when their classes match.
	 * This agrees with hashCode, which maps a null key to 31.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = true;
		Long key = getPValue();
		if (this != obj) {
			if (obj == null) {
				isEqual = false;
			} else if (getClass() != obj.getClass()) {
				isEqual = false;
			} else {
				VData other = (VData) obj;
				if (key == null) {
					if (other.getPValue() != null) {
						isEqual = false;
					}
				} else if (!key.equals(other.getPValue())) {
					isEqual = false;
				}
			}
		}
		return isEqual;
	}

	@SuppressWarnings("unchecked")
	public <T> T getClone() {
		Object cloneVO = ObjectUtil.newInstance(getClass());

		return cloneVO == null ? null : (T) ObjectUtil
				.copyObject(this, cloneVO);
	}

	public Integer getDelFlag() {
		return this.delFlag;
	}

	public Double getDouDef1() {
		return this.douDef1;
	}

	public Double getDouDef2() {
		return this.douDef2;
	}

	/**
	 * getPValue and getPrimaryKey must name the same field. AbstractPage indexes records by the
	 * "timeKey" property and looks them up with the key value.
	 */
	public Long getPValue() {
		return this.timeKey;
	}

	public String getPrimaryKey() {
		return "timeKey";
	}

	public String getStrDef1() {
		return this.strDef1;
	}

	public String getStrDef2() {
		return this.strDef2;
	}

	public String getStrDef3() {
		return this.strDef3;
	}

	public String getStrDef4() {
		return this.strDef4;
	}

	public String getStrDef5() {
		return this.strDef5;
	}

	public String getStrDef6() {
		return this.strDef6;
	}

	public String getStrDef7() {
		return this.strDef7;
	}

	public Long getTimeKey() {
		return this.timeKey;
	}

	public Date getTs() {
		return this.ts;
	}

	/**
	 * Adds 31 to the key's hash; a null key gives 31.
	 */
	public int hashCode() {
		Long key = getPValue();

		int value = key == null ? 0 : key.hashCode();

		return value + 31;
	}

	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}

	public void setDouDef1(Double douDef1) {
		this.douDef1 = douDef1;
	}

	public void setDouDef2(Double douDef2) {
		this.douDef2 = douDef2;
	}

	public void setPValue(Long timeKey) {
		this.timeKey = timeKey;
	}

	public void setStrDef1(String strDef1) {
		this.strDef1 = strDef1;
	}

	public void setStrDef2(String strDef2) {
		this.strDef2 = strDef2;
	}

	public void setStrDef3(String strDef3) {
		this.strDef3 = strDef3;
	}

	public void setStrDef4(String strDef4) {
		this.strDef4 = strDef4;
	}

	public void setStrDef5(String strDef5) {
		this.strDef5 = strDef5;
	}

	public void setStrDef6(String strDef6) {
		this.strDef6 = strDef6;
	}

	public void setStrDef7(String strDef7) {
		this.strDef7 = strDef7;
	}

	public void setTimeKey(Long timeKey) {
		this.timeKey = timeKey;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}

	/**
	 * Writes this record into MPack slot 1, the slot createVData reads back.
	 */
	public String toJsonString() {
		MPack pack = new MPack();
		pack.putObject(1, this);
		return pack.toJSONString();
	}
}
