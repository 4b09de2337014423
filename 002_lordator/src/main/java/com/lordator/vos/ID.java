/*
 * Tracks a current id against the upper bound endID; doCheckID moves id to a given start and
 * isNextID tests whether id is still below endID.
 */
package com.lordator.vos;

/**
 * 编号生成器
 * 
 */
public final class ID extends IdGenerator {

	/** 结束编号 */
	public Long endID = 0L;

	/**
	 * 校正当前编号
	 * 
	 * @param nID1
	 *            起始编号
	 */
	public void doCheckID(Long nID1) {
		if (!id.equals(nID1)) {
			id = nID1;
		}
	}

	/**
	 * 是否有更多的编号
	 * 
	 * @return 是有更多的编号
	 */
	public boolean isNextID() {
		// With endID left at its default of 0, this is true only for a negative id.
		return id < endID;
	}

	@Override
	public String toString() {
		StringBuffer st = new StringBuffer();
		st.append("id = ");
		st.append(id);

		st.append(", parKey = ");
		st.append(parKey);

		st.append(", endID = ");
		st.append(endID);
		return st.toString();
	}

}
