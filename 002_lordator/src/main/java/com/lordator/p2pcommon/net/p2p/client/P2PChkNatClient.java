/*
 * Works out which kind of NAT lies between this host and a probe server and records it in a
 * P2PNatInfo. CheckNatType runs the private probes in a fixed order: address query, full-cone,
 * symmetric, port-restricted, then buffer size. Each probe sets a pack id, attaches a SynLock made
 * for dataIO, writes the pack, waits on the lock and reads any reply from it. All methods are
 * synchronized on the instance, so probes never overlap on the shared natInfo and peerAddress.
 */
package com.lordator.p2pcommon.net.p2p.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.P2PNatInfo;
import com.lordator.p2pcommon.net.p2p.P2PKeys;
import com.lordator.p2pcommon.net.p2p.P2PPacketIds;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.io.IOAddressS;

public final class P2PChkNatClient {
	private IDataIO dataIO = null;

	private String udpAddress = "0.0.0.0/-1";

	/**
	 * Filled from the query reply; checkSymmetric sends its second request here, so
	 * queryNatAddress must succeed first.
	 */
	private String peerAddress = "0.0.0.0/-1";

	private P2PNatInfo natInfo = null;

	public P2PChkNatClient(String host, int port) throws Exception {
		udpAddress = host + "/" + port;
		dataIO = IOUtils.getUDTInstance(udpAddress);
		this.natInfo = new P2PNatInfo();
	}

	public static void main(String[] args) throws Throwable {
		String mHost = "192.168.2.144";
		int mPort = 22222;
		P2PNatInfo inf = NetHolder.getP2PNatType(mHost, mPort);
		L.info(inf);
	}

	/**
	 * Sends one check to the first server, then to peerAddress, reading natAddress after each
	 * reply. Same IP and port (say port 5000 twice) records port restricted and returns true;
	 * different ports (5000 vs 5001) record symmetric, disable UDP P2P and return false.
	 */
	private synchronized boolean checkSymmetric(int resendTime) {
		try {
			if (dataIO == null)
				return false;
			SynLock synLock = IOUtils.createSynLock(dataIO);
			MPack pack = new MPack();
			pack.setPackID(P2PPacketIds.natAddressCheckPackId);
			pack.setSynLock(synLock);
			if (!dataIO.writeData(pack))
				return false;
			boolean replied = false;
			for (int n = 0; n < 5; n++) {
				replied = synLock.waitLock(1000L);
				if (replied)
					break;
			}
			if (!replied)
				return false;
			// Saved so the first server is restored as destination after the comparison.
			String peerUdpAddress = this.dataIO.getAddress().udpDestAddress;
			String natAddress = this.dataIO.getAddress().natAddress;
			this.dataIO.getAddress().udpDestAddress = this.peerAddress;
			if (!this.dataIO.writeData(pack))
				return false;
			boolean peerReplied = false;
			for (int n = 0; n < 5; n++) {
				peerReplied = synLock.waitLock(1000L);
				if (peerReplied)
					break;
			}
			if (!peerReplied)
				return false;

			String peerNatAddress = this.dataIO.getAddress().natAddress;
			String[] natAs = AddressUtils.getInetAddressString(natAddress);
			String natIP = natAs[0];
			int natPort = Integer.parseInt(natAs[1]);
			String[] natDAs = AddressUtils.getInetAddressString(peerNatAddress);
			String natDIP = natDAs[0];
			int natDPort = Integer.parseInt(natDAs[1]);
			boolean check = ((natPort == natDPort) & (natIP.trim().equals(natDIP)));
			if (!check) {
				this.natInfo.setCanUserUdpP2P(false);
				this.natInfo.setSymmetric();
				this.dataIO.getAddress().udpDestAddress = peerUdpAddress;
				return false;
			}
			this.natInfo.setPortRestricted();
			this.dataIO.getAddress().udpDestAddress = peerUdpAddress;
			return true;
		} catch (Exception e) {
			L.error(e);
		}
		return false;
	}

	/**
	 * False tells CheckNatType to stop: a reply (full cone recorded) or a failed send; true means
	 * no reply within resendTime * timeOut, 300 from CheckNatType.
	 */
	private synchronized boolean checkFullCone(int resendTime, int timeOut) {
		if (dataIO == null)
			return false;
		try {
			SynLock synLock = IOUtils.createSynLock(dataIO);
			MPack pack = new MPack();
			pack.setPackID(P2PPacketIds.fullConeCheckPackId);
			pack.setSynLock(synLock);
			if (!dataIO.writeData(pack))
				return false;

			boolean replied = false;
			replied = synLock.waitLock(resendTime * timeOut);
			MPack reply = null;
			if (replied) {
				reply = synLock.getValue();
			}
			if (reply != null) {
				this.natInfo.setFullCone();
				return false;
			}
			return true;
		} catch (Exception e) {
			L.error(e);
			return false;
		}
	}

