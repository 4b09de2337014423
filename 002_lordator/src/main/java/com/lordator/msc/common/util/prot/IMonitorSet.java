/*
 * Merges the listed monitor code interfaces so that one implementing class sees all their
 * constants. IMonitorCommon fields reached through several parents count as one field.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorSet extends IMonitorDept, IMonitorUser, IMonitorGroup, IMonitorPower, 
										IMonitorMessage, IMonitorUpModeInfo, ISystemNoticeCMD,
										IMonitorService, IMonitorStatistic, IMonitorReport,
										IMonitorImportData{

}
