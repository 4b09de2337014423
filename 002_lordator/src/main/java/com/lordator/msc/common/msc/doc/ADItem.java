/*
 * Data holder for an item record whose public fields are set directly; toString prints every field
 * except the itemData bytes, so large payloads stay out of logs.
 */
package com.lordator.msc.common.msc.doc;

public class ADItem {

	public  String itemId;
	public  String name;
	public  String path;
	public  String remark;
	public String itemType;
	public byte[] itemData;
	
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer("<ADItem:");
		sb.append(itemId+",");
		sb.append(name+",");
		sb.append(path+",");
		sb.append(remark+",");
		sb.append(itemType+",");
		sb.append(">");
		return sb.toString();
	}

	
}