	/**
	 * Any reply marks UDP P2P usable and supplies peerAddress. inNatLast becomes true when NAT and
	 * local IPs differ, false when IP and port both match, and stays as it was when only the ports
	 * differ.
	 */
	private synchronized boolean queryNatAddress(int resendTime, int timeOut) {
		if (dataIO == null || dataIO.isClosed())
			return false;
		try {
			SynLock synLock = IOUtils.createSynLock(dataIO);
			MPack pack = new MPack();
			pack.setPackID(P2PPacketIds.natAddressQueryPackId);
			pack.setSynLock(synLock);
			if (!dataIO.writeData(pack)) {
				return false;
			}
			boolean replied = false;
			replied = synLock.waitLock(resendTime * timeOut);
			MPack reply = null;
			if (replied) {
				reply = synLock.getValue();
			}
			this.natInfo.setCanUserUdpP2P(reply != null);
			if (reply == null) {
				return false;
			}
			this.peerAddress = reply.getString(P2PKeys.natAddressKey);

			IOAddressS address = dataIO.getAddress();
			if (AddressUtils.getInetAddressForIP(address.natAddress.trim()).equals(
					AddressUtils.getInetAddressForIP(address.localAddress.trim()))) {
				if (AddressUtils.getInetAddressForPort(address.natAddress) == AddressUtils
						.getInetAddressForPort(address.localAddress.trim())) {
					this.natInfo.setInNatLast(false);
				}
			} else {
				this.natInfo.setInNatLast(true);
			}
			return true;
		} catch (Exception e) {
			L.error(e);
			return false;
		}
	}

	/**
	 * No reply records port restricted, a reply restricted; only a failed write or an exception
	 * returns false.
	 */
	private synchronized boolean checkPortRestricted(int resendTime, int timeOut) {
		if (dataIO == null)
			return false;
		try {
			SynLock synLock = IOUtils.createSynLock(dataIO);
			MPack pack = new MPack();
			pack.setPackID(P2PPacketIds.portRestrictedCheckPackId);
			pack.setSynLock(synLock);
			if (!dataIO.writeData(pack)) {
				return false;
			}
			boolean replied = false;
			replied = synLock.waitLock(resendTime * timeOut);
			MPack reply = null;
			if (replied) {
				reply = synLock.getValue();
			}
			if (reply == null) {
				this.natInfo.setPortRestricted();
				return true;
			}
			this.natInfo.setRestricted();
			return true;
		} catch (Exception e) {
			L.error(e);
			return false;
		}
	}

	/**
	 * Failed query and symmetric results still run the buffer probe; full cone or a failed
	 * full-cone send returns at once. checkPortRestricted may replace the port-restricted mark
	 * left by checkSymmetric.
	 */
	public synchronized P2PNatInfo CheckNatType() {
		try {

			if (dataIO == null)
				return this.natInfo;
			if (!queryNatAddress(30, 10)) {
				CheckUdpBuffSize(30, 10);
				return this.natInfo;
			}
			if (!checkFullCone(30, 10))
				return this.natInfo;
			if (!checkSymmetric(30)) {
				CheckUdpBuffSize(30, 10);
				return this.natInfo;
			}
			checkPortRestricted(30, 10);
			CheckUdpBuffSize(30, 10);

		} catch (Exception e) {
			L.error(e);
		}
		return this.natInfo;
	}

	/**
	 * Tries 8192 down to 1024 in steps of 1024, keeping the size carried by the first reply. If
	 * all eight time out, udpMaxBufferSize is left unchanged; a failed write ends the probe.
	 */
	public synchronized void CheckUdpBuffSize(int resendTime, int timeOut) {
		try {
			int[] sizes = { 8192, 7168, 6144, 5120, 4096, 3072, 2048, 1024 };
			MPack pack = new MPack();
			pack.setPackID(P2PPacketIds.udpBufferSizePackId);
			for (int n = 0; n < sizes.length; n++) {
				int size = sizes[n];
				SynLock lock = IOUtils.createSynLock(dataIO);
				// The one pack is reused, so each round puts the next size under the same key and
				// gets a new lock.
				pack.putInt(P2PKeys.bufferSizeKey, size);
				pack.setSynLock(lock);
				if (!dataIO.writeData(pack))
					return;
				boolean ret = lock.waitLock(resendTime * timeOut);
				if (ret) {
					MPack reply = lock.getValue();
					int maxBuffSize = reply.getInt(P2PKeys.bufferSizeKey);
					this.natInfo.setUdpMaxBufferSize(maxBuffSize);
					return;
				}
			}

		} catch (Exception e) {
			L.error(e);
		}
	}

	/**
	 * Always reports true, whether or not there was a channel to close.
	 */
	public synchronized boolean doClose() {
		if (this.dataIO != null)
			this.dataIO.close();
		return true;
	}
}
