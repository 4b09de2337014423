package com.lordator.common.session;

/**
 * 将该类继承
 */
public interface ISession<Parameter>
{
	
	/**
	 * 设置回话，
	 */
	public void onRequest();
	
	/**
	 * 解析回馈视图
	 */
	public void doResponse();
	
	/**
	 * 关闭会话,回话已经结束并且回话资源已经回收，或者正在回收
	 */
	public void onClose();
	
	/**
	 * 解析请求命令，并回复上去
	 */
	public void doRequest();
	
	/**
	 * 解析关闭命令
	 */
	public void doClose();
	
	/**
	 * 关闭对话
	 */
	public void close();
	
	/**
	 * 复制参数
	 * @param parameter
	 * @return
	 */
	public Parameter copyParameter(Parameter parameter);
	
	/**
	 * 
	 * 创建输入参数
	 * @param parameterClass 输入参数的类型
	 * @return
	 */
	public Parameter createParameter(Class<?> parameterClass);
	
	/**
	 * 创建或者复制输入参数
	 * @param parameterClass 输入输出参数的类型
	 * @param parameterValue 输入参数的值
	 * @return
	 */
	public Parameter createParameter(Class<?> parameterClass, Parameter parameterValue);
	
	/**
	 * @param sessionID
	 *            the sessionID to set
	 */
	public Long setSessionID(Long sessionID);
	
	/**
	 * @param parameter
	 *            the parameter to set
	 */
	public Parameter setParameter(Parameter parameter);
	
	/**
	 * @return the sessionID
	 */
	public Long getSessionID();
	
	/**
	 * @return the parameter
	 */
	public Parameter getParameter();
}
