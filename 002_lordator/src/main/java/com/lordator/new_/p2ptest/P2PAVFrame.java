/*
 * Swing test window for P2P hole punching through the AV calls of the P2P client. The user enters
 * a login server and a user ID and logs in. Then they either punch toward a peer through a relay
 * address or wait for an incoming punch, and a dialog shows the resulting IP type. Login goes
 * through the static IOKeeper, whose P2P client both punch buttons use afterwards, so punching
 * stays disabled until a login succeeds. addListener and setGUI dereference the components that
 * initData creates, so initData must run first.
 */
package com.lordator.new_.p2ptest;

import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.frame.newwindow.MyJFrame;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.text.MTextField;
import com.lordator.common.gui.work.MUIWork;
import com.lordator.common.net.client.IOBoxInit;
import com.lordator.common.net.client.IOKeeper;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.tasklink.ITaskLink;
import com.lordator.publics.interfaces.p2p.IP2PAVIOInfo;
import com.lordator.publics.interfaces.p2p.IP2PClientNotiry;
import com.lordator.publics.interfaces.p2p.IP2PIOInfo;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class P2PAVFrame extends MyJFrame implements IP2PClientNotiry  {
	private static final long serialVersionUID = 1814651213593928735L;
	/**
	 * Uses a null layout, so each child's setBounds alone fixes its position.
	 */
	private MPanel contentPanel = null;
	private MTextField relayAddressField = null;
	private MTextField loginServerField = null;
	private MTextField maxPortField = null;
	private MTextField userIdField = null;
	private MTextField peerIdField = null;
	private MTextField localIdField = null;
	
	private MButton loginButton = null;
	private MButton punchButton = null;
	private MButton waitPunchButton = null;
	
	public P2PAVFrame()
	{
		super();
		this.setSize(300, 260);
		this.setResizable(false);
		this.setTitle("P2PAV穿透测试工具");
		this.setLocationRelativeTo(null);
	}
	/**
	 * @category 外部
	 * @param args
	 */
	public static void main(String[] args)
	{
		P2PLoginFrame p2PLoginFrame = new P2PLoginFrame();
		p2PLoginFrame.setVisible(true);
	}
	
	/******************************* 内部类 ***************/
	@Override
	public void addListener() {
		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The user ID and server are read at click time, and the background step works on
				// these captured values.
				final Long userId = userIdField.getTextLong();
				final String loginServer = loginServerField.getText();
				// Every control is locked while login runs, so a second click cannot start a
				// parallel init.
				loginButton.setEnabled(false);
				punchButton.setEnabled(false);
				waitPunchButton.setEnabled(false);
				loginServerField.setEditable(false);
				relayAddressField.setEditable(false);
				maxPortField.setEditable(false);
				peerIdField.setEditable(false);
				userIdField.setEditable(false);
				new MUIWork<Boolean , Boolean >(){
					@Override
					protected void doMUIThreadFinish() {
						// The finish step reads the background result through getValue(). On
						// success the inputs stay locked and both punch buttons are enabled. On
						// failure an error dialog appears and the pre-click state is restored, so
						// the user can edit the fields and retry.
						if(getValue())
						{
							loginButton.setEnabled(false);
							punchButton.setEnabled(true);
							waitPunchButton.setEnabled(true);
							loginServerField.setEditable(false);
							relayAddressField.setEditable(false);
							maxPortField.setEditable(false);
							peerIdField.setEditable(false);
							userIdField.setEditable(false);
						}else
						{
							JOptionPane.showMessageDialog(P2PAVFrame.this, "登录P2P服务器失败", "登录结果", JOptionPane.ERROR_MESSAGE);
							loginButton.setEnabled(true);
							punchButton.setEnabled(false);
							waitPunchButton.setEnabled(false);
							loginServerField.setEditable(true);
							relayAddressField.setEditable(true);
							maxPortField.setEditable(true);
							peerIdField.setEditable(true);
							userIdField.setEditable(true);
						}
					}

					// Initialises the shared IOKeeper with the login server, a task link, a
					// factory that gives each address string a TCP data IO, and the user ID. It
					// then connects and starts the keeper's P2P client. This frame is registered
					// as notifier only when tryStart succeeds, and that flag becomes the login
					// result.
					@Override
					protected Boolean doBackgroundThread() {
						/********************** 初始化连接池 ******************************/
						IOKeeper.initIOKeeper(loginServer, new ITaskLink() {
							@Override
							public boolean onTask(IDataIO io, AbstractDataPack task, ServContext context) {
								// Reports true only for packs whose ID is -1. Close events on the
								// link are ignored.
								return task.getPackID() == -1;
							}
							@Override
							public void onClose(IDataIO io) {
								
							}
						}, new IOBoxInit() {
							@Override
							public IDataIO getDataIO(String addrString) {
								return IOUtils.getTcpInstance(addrString);
							}
						}, userId);
						/********************** 初始化链接 ******************************/
						IOKeeper.connect();
						// tryStart runs on the client held by the keeper, after connect has
						// returned.
						boolean started = IOKeeper.getP2PClient().tryStart();
						if(started)
						{
							IOKeeper.getP2PClient().setP2PClientNotiry(P2PAVFrame.this);
						}
						return started;
					}
				}.execute();
			}
		});
		waitPunchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The wait handler disables only the two punch buttons; the login button is
				// already off after a successful login.
				final Long localId = localIdField.getTextLong();
				punchButton.setEnabled(false);
				waitPunchButton.setEnabled(false);
				new MUIWork<IP2PAVIOInfo, Boolean>(){
					@Override
					protected IP2PAVIOInfo doBackgroundThread() {
						// Waits for an incoming punch for this local ID. A null result is shown as
						// a punching error.
						return IOKeeper.getP2PClient().getAVP2PIO(localId);
					}
					@Override
					protected void doMUIThreadFinish() {
						punchButton.setEnabled(true);
						waitPunchButton.setEnabled(true);
						// showMessageDialog is modal, so doClose runs only after the user
						// dismisses the result dialog.
						IP2PAVIOInfo info = getValue();
						if(info == null)
						{
							JOptionPane.showMessageDialog(P2PAVFrame.this, "穿透发生异常!", "穿透结果", JOptionPane.ERROR_MESSAGE);
						}else
						{
							JOptionPane.showMessageDialog(P2PAVFrame.this, info.getIPTypeString(), "穿透结果", JOptionPane.INFORMATION_MESSAGE);
							// 关闭
							info.doClose();
						}
					}
				}.execute();
			}
		});
		punchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The local ID, peer ID and relay address are captured at click time, before the
				// background step starts.
				final Long localId = localIdField.getTextLong();
				punchButton.setEnabled(false);
				waitPunchButton.setEnabled(false);
				final Long peerId = peerIdField.getTextLong();
				final String relayAddress = relayAddressField.getText();
				new MUIWork<IP2PAVIOInfo, Boolean>(){
					@Override
					protected void doMUIThreadFinish() {
						punchButton.setEnabled(true);
						waitPunchButton.setEnabled(true);
						// After each active punch, a fresh System.nanoTime value replaces the
						// local ID, so the next attempt uses a new ID unless the user edits it.
						// The wait handler does not refresh it.
						localIdField.setText(System.nanoTime() + "");
						IP2PAVIOInfo info = getValue();
						if(info == null)
						{
							JOptionPane.showMessageDialog(P2PAVFrame.this, "穿透发生异常!", "穿透结果", JOptionPane.ERROR_MESSAGE);
						}else
						{
							JOptionPane.showMessageDialog(P2PAVFrame.this, info.getIPTypeString(),"穿透结果", JOptionPane.INFORMATION_MESSAGE);
							// 关闭
							info.doClose();
						}
					}
					@Override
					protected IP2PAVIOInfo doBackgroundThread() {
						// Runs doAVP2P with the local ID, relay address and peer ID. Null means
						// the punch failed.
						return IOKeeper.getP2PClient().doAVP2P(localId, relayAddress, peerId);
					}
				}.execute();
			}
		});
	}
	@Override
	public void initData() {
		this.contentPanel = new MPanel();
		this.contentPanel.setLayout(null);
		relayAddressField = new MTextField();
		// These texts are prompts that stay as the field contents until the user overwrites them.
		relayAddressField.setText("P2P中转服务器地址");
		// Fields are 25 px tall and stacked at y = 5, 35, 65, 95, 125, 155 (30 px apart). The
		// buttons share the row at y = 185 inside the 300 x 260 frame.
		relayAddressField.setBounds(25, 5, 200, 25);
		
		loginServerField = new MTextField();
		loginServerField.setText("P2P登录服务器");
		loginServerField.setBounds(25, 35, 200, 25);
		
		maxPortField = new MTextField();
		maxPortField.setText("P2P最大值");
		maxPortField.setInsetCharsEnable(false);
		maxPortField.setBounds(25, 65, 200, 25);
		
		userIdField = new MTextField();
		userIdField.setText("用户ID");
		userIdField.setInsetCharsEnable(false);
		userIdField.setBounds(25, 95, 200, 25);
		
		peerIdField = new MTextField();
		peerIdField.setText("对方ID");
		peerIdField.setInsetCharsEnable(false);
		peerIdField.setBounds(25, 125, 200, 25);
		
		localIdField = new MTextField();
		// The initial local ID is the current System.nanoTime value written as decimal text.
		localIdField.setText(System.nanoTime() + "");
		localIdField.setInsetCharsEnable(true);
		localIdField.setBounds(25, 155, 200, 25);
		
		
		
		loginButton = new MButton("登录P2P");
		loginButton.setBounds(25, 185, 85, 25);
		
		punchButton = new MButton("进行穿透");
		punchButton.setBounds(115, 185, 80, 25);
		
		waitPunchButton = new MButton("等待穿透");
		waitPunchButton.setBounds(205, 185, 80, 25);
		
		// Punching starts disabled, and only a successful login enables it.
		punchButton.setEnabled(false);
		waitPunchButton.setEnabled(false);
	}
	@Override
	protected void onWindowClose() {
		super.onWindowClose();
		// System.exit(0) ends the whole JVM, including any background network threads.
		System.exit(0);
	}

	/**
	 * Hold notifications from the P2P client are accepted and ignored.
	 */
	@Override
	public void onP2PNotiryHold(IP2PAVIOInfo p2PAVIOInfo) {
		
	}
	@Override
	public void onP2PNotiryHold(IP2PIOInfo p2PIOInfo) {
		
	}
	@Override
	public void onP2PCloseIO(IP2PIOInfo p2PIOInfo) {
		// Close notifications are only logged, with the type string of the closed data IO.
		L.info("******************* " + IOUtils.getIOTypeString(p2PIOInfo.getDataIO()) + " Closed ");
		
	}
	
	@Override
	public void setGUI() {
		contentPanel.add(relayAddressField);
		contentPanel.add(loginServerField);
		contentPanel.add(maxPortField);
		contentPanel.add(userIdField);;
		contentPanel.add(peerIdField);
		contentPanel.add(localIdField);
		contentPanel.add(loginButton);
		contentPanel.add(punchButton);
		contentPanel.add(waitPunchButton);
		this.setContentPane(contentPanel);
	}
}
