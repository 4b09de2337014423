/*
 * Enumerates the supported column types, each carrying its Java class, SQL type, literal quotes,
 * column-name prefix and default value. Callers look a type up by Java class, numeric id or
 * column-name prefix. They then use it to build a column definition with a default, to parse text
 * into a Java value that falls back to that default, or to format numbers and dates for display.
 */
package com.lordator.common.db.type;

import com.lordator.utils.date.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;

public enum EType{
	BOOLEAN(1,Boolean.class,"bool","","","b",10,false,"布尔型",1),
	INTEGER(2,Integer.class,"int","","","i",50,0,"整数",9),
	DOUBLE(3,Double.class,"double","","","f",50,0,"浮点型",29),
	LONG(4,Long.class,"bigint","","","l",30,0,"长整数",15),
	DATETIME(5,Date.class,"datetime","'","'","d",30,new Date(0),"日期时间",21),
	TEXT(6,String.class,"longtext","'","'","t",20,"","长文本",2048),
	VARCHAR(7,String.class,"varchar(127)","'","'","s",120,"","短文本",150);	
	public Class<?> javaClass  = Object.class;
	public String head = "";
	public String tail = "";
	public String columnHead = "";
	public String dbType = "";
	public Object javaDefault;
	public Integer id = 0;
	public Integer maxCount = 0;
	public String showName = "";
	public Integer maxLen = 8;
	EType(int id,Class<?> javaClass,String dbType,String head,String tail,String columnHead,int maxCount,Object javaDefault,String showName,int maxLen){
		this.id = id;
		this.javaClass = javaClass;
		this.dbType = dbType;
		this.head = head;
		this.tail = tail;
		this.columnHead = columnHead;
		this.maxCount = maxCount;
		this.javaDefault = javaDefault;
		this.showName = showName;
		this.maxLen = maxLen;
	}
	/**
	 * Scans in declaration order and returns the first match, so String.class resolves to TEXT
	 * rather than VARCHAR; an unlisted class gives null.
	 */
	public static EType find(Class<?> javaClass){
		EType[] values = values();
		EType rs = null;
		for(int i=0;i<values.length;i++){
			EType t = values[i];
			if(t.javaClass == javaClass){
				rs = t;
				break;
			}
		}
		return rs;
	}
	public static EType find(Integer id){
		EType[] values = values();
		EType rs = null;
		for(int i=0;i<values.length;i++){
			EType t = values[i];
			if(t.id == id.intValue()){
				rs = t;
				break;
			}
		}
		return rs;
	}
	public Object formatValue(String v){
		Object tmpObj = stringToObj(v);
		return tmpObj==null?javaDefault:tmpObj;
	}
	public static String getDoubleString(String v){
		String left,right;
		String[] tmps = v.split("\\.");
		right = "";
		if(tmps.length>1){
			// Keeps at most two decimals by truncating, not rounding: -1234.5678 gives -1,234.56.
			String tmp = tmps[1].length()>2?tmps[1].substring(0,2):tmps[1];
			right = "."+tmp;
		}
		left = getIntString(tmps[0]);
		return left+right;
	}	
	public static String getIntString(String v){
		boolean hasHead = v.startsWith("-");
		String head = "";
		String rs = "";
		if(hasHead){
			head = "-";
			v = v.substring(1);
		}
		ArrayList<Character> list = new ArrayList<Character>();
		for(int i=0;i<v.length();i++){
			list.add(v.charAt(i));
		}
		// insert a thousands separator every three digits from the right
		int tmp,countMax;
		tmp = list.size();
		countMax = list.size();
		// Walks tmp from the right and inserts before every third digit; inserts at higher indexes
		// happen first, so lower positions do not shift. Example: 1234567 gets inserts at 4 then
		// 1, giving 1,234,567; empty input stays empty.
		do{
			tmp--;
			if((countMax-tmp)%3==0&&tmp>0){
				list.add(tmp,',');
			}
		}while(tmp>0);
		StringBuffer result = new StringBuffer();
		for(Character c:list){
			result.append(c);
		}
		rs = head+result.toString();	
		return rs;
	}
	public static EType getTypeByColumn(String columnName){
		EType rs = null;
		if(columnName!=null){
			EType[] values = values();
			for(EType t:values){
				// Prefixes are tried in declaration order, so a name like bigValue matches the b
				// of BOOLEAN; a name matching no prefix gives null.
				if(columnName.startsWith(t.columnHead)){
					rs = t;
					break;	
				}
			}
		}
		return rs;
	}
	public String getCreateTable(String column){
		StringBuffer sb = new StringBuffer();
		sb.append(column);
		sb.append(" ");
		sb.append(dbType);
		sb.append(" ");
		// TEXT gets no default clause; the others get their quoted default, e.g. VARCHAR with
		// column sName gives sName varchar(127) default ''.
		if(this != TEXT){
			sb.append("default");
			sb.append(" ");
			sb.append(head);
			sb.append(getDBDefault());
			sb.append(tail);
		}
		return sb.toString();
	}
	public String getDBDefault(){
		String rs = "";
		if(this.javaDefault instanceof Date){
			rs = DateTimeUtils.get19Time((Date)javaDefault);
		}else{
			rs = this.javaDefault.toString();
		}
		return rs;
	}
	public String getValueString(String value){
		String rs = value;
		if(this == DATETIME){
			// Date-times show only the part before the first space.
			rs = value.split(" ")[0];
		}
		if(this == INTEGER||this == LONG){
			rs = getIntString(value);
		}
		if(this == DOUBLE){
			rs = getDoubleString(value);
		}
		return rs;
	}
	public Object stringToObj(String str){
		if(str == null){
			str = "";
		}
		Object rs = null;
		// Parse failures are caught and leave null, which formatValue replaces with javaDefault; a
		// null str is treated as empty, so Boolean gives false and the numeric types fail.
		try{
			if(javaClass == Boolean.class){
				rs = Boolean.parseBoolean(str);
			}
			if(javaClass == Integer.class){
				rs = Integer.parseInt(str);
			}
			if(javaClass == Double.class){
				rs = Double.parseDouble(str);
			}
			if(javaClass == Long.class){
				rs = Long.parseLong(str);
			}
			if(javaClass == Date.class){
				rs = DateTimeUtils.parseDateTime(str);
			}
			if(javaClass == String.class){
				rs = str;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rs;
	}
}
