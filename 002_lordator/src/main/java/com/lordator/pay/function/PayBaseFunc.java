/*
 * Records a yield or a refund as a transaction-detail row and credits the user's stored balance,
 * doing nothing when a matching row already exists. Both methods build a WHERE clause from the
 * keys, select one row fetching only timeKey, and treat a hit as a duplicate that returns false.
 * On a miss they insert a row and call MisuBaoUtils.addMoney. Both are static synchronized, so
 * they share the class monitor and their check-then-insert runs one call at a time within this
 * JVM.
 */
package com.lordator.pay.function;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.ddal.dd.manager.D;
import com.lordator.misu.bean.trans.TransInfo;
import com.lordator.pay.utils.MisuBaoUtils;
import com.lordator.pay.vo.TransDetail;
import com.lordator.utils.system.L;

import java.math.BigDecimal;
import java.util.Date;

public class PayBaseFunc {

	/**
	 * Obtained once when the class loads and shared by both methods for TransDetail rows.
	 */
	private static IAppDAO dao = D.getDAO(TransDetail.class);
	
	
	
	/**
	 * 查询余额宝收益，添加收支记录
	 * @param projKey 　项目key
	 * @param orderKey 订单key
	 * @param userKey 用户key
	 * @param pType 产品类型
	 * @param name 名称
	 * @param money　　金额
	 * @param tranSource 交易来源
	 * @param planName 　描述
	 * @throws Throwable
	 */
	public static synchronized boolean doIncomeMisuBao(Long projKey, Long orderKey,
			Long userKey,int pType, String name, double money,
			int tranSource, String planName) throws Throwable {
		boolean result = false;
			
				// exchangeType and transMRethod are fixed at 2 here, so only an earlier yield row
				// with the same user, order, project, product type and source counts as a
				// duplicate.
				StringBuffer sb = new StringBuffer();
				sb.append(" userKey = ").append(userKey);
				sb.append(" AND orderKey = ").append(orderKey);
				sb.append(" AND pKey = ").append(projKey);
				sb.append(" AND pType = ").append(pType);
				sb.append(" AND exchangeType = ").append(2);
				sb.append(" AND exchangeSrc = ").append(tranSource);
				sb.append(" AND transMRethod = ").append(2);
				PreparedCache	cache = dao.createPreparedCache(sb);
				// Only timeKey is fetched because the row is used just as an existence check.
				cache.setFields(" timeKey");
				TransDetail td = (TransDetail) dao.doSelectVData(cache);
				// The empty branch means an already recorded yield is neither inserted nor
				// credited again, and false is returned.
				if (td != null) {
				} else {
					// 添加收支记录
					TransDetail pd = new TransDetail();
					pd.userKey = userKey;
					pd.orderKey = orderKey;
					pd.pKey = projKey;
					pd.pType = pType;
					pd.name = name;
					pd.exchangeType = 2;
					pd.amount = new BigDecimal(money);//增加收益
					pd.state = 2;
					pd.transMRethod = 2;
					pd.exchangeSrc = tranSource;
					pd.exchangeTime = new Date(System.currentTimeMillis());
					pd.remark = planName;
					L.info(":================= doIncomeMisuBao projKey="+projKey+", orderKey="+orderKey+", userKey="+userKey+", name="+name+", money="+money+", tranSource="+tranSource);
					// The row is inserted before the balance is credited, and the total that
					// addMoney returns is not stored on this row.
					dao.doInsert(pd);
					L.info(":================= doIncomeMisuBao 添加收支记录 money="+money);

					// 更新余额宝余额alance//直接更新收益
					MisuBaoUtils.addMoney(userKey, money);
					// true only when a new row was written and the balance was credited.
					result = true;
				}
			
		return result;
	}

	/**
	 * 退款记录
	 * 
	 * @param info
	 * @return
	 */
	public static synchronized boolean addRefundDetail(TransInfo info) throws Throwable {
		boolean result = false;
		L.info(":==================== RefoundController.addRefundDetail.step1 ");
			
				// Unlike doIncomeMisuBao, every filter value comes from info, so the duplicate
				// check matches whatever transaction type and method the caller set.
				StringBuffer sb = new StringBuffer();
				sb.append(" userKey = ").append(info.userKey);
				sb.append(" AND orderKey = ").append(info.orderKey);
				sb.append(" AND pKey = ").append(info.pKey);
				sb.append(" AND pType = ").append(info.projType);
				sb.append(" AND exchangeType = ").append(info.transType);
				sb.append(" AND exchangeSrc = ").append(info.transSource);
				sb.append(" AND transMRethod = ").append(info.transMethod);
				L.info(":==================== RefoundController.addRefundDetail.step2 "+sb.toString());
				PreparedCache cache = dao.createPreparedCache(sb);
				cache.setFields(" timeKey");
				TransDetail pd = (TransDetail) dao.doSelectVData(cache);
				// An existing row skips both the credit and the insert, so false is returned.
				if (pd != null) {
					L.info(":============== RefoundController.addRefundDetail pd != null "+pd+", orderKey="+info.orderKey);
				} else {
					L.info(":==================== RefoundController.addRefundDetail.step3 info.money="+info.money);
					// The credit runs before the insert so the resulting total can be saved as the
					// row's balance, e.g. stored 100 plus info.money 20 gives 120.
					BigDecimal allmoney = MisuBaoUtils.addMoney(info.userKey, info.money);
					// 添加收支记录
					TransDetail pd1 = new TransDetail();
					pd1.userKey = info.userKey;
					pd1.orderKey = info.orderKey;
					pd1.pKey = info.pKey;
					pd1.pType = info.projType;
					pd1.name = info.desc;
					pd1.exchangeType = info.transType;
					pd1.amount = new BigDecimal(info.money);
					pd1.state = info.status;
					pd1.transMRethod = info.transMethod;
					pd1.exchangeSrc = info.transSource;
					// The time comes from info.transDate, not the current time as in
					// doIncomeMisuBao.
					pd1.exchangeTime = info.transDate;
					pd1.balance = allmoney;
					dao.doInsert(pd1);
					L.info(":==================== RefoundController.addRefundDetail.step6 pd.timekey="+pd1.timeKey);
					result = true;
				}
			
		return result;
	}
}
