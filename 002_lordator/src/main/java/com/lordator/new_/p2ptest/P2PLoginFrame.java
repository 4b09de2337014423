/*
 * Swing test window for plain P2P hole punching. It has the same layout and button flow as the AV
 * window but holds its own P2PConnector instead of using a static keeper. Login builds the
 * connector from the user ID and login server, with this frame as notifier, and starts it in a
 * background step. Both punch buttons then use the connector's P2P client, either punching a peer
 * through a relay address or waiting for an incoming punch. They show the IP type and close the
 * connection. initData must run before addListener and setGUI.
 */
package com.lordator.new_.p2ptest;

import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.frame.newwindow.MyJFrame;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.text.MTextField;
import com.lordator.common.gui.work.MUIWork;
import com.lordator.publics.interfaces.p2p.IP2PAVIOInfo;
import com.lordator.publics.interfaces.p2p.IP2PClientNotiry;
import com.lordator.publics.interfaces.p2p.IP2PIOInfo;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class P2PLoginFrame extends MyJFrame implements IP2PClientNotiry  {
	private static final long serialVersionUID = 1814651213593928735L;
	/**
	 * Uses a null layout, so every component is placed only by its setBounds call.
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
	
	/**
	 * Null until the first login. The punch buttons stay disabled until login finishes, so their
	 * handlers read it only after it has been assigned.
	 */
	private P2PConnector p2pConnector = null;
	
	public P2PLoginFrame()
	{
		super();
		this.setSize(300, 260);
		this.setResizable(false);
		this.setTitle("P2P穿透测试工具");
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
				// The inputs are captured at click time, and all controls are locked so login
				// cannot start twice at once.
				final Long userId = userIdField.getTextLong();
				final String loginServer = loginServerField.getText();
				loginButton.setEnabled(false);
				punchButton.setEnabled(false);
				waitPunchButton.setEnabled(false);
				loginServerField.setEditable(false);
				relayAddressField.setEditable(false);
				maxPortField.setEditable(false);
				peerIdField.setEditable(false);
				userIdField.setEditable(false);
				new MUIWork<Boolean, Boolean>(){
					@Override
					protected void doMUIThreadFinish() {
						// Success keeps the inputs locked and enables punching. Failure shows an
						// error and unlocks everything for a retry.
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
							JOptionPane.showMessageDialog(P2PLoginFrame.this, "登录P2P服务器失败", "登录结果", JOptionPane.ERROR_MESSAGE);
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
					@Override
					protected Boolean doBackgroundThread() {
						// Each login click that reaches here replaces the stored connector with a
						// new one for the captured user ID and server.
						P2PLoginFrame.this.p2pConnector = new P2PConnector(userId, loginServer, P2PLoginFrame.this);
						P2PLoginFrame.this.p2pConnector.tryStart();
						// Returns true once tryStart returns, so the finish step takes the success
						// branch and enables the punch buttons.
						return true;
					}
				}.execute();
			}
		});
		waitPunchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				final Long localId = localIdField.getTextLong();
				punchButton.setEnabled(false);
				waitPunchButton.setEnabled(false);
				new MUIWork<IP2PIOInfo, Boolean>(){
					@Override
					protected IP2PIOInfo doBackgroundThread() {
						// Waits on the connector's client for an incoming punch under this local
						// ID. A null result is reported as a punching error.
						return p2pConnector.getP2PClient().getP2PIO(localId);
					}
					@Override
					protected void doMUIThreadFinish() {
						punchButton.setEnabled(true);
						waitPunchButton.setEnabled(true);
						IP2PIOInfo info = getValue();
						if(info == null)
						{
							JOptionPane.showMessageDialog(P2PLoginFrame.this, "穿透发生异常!", "穿透结果", JOptionPane.ERROR_MESSAGE);
						}else
						{
							// The modal dialog blocks, so the connection is closed only after the
							// user dismisses the IP type message.
							JOptionPane.showMessageDialog(P2PLoginFrame.this, info.getIPTypeString(), "穿透结果", JOptionPane.INFORMATION_MESSAGE);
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
				// Local ID, peer ID and relay address are all read on click, before the background
				// step runs.
				final Long localId = localIdField.getTextLong();
				punchButton.setEnabled(false);
				waitPunchButton.setEnabled(false);
				final Long peerId = peerIdField.getTextLong();
				final String relayAddress = relayAddressField.getText();
				new MUIWork<IP2PIOInfo, Boolean>(){
					@Override
					protected void doMUIThreadFinish() {
						punchButton.setEnabled(true);
						waitPunchButton.setEnabled(true);
						// After each active punch the local ID is replaced with a fresh
						// System.nanoTime value, so repeated punches use new IDs. Waiting leaves
						// the ID unchanged.
						localIdField.setText(System.nanoTime() + "");
						IP2PIOInfo info = getValue();
						if(info == null)
						{
							JOptionPane.showMessageDialog(P2PLoginFrame.this, "穿透发生异常!", "穿透结果", JOptionPane.ERROR_MESSAGE);
						}else
						{
							JOptionPane.showMessageDialog(P2PLoginFrame.this, info.getIPTypeString(),"穿透结果", JOptionPane.INFORMATION_MESSAGE);
							// 关闭
							info.doClose();
						}
					}
					@Override
					protected IP2PIOInfo doBackgroundThread() {
						// doP2P gets the local ID, relay address and peer ID in that order. Null
						// means the punch failed.
						return p2pConnector.getP2PClient().doP2P(localId, relayAddress, peerId);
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
		relayAddressField.setText("P2P中转服务器地址");
		// Fields sit 30 px apart at y = 5 to 155, and the three buttons share the row at y = 185.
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
		// The initial local ID is the current System.nanoTime value as decimal text.
		localIdField.setText(System.nanoTime() + "");
		localIdField.setInsetCharsEnable(true);
		localIdField.setBounds(25, 155, 200, 25);
		
		
		
		loginButton = new MButton("登录P2P");
		loginButton.setBounds(25, 185, 85, 25);
		
		punchButton = new MButton("进行穿透");
		punchButton.setBounds(115, 185, 80, 25);
		
		waitPunchButton = new MButton("等待穿透");
		waitPunchButton.setBounds(205, 185, 80, 25);
		
		// Punching stays disabled until the login finish step enables it.
		punchButton.setEnabled(false);
		waitPunchButton.setEnabled(false);
	}
	@Override
	protected void onWindowClose() {
		super.onWindowClose();
		// Closing the window ends the JVM, which also stops the connector's threads.
		System.exit(0);
	}

	@Override
	public void onP2PNotiryHold(IP2PAVIOInfo p2PAVIOInfo) {
		
	}
	@Override
	public void onP2PNotiryHold(IP2PIOInfo p2PIOInfo) {
		
	}
	@Override
	public void onP2PCloseIO(IP2PIOInfo p2PIOInfo) {
		// Only close notifications do anything here: they log the type string of the closed data
		// IO.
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
		// The content pane is replaced only after every component has been added to the panel.
		this.setContentPane(contentPanel);
	}
}
