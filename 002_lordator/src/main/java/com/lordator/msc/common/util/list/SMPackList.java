/*
 * Holds one time block of SMPack messages, labelled by a time string. The get methods copy a slice
 * into a caller's list along with a marker pack whose show-time is that label. The counting ones
 * return the part of the caller's count left unused, so it can be passed on to the next block.
 * load and toBytes carry the label and packs through an AbstractDataPack.
 */
package com.lordator.msc.common.util.list;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.msc.common.util.WriteReader;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.system.L;

import java.util.LinkedList;

public class SMPackList implements WriteReader.MySerializable {

	private static final int PACK_BYTES = 0x53440033;

	private static final int SERIALIZED_PACKS = 0x53440003;
	
	private static final int TIME_KEY = 0x53440004;

	private String time;
	/**
	 * put appends and removeFirst drops the earliest, so the list runs from oldest to newest
	 * added.
	 */
	private LinkedList<SMPack> packs;

	public SMPackList() {
		packs = new LinkedList<SMPack>();
	}

	//获取前时间区块的包
	public int getFrontTimePack(LinkedList<SMPack> templ, int SMtimelonger) {
		{
			// The counter is spent newest-first: while it is above 20, packs are skipped, then up
			// to 20 are inserted at the front. With size 5 and counter 23, three packs are skipped
			// and packs 0 and 1 are added, the marker goes in front, and 18 returns. A start at
			// zero or below never reaches zero, so all packs are added.
			int sl = packs.size();
			// A block lying wholly inside the part to skip is passed over with no marker.
			if (SMtimelonger > 20 && sl <= SMtimelonger - 20) {
				SMtimelonger -= sl;
				return SMtimelonger;
			}
			for (int i = packs.size() - 1; i >= 0; i--) {
				if (SMtimelonger <= 20)
					templ.add(0, packs.get(i));
				SMtimelonger--;
				if (SMtimelonger == 0)
					break;
			}
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(0, icon);
			return SMtimelonger;
		}
	}

	/**
	 * Uses the same counting as getFrontTimePack but oldest-first, with the marker appended before
	 * the packs; getSMNextList does the same.
	 */
	public int getNextTimePack(LinkedList<SMPack> templ, int SMtimelonger) {
		{
			int sl = packs.size();
			if (SMtimelonger > 20 && sl <= SMtimelonger - 20) {
				SMtimelonger -= sl;
				return SMtimelonger;
			}
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(icon);
			for (int i = 0; i < packs.size(); i++) {
				if (SMtimelonger <= 20)
					templ.add(packs.get(i));
				SMtimelonger--;
				if (SMtimelonger == 0)
					return SMtimelonger;
			}
		}

		return SMtimelonger;
	}

	public int getSMLastList(int smUserTimelonger, LinkedList<SMPack> templ) {
		int sl = packs.size();
		// Takes the last n packs in their original order after a marker. For example, size 3 and n
		// 5 adds all three and returns 2.
		if (sl >= smUserTimelonger) {
			int temor = sl - 1;
			for (int i = 0; i < smUserTimelonger; i++) {
				templ.add(0, packs.get(temor - i));
			}
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(0, icon);
			return 0;
		} else {
			templ.addAll(0, packs);
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(0, icon);
			return smUserTimelonger - packs.size();
		}
	}

	/**
	 * The first n packs go after the marker, and a shortfall is returned as in getSMLastList.
	 */
	public int getSMList(int smUserTimelonger, LinkedList<SMPack> templ) {
		if (packs.size() >= smUserTimelonger) {
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(icon);
			for (int i = 0; i < smUserTimelonger; i++) {
				templ.add(packs.get(i));
			}
			return 0;
		} else {
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(icon);
			templ.addAll(packs);
			return smUserTimelonger - packs.size();
		}
	}

	public void getSMList(LinkedList<SMPack> templ) {
		templ.addAll(packs);
	}

	public int getSMNextList(int smUserTimelonger, LinkedList<SMPack> templ) {
		{
			int sl = packs.size();
			if (smUserTimelonger > 20 && sl <= smUserTimelonger - 20) {
				smUserTimelonger -= sl;
				return smUserTimelonger;
			}
			SMPack icon = new SMPack();
			icon.setShowSMTime(time);
			templ.add(icon);
			for (int i = 0; i < packs.size(); i++) {
				if (smUserTimelonger <= 20)
					templ.add(packs.get(i));
				smUserTimelonger--;
				if (smUserTimelonger == 0)
					return smUserTimelonger;
			}
		}

		return smUserTimelonger;
	}

	public void getSMTimeList(LinkedList<SMPack> templ) {
		SMPack icon = new SMPack();
		icon.setShowSMTime(time);
		templ.add(icon);
		templ.addAll(packs);
	}

	public int getSize() {
		return packs.size();
	}

	public String getTime() {
		return time;
	}

	@Override
	public boolean load(byte[] data) {
		// Adds to the packs already held without clearing them, so a second load on one object
		// appends again.
		L.trace("load");
		AbstractDataPack dp = new AbstractDataPack();
		dp.setBytes(data);
		time = dp.getString(TIME_KEY);
		LinkedList<byte[]> smbys = (LinkedList<byte[]>) dp.getSerializable(SERIALIZED_PACKS);

		// fall back to the byte-array form when no serialized list is present
		if (smbys == null) {
			byte[] smbysBs = dp.getByteArray(PACK_BYTES);
			smbys = (LinkedList<byte[]>) ByteUtils.ByteToLinked(smbysBs);
		}

		// If neither key holds data, the list stays as it was and true still returns.
		if (smbys != null)
			for (byte[] bs : smbys) {
				final SMPack smp = new SMPack();
				smp.setBytes(bs);
				packs.add(smp);
			}
		return true;
	}

	public void put(SMPack sm) {
		packs.add(sm);
	}

	public void removeFirst() {
		packs.removeFirst();
	}

	/**
	 * The time argument, not the field, is stored as each result's type.
	 */
	public void seachBySMContext(String key, LinkedList<SearchSM> ssms, int time) {

		if (packs.size() == 0)
			return;

		for (SMPack pack : packs) {
			if (pack.isHaveText(key)) {
				ssms.add(new SearchSM(time, pack));
			}
		}
	}

	public void setKey(String name) {
		time = name;
	}

	@Override
	public byte[] toBytes() {
		L.trace("toBytes");
		AbstractDataPack dp = new AbstractDataPack();
		LinkedList<byte[]> smbys = new LinkedList<byte[]>();
		for (final SMPack smPack : packs) {
			smbys.add(smPack.toBytes());
		}
		dp.putSerializable(SERIALIZED_PACKS, smbys);
		dp.putString(TIME_KEY, time);
		return dp.toBytes();
	}
}
