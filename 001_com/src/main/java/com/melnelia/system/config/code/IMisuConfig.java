/*
 * String keys under which MisuConfigServ stores each loaded properties file; every value is the
 * same text as its field's name.
 */
package com.melnelia.system.config.code;

public interface IMisuConfig {

	public String SYSTEM_CONFIG        = "SYSTEM_CONFIG";
	
	public String DB_CONFIG            = "DB_CONFIG";
	
	public String MISU_CONFIG          = "MISU_CONFIG";
	
	public String MISU_PM_CONFIG       = "MISU_PM_CONFIG";
	
	public String MSD_CONFIG           = "MSD_CONFIG";
	
	public String MX_CONFIG            = "MX_CONFIG";
	
	
}
