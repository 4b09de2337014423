/*
 * List of JSonS objects whose toString joins each element's own string form into a bracketed,
 * comma-separated array.
 */
package com.lordator.msc.common.msc.vos;

import java.util.ArrayList;

public final class JSonArrayS extends ArrayList<JSonS>{

	private static final long serialVersionUID = 1556907516039083631L;
	
	/**
	 * Demo that builds two JSonS entries and prints the array.
	 */
	public static void main(String[] argv)
	{
		JSonArrayS array = new JSonArrayS();
		JSonS s = new JSonS();
		s.putItem("name", "1");
		s.putItem("age", "12");
		array.add(s);
		s = new JSonS();
		s.putItem("name", "2");
		s.putItem("age", "24");
		array.add(s);
		System.out.println(array);
	}
	
	@Override
	public String toString()
	{
		if (!isEmpty())
		{
			ArrayList<JSonS> s = new ArrayList<JSonS>();
			s.addAll(this);
			StringBuffer pro = new StringBuffer();
			pro.append("[");
			for (JSonS js : s)
			{
				// Null elements are skipped and produce no comma.
				if (js != null)
				{
					pro.append(js);
					pro.append(",");
				}
			}
			// Removes the comma after the last element, so two elements print as [a,b].
			pro.deleteCharAt(pro.length()-1);
			pro.append("]");
			return pro.toString();
		}
		else
		{
			return "[]";
		}
	}

}
