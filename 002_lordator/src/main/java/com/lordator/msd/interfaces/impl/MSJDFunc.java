/*
 * Question-and-answer requests over the shared IOKeeper connection. Each sending method builds an
 * MPack, writes it, and blocks on a SynLock for the reply. The two make...MPack methods only build
 * an unsent pack carrying a key and the lock, with no pack ID set. The boolean methods fold every
 * failure into false, while getQuestionFromRemote returns numeric status codes.
 */
package com.lordator.msd.interfaces.impl;

import android.text.TextUtils;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.interfaces.IMSJDFunc;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.mgr.MXTimeKeyMgr;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.Question;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;

public class MSJDFunc implements IMSJDFunc {

	@Override
	public MPack makeAnswerMPack(SynLock lock, long questionKey) {
		MPack mPack = new MPack();
		mPack.putLong(2012103355, questionKey);
		mPack.setSynLock(lock);
		return mPack;
	}

	@Override
	public boolean sendAnswer(SynLock synLock, Answer answer) {
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (iokeeper == null || iokeeper.isClosed() || answer == null
				|| synLock == null) {
			return false;
		}
		// An exception thrown while packing or waiting is caught and reported as false.
		try {
			MPack mPack = new MPack();
			mPack.setPackID(2012104009);
			mPack.putObject(2012103350, answer);
			mPack.setSynLock(synLock);
			if (iokeeper.writeData(mPack)) {
				if (synLock.waitLock()) {
					MPack pack = synLock.getValue();
					if (pack.getSuccess()) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean selectAnswer(SynLock synLock, Long userKey, Long answerKey) {
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (iokeeper == null || iokeeper.isClosed() || userKey == null
				|| answerKey == null || synLock == null) {
			return false;
		}

		// The request waits on a fresh lock created by the connection; the synLock argument is
		// only checked for null.
		SynLock lock = iokeeper.createSynLock();
		try {
			MPack mPack = new MPack();
			mPack.setPackID(2012104046);
			mPack.setFromId(userKey);
			mPack.putLong(2012103355, answerKey);
			mPack.setSynLock(lock);

			if (iokeeper.writeData(mPack)) {
				if (lock.waitLock()) {
					MPack pack = lock.getValue();
					if (pack.getSuccess()) {
						// Even a successful reply returns false when the boolean flag in the reply
						// is false.
						return pack.getBoolean(2012103371);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public MPack makeMyAnswerMPack(SynLock lock, long userKey) {
		MPack mPack = new MPack();
		mPack.setFromId(userKey);
		mPack.setSynLock(lock);
		return mPack;
	}

	@Override
	public boolean sendQuestion(SynLock synLock,
			long userKey,
			String title,
			String lables,
			String content,
			double money) {
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (iokeeper == null || iokeeper.isClosed() || synLock == null) {
			return false;
		}
		// Empty labels are allowed, but title and content must be non-empty.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
			return false;
		}
		
		// The poster's name comes from the locally stored user record, so a user absent from the
		// local DB gets false without any request being sent.
		MxUserS mxUser = MXDBMgr.doSelectVDataByTimeKey(userKey, MxUserS.class);
		if(mxUser == null){
			return false;
		}
		
		MXTimeKeyMgr keyMgr = new MXTimeKeyMgr(iokeeper);
		Question question = new Question();
		// The question's timeKey is generated through the connection before the question is sent.
		question.timeKey = keyMgr.nextTimeKey();
		question.label = lables;
		question.userName = mxUser.name;
		question.title = title;
		question.userKey = userKey;
		question.reward = money;
		question.content = content;

		MPack mPack = new MPack();
		mPack.setPackID(2012104007);
		mPack.setFromId(userKey);
		mPack.putObject(2012103349, question);
		mPack.setSynLock(synLock);
		
		if (iokeeper.writeData(mPack)) {
			if (synLock.waitLock()) {
				MPack pack = synLock.getValue();
				// Only a successful reply saves the returned user extend record locally and
				// returns true.
				if (pack != null && pack.getSuccess()) {
					MsdUserExtend userExtend = pack.getObject(2012103344, MsdUserExtend.class);
					if(userExtend != null){
						MXDBMgr.doSaveVdata(userExtend,MsdUserExtend.class);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	// 返回码: 0=失败,1=成功,3=参数错误,4=网络断开
	@Override
	public int getQuestionFromRemote(SynLock lock, long questionKey, Question question) {
		// This stays 4 if the write or the wait fails.
		int ret = 4;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		// The connection is checked first, so a closed connection returns 4 even when questionKey
		// is 0.
		if (ioKeeper == null || ioKeeper.isClosed()) {
			return 4;
		}
		
		if (questionKey <= 0 || question == null || lock == null){
			return 3;
		}
		
		MPack mPack = new MPack();
		mPack.setPackID(2012104056);
		mPack.putLong(2012103355, questionKey);
		mPack.setSynLock(lock);
		
		if (ioKeeper.writeData(mPack)) {
			if (lock.waitLock()) {
				MPack resPack = lock.getValue();
				if (!resPack.getSuccess()) {
					return 0;
				}
				
				//存储主题信息
				Question newQuestion = resPack.getObject(2012103349, Question.class);
				// The server's question is copied into the caller's object, which serves as the
				// out-parameter.
				ObjectUtil.copyObject(newQuestion, question);
				ret = 1;
			}
		}
		return ret;
	}
}
