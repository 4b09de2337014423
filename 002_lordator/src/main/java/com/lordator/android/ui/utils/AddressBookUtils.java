/*
 * Reads the device address book through the contacts ContentResolver and turns rows into
 * PhoneUserS or MXPhoneUserS entries. init caches a resolver from ContextUtils.context.
 * getPhoneUserList(), getPhoneContacts, getPhoneContactsLastTime and their helpers getAllNumbers
 * and getContactsOrganization query through that cached resolver, so init must run first; the
 * paged list and the name search use the Context they are given instead. Phone numbers are
 * normalized by removing spaces and keeping at most the last 11 characters.
 * getPhoneContactsLastTime yields the newest contact update time, and getPhoneContacts takes such
 * a time to return only contacts changed after it.
 */
package com.lordator.android.ui.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.util.Log;

import com.lordator.msc.common.msc.vos.mx.MXPhoneUserS;
import com.lordator.msc.common.msc.vos.mx.PhoneUserS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AddressBookUtils {	
   private static ContentResolver resolver = null;
	/**
	 * 环境初始化
	 */
	public static void init(){
		// Only the first call with a usable context caches a resolver; later calls keep it.
		if(resolver==null){
			Context context = ContextUtils.context;
			if(context!=null){
				resolver = context.getContentResolver();
			}
		}
	}	
	/**
	 * 获取电话本用户列表
	 */
	public static List<PhoneUserS> getPhoneUserList() {
		
		// Without init this returns an empty list, while an address book with no contacts yields
		// null further down.
		if(resolver==null){
			return new ArrayList<PhoneUserS>();
		}
		List<PhoneUserS> phoneUserS = new ArrayList<PhoneUserS>();
		// Contacts come sorted by display name using the device locale's collation.
		Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
				"display_name COLLATE LOCALIZED ASC");
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
			int displayNameColumn = cur
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			do {
				// Get the field values
				int contactId = cur.getInt(idColumn);
				String name = cur.getString(displayNameColumn);
				// Holds only the contact's mobile numbers, stripped to digits by filterUnNumber;
				// null when the contact has no mobile number.
				List<String> numbers = getAllNumbers(cur, contactId);

				PhoneUserS phoneUser = new PhoneUserS();
				phoneUser.name = name;
				// A contact without mobile numbers is still added, with a name and no telephone.
				if (numbers != null) {
					
					// Only the first mobile number is used.
					String num = numbers.get(0);
					    if(num==null){
					    	// continue inside a do-while jumps to the moveToNext condition, so the
					    	// contact is skipped rather than added.
					    	continue;
					    }
					    num = num.replace(" ", "");
                        if(num==null){
                        	continue;
					    }
                        int nLen = num.length();
                        // Keeps the trailing 11 characters; a 13-digit number starting with
                        // country code 86 loses those two digits.
                        if(nLen>11){
                        	phoneUser.telphone = num.substring(nLen-11, nLen);
                        }else{
                        	phoneUser.telphone = num;
                        }
				}
				phoneUserS.add(phoneUser);
			} while (cur.moveToNext());
			cur.close();
		} else {
			cur.close();
			phoneUserS = null;
		}

		return phoneUserS;
	}
	/**
	 * 分页获取电话本用户列表
	 */
	public static List<PhoneUserS> getPhoneUserList(int pageSize,int currentOffset,Context context){

		System.out.println(pageSize+":"+currentOffset);

		List<PhoneUserS> infos = new ArrayList<PhoneUserS>();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.NUMBER
				, "sort_key" };
	
			
		// currentOffset counts pages, not rows: pageSize 20 and currentOffset 2 give "limit 40 ,
		// 20", which is rows 41 to 60 in sort_key order.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, " sort_key asc "+ " limit "+ currentOffset * pageSize +" , "+pageSize);

		if(cursor != null){
			while(cursor.moveToNext()){
				PhoneUserS info = new PhoneUserS();
				// Column 0 is the display name and column 1 the number, following the projection
				// order.
				String contactName = cursor.getString(0);
				String phoneNumber = cursor.getString(1);

				info.name = contactName;
								
				Log.d("phone", contactName+","+phoneNumber);


				// Rows with no number are dropped. Each phone row becomes its own entry, so a
				// contact with two numbers appears twice, and unlike getPhoneUserList, non-digit
				// characters other than spaces are kept.
				if (phoneNumber != null) {
					phoneNumber = phoneNumber.replace(" ", "");
					if(phoneNumber!=null){
						int nLen = phoneNumber.length();
						if(nLen>11){
							info.telphone = phoneNumber.substring(nLen-11, nLen);
						}else{
							info.telphone = phoneNumber;

						}
						
						infos.add(info);
					}
				}


			}

			cursor.close();
		}
		return infos;
	}
	/**
	 * 通过用户名  查询手机号码
	 */
	
	public static List<PhoneUserS> doFindUserList(String name,Context context){

	List<PhoneUserS> infos = new ArrayList<PhoneUserS>();
    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String[] projection = {
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
       ,ContactsContract.CommonDataKinds.Phone.NUMBER   
    };
	// The name is passed as a selection argument wrapped in %, so any display name containing it
	// as a substring matches.
	Cursor cursor = context.getContentResolver().query(uri, projection, "display_name like ?", new String[]{"%"+name+"%"}, null);

	if(cursor != null){
	while(cursor.moveToNext()){
	PhoneUserS info = new PhoneUserS();
	String contactName = cursor.getString(0);
	String phoneNumber = cursor.getString(1);

	info.name = contactName;
	Log.d("phone", contactName+","+phoneNumber);
	// Same number handling as the paged list: one entry per phone row, spaces removed, last 11
	// characters kept.
	if (phoneNumber != null) {
	phoneNumber = phoneNumber.replace(" ", "");
	if(phoneNumber!=null){
		int nLen = phoneNumber.length();
		if(nLen>11){
			info.telphone = phoneNumber.substring(nLen-11, nLen);
		}else{
			info.telphone = phoneNumber;

		}
		
		infos.add(info);
	}
	}


	}

	cursor.close();
	}
	return infos;
	}

	/**
	 * 获取通讯录中某个人的所有手机号码
	 */
	private static List<String> getAllNumbers(Cursor cursor, int contactId) {

		if(resolver==null){
			return new ArrayList<String>();
		} 
		List<String> numbers = new ArrayList<String>();
		int phoneCount = cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		if (phoneCount >= 0) {
			// The selection concatenates the numeric contact id and the TYPE_MOBILE constant, so
			// other phone types are ignored.
			Cursor phones = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId + " AND "
							+ ContactsContract.CommonDataKinds.Phone.TYPE + "="
							+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null,
					null);

			try {
				if (phones.moveToFirst()) {
					do {

						String phoneNumber = phones.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String num = filterUnNumber(phoneNumber);
						numbers.add(num);
					} while (phones.moveToNext());
				}else{
					return null;
				}
				return numbers;
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				phones.close();
			}
		}
		// Reached when the query loop threw.
		return null;
	}
	/**
	 * 同步用户电话本联系人、
	 */
	@SuppressLint({ "InlinedApi", "SimpleDateFormat" })
	public static List<MXPhoneUserS> getPhoneContacts(long time,Long userKey) {
		Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				null,ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP+">?", new String[]{String.valueOf(time)}, null);
		List<MXPhoneUserS> userList = new ArrayList<MXPhoneUserS>();
		try {
			
		    SimpleDateFormat fomat = new SimpleDateFormat("yyyy MM dd HH mm ss");
		  
		    Log.i("123", "==================getPhoneContacts======="+"old==time==="+fomat.format(time));
		    
			int idColumn = phoneCursor.getColumnIndex(ContactsContract.Contacts._ID);
			int displayNameColumn = phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			if (phoneCursor != null) {
					int id = 0;
					while (phoneCursor.moveToNext()) {
						int contactId = phoneCursor.getInt(idColumn);
						Log.i("123", "======="+"id============"+id);
						id++;
						List<String> numbers = getAllNumbers(phoneCursor, contactId);
						if (numbers != null && numbers.size() > 0) {
							for (String string : numbers) {
								// Numbers of 10 characters or fewer are skipped, so an 8-digit
								// landline produces no entry.
								if (string != null && string.length() > 10) {
									MXPhoneUserS user = new MXPhoneUserS();
									Log.i("123", "==================getPhoneContacts=========telphone==="+string);
									int nLen = string.length();
									if(nLen>11){
										user.telphone = string.substring(nLen-11, nLen);
									}else{
										user.telphone = string;
									}
									user.userKey = userKey;
									String name = phoneCursor.getString(displayNameColumn);
									if (name != null && name.length() > 0) {
										user.name = name;
										Log.i("123", "==================getPhoneContacts=========name==="+name);
									}	
									// Organization is looked up again for every qualifying number
									// of the same contact.
									getContactsOrganization(user, String.valueOf(contactId));								
									userList.add(user);
								}
							}
						}
					}
				

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			phoneCursor.close();
		}
		
		Log.i("123", "==================getPhoneContacts=========userList==="+userList.size());
		
		return userList;
	}
	
	
	
	/**
	 * 得到手机通讯录联系人最后更新时间
	 */

	  @SuppressLint({ "InlinedApi", "SimpleDateFormat" })
	public static long getPhoneContactsLastTime() {
		  
		  Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				  new String[]{ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP},
			                   ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP+"> ?", 
			                   new String[]{String.valueOf(0)},
			                   ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " desc limit 0,1");
		   long lastTime = 0; 
		   
		try {
			if(phoneCursor != null) {
			    while(phoneCursor.moveToNext()) {
                   // The limit allows at most one row, so the loop runs at most once.
                   lastTime = phoneCursor.getLong(0);
                   
                   Log.i("123", "==================getPhoneContactsLastTime=========lastTime==="+lastTime);
                   
                   SimpleDateFormat time = new SimpleDateFormat("yyyy MM dd HH mm ss");
   				   Log.i("123", "==================getPhoneContactsLastTime=========lastTime==="+time.format(lastTime));
			    }
	        }
		}catch (Exception e) {
		    e.printStackTrace();
	    } finally {
	    	
	    	phoneCursor.close();
	    }

		return lastTime;		
	}
	 
	 
	
	/**
	 * 得到工作信息
	 * */
	private static void getContactsOrganization(MXPhoneUserS user,String contactId) {	
			Cursor organizations = resolver
					.query(ContactsContract.Data.CONTENT_URI, new String[] {
							ContactsContract.Data._ID,// 0

							ContactsContract.CommonDataKinds.Organization.COMPANY,// 1 公司
							ContactsContract.CommonDataKinds.Organization.TITLE,// 2	职位
					}, ContactsContract.Data.CONTACT_ID + "=?"
							+ " AND " + Organization.MIMETYPE
							+ "='" + Organization.CONTENT_ITEM_TYPE + "'",
							new String[] { contactId }, null);

			try {
				if (organizations.moveToFirst()) {
					do {
						StringBuffer sb = new StringBuffer();
						
						String info = organizations.getString(organizations.getColumnIndex(
								ContactsContract.CommonDataKinds.Organization.COMPANY));
						if (info != null&& info.length() > 0) {
							sb.append(info);
					        Log.i("123", "===========getContactsOrganization======company======"+info);
						}
						
						info = organizations.getString(organizations.getColumnIndex(Organization.TITLE));
						if (info != null&& info.length() > 0) {
							sb.append(info);
							 Log.i("123", "===========getContactsOrganization======title======"+info);
						}
						if(sb != null && sb.toString().length() > 0){
							user.organization = sb.toString();
							
						}

					} while (organizations.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				organizations.close();
			}		
	}
 

	/**
	 * 过滤手机号码中非数字字符
	 */
	public static String filterUnNumber(String text) {
		
			String regEx = "[^0-9]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(text);
			return m.replaceAll("").trim();
			
	}

}
