package com.lordator.pay.controller;

import com.lordator.ddal.dd.manager.D;
import com.lordator.misu.bean.trans.TransInfo;
import com.lordator.pay.utils.MisuBaoUtils;
import com.lordator.pay.vo.PayUser;
import com.lordator.pay.vo.TransDetail;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 交易结果处理
 */
public class PayResultController {

	/**
	 * 把交易记为该米鼠宝用户(info.payKey)的一条收支明细, 余额为其当前总资产
	 */
	public static boolean saveTransDetail(TransInfo info) throws Throwable {
		PayUser user = MisuBaoUtils.getUserPayUser(info.payKey, "money");
		TransDetail td = new TransDetail();
		td.userKey = info.payKey;
		td.orderKey = info.orderKey;
		td.pKey = info.pKey;
		td.pType = info.projType;
		td.name = info.desc;
		td.exchangeType = info.transType;
		td.exchangeSrc = info.transSource;
		td.transMRethod = info.transMethod;
		td.state = info.status;
		td.amount = BigDecimal.valueOf(info.money);
		td.balance = user == null ? null : user.money;
		td.exchangeTime = info.transDate == null ? new Date() : info.transDate;
		return D.getDAO(TransDetail.class).doInsert(td);
	}
}
