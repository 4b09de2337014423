package com.lordator.vos;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 奖品对象
 */
@Table(explain = "奖品对象")
public class PrizeS extends VData {

	/**
	 * Bound to this class layout; changing fields without updating it can break deserialising
	 * older serialised copies.
	 */
	private static final long serialVersionUID = 6969213035564151145L;

	/**
	 * The fields below are boxed and have no defaults, so every one may be null until set.
	 */
	@FieldType(explain = "旋转的角度", type = Types.INTEGER)
	public Integer angle;

	@FieldType(explain = "描述", type = Types.LONGVARCHAR)
	public String desc;

	@FieldType(explain = "奖品的图片", type = Types.VARCHAR)
	public String imgPath;

	/**
	 * Stored as a double, so summing amounts can carry binary rounding error.
	 */
	@FieldType(explain = "金额", type = Types.DOUBLE)
	public Double money;

	@FieldType(explain = "奖品名称", type = Types.VARCHAR)
	public String name;

	@FieldType(explain = "数量", type = Types.INTEGER)
	public Integer num;

	/**
	 * Stored as an integer; nothing in this class fixes its scale or checks a range, so callers
	 * must agree on both.
	 */
	@FieldType(explain = "概率", type = Types.INTEGER)
	public Integer probability;

	/**
	 * @return the angle
	 */
	public Integer getAngle() {
		return angle;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the imgPath
	 */
	public String getImgPath() {
		return imgPath;
	}

	/**
	 * @return the money
	 */
	public Double getMoney() {
		return money;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the num
	 */
	public Integer getNum() {
		return num;
	}

	/**
	 * @return the probability
	 */
	public Integer getProbability() {
		return probability;
	}

	/**
	 * @param angle
	 *            the angle to set
	 */
	public void setAngle(Integer angle) {
		this.angle = angle;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param imgPath
	 *            the imgPath to set
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * @param money
	 *            the money to set
	 */
	public void setMoney(Double money) {
		this.money = money;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(Integer num) {
		this.num = num;
	}

	/**
	 * @param probability
	 *            the probability to set
	 */
	public void setProbability(Integer probability) {
		this.probability = probability;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The output lists fields in a different order from their declarations; keep that in mind
		// if anything parses this string.
		return "PrizeS [probability=" + probability + ", name=" + name
				+ ", money=" + money + ", num=" + num + ", angle=" + angle
				+ ", desc=" + desc + ", imgPath=" + imgPath + "]";
	}
}
