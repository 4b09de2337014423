package com.lordator.msd.interfaces;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.Question;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 老司机接口
 */
public interface IMSJDFunc {

	/**
	 * 
	 * @param lock
	 * @param userKey mx账号
	 * @return
	 */
	MPack makeMyAnswerMPack(SynLock lock, long userKey);

	/**
	 * 
	 * @param lock
	 * @param questionKey
	 * @return
	 */
	MPack makeAnswerMPack(SynLock lock, long questionKey);

	/**
	 * 发送老司机提问
	 * 
	 * @param userKey
	 * @param title
	 *  帖子名称
	 * @param lables
	 *  帖子标签
	 * @param content
	 *  帖子内容
	 * @param reward
	 *  悬赏值
	 * @return true提问成功
	 */
	boolean sendQuestion(SynLock lock, long userKey, String title,
			String lables, String content, double reward);

	/**
	 * 回答老司机提问
	 * @param lock
	 * @param answer
	 * @return
	 */
	public boolean sendAnswer(SynLock lock, Answer answer);
	
	/**
	 * 选择老司机提问
	 * @param lock
	 * @param userKey mx账号
	 * @param answerKey
	 * @return
	 */
    public boolean selectAnswer(SynLock lock, Long userKey, Long answerKey);
    
    /**
     * Fills question from the server; returns 0=fail, 1=success, 3=bad argument, 4=disconnected.
     */
    public int getQuestionFromRemote(SynLock lock, long questionKey, Question question);
}
