/*
 * Describes one prize in a lucky draw, inheriting its other columns from PrizeS and adding only an
 * Integer type.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.vos.PrizeS;

@Table(explain = "奖品")
public class Lucky extends PrizeS{

	private static final long serialVersionUID = 239285668341722811L;
	
	/**
	 * Codes for type, 0 to 5: mouse money, energy, experience, goods, no prize, and draw again.
	 */
	public static final int TYPE_SHUBI = 0;
	public static final int TYPE_ENERGY = 1;
	public static final int TYPE_EXPERIENCE = 2;
	public static final int TYPE_GOODS = 3;
	public static final int TYPE_NOLUCKY = 4;
	public static final int TYPE_AGAIN = 5;
	
	@FieldType(type = java.sql.Types.INTEGER, explain = "物品类型")
	public Integer type;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
