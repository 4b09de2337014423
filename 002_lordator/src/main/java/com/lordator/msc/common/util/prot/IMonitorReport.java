/*
 * Numbers report requests together with their keys for time range, type, user, corporation and
 * detail fields. The requests cover day and month summaries, fax and waiting-fax reports with
 * detail and self variants, and SM, SMUP and SELFSMUP reports. Codes fall in two unbroken runs,
 * 13201001–13201009 and 13210010–13210050, and the interface inherits IMonitorCommon's members.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorReport extends IMonitorCommon
{
    /**
     * Base value 13200000; the day and month request/response pairs sit at offsets +1001 to +1004.
     */
    public final static int REPORT_HEAD = 13200000;
    
    public final static int CMD_REPORT_REQUEST_DAY = 13201001;
    public final static int CMD_REPORT_RESPONSE_DAY = 13201002;
    
    public final static int CMD_REPORT_REQUEST_MONTH = 13201003;
    public final static int CMD_REPORT_RESPONSE_MONTH = 13201004;
    
    /**
     * Fax reports use a triple of request, response and result (13201005–13201007). The detail
     * pair reverses that order, putting the result at 13201008 below the request at 13201009.
     */
    public final static int COM_REPORT_REQUEST_FAX = 13201005;
    public final static int COM_REPORT_RESPONSE_FAX = 13201006;
    public final static int COM_REPORT_RESULT_FAX = 13201007;
    
    public final static int COM_REPORT_DETAILREQUEST_FAX = 13201009;
    public final static int COM_REPORT_DETAIL_RESULT_FAX = 13201008;
    
    /**
     * Declared in reverse. By number the request is 13210015, the response 13210016 and the result
     * 13210017, matching the request-first order of the fax triple.
     */
    public final static int COM_REPORT_RESULT_WAITFAX = 13210017;
    public final static int COM_REPORT_RESPONSE_WAITFAX = 13210016;
    public final static int COM_REPORT_REQUEST_WAITFAX = 13210015;
    
    public final static int COM_REPORT_DETAILREQUEST_WAITFAX = 13210019;
    public final static int COM_REPORT_DETAIL_RESULT_WAITFAX = 13210018;
    
    /**
     * Each self variant takes five consecutive codes in this order: request, response, result,
     * detail result, then detail request. Fax uses 13210010–13210014 and waiting fax uses
     * 13210020–13210024.
     */
    public final static int COM_REPORT_SELFREQUEST_FAX = 13210010;
    public final static int COM_REPORT_SELFRESPONSE_FAX = 13210011;
    public final static int COM_REPORT_SELFRESULT_FAX = 13210012;
    public final static int COM_REPORT_SELFDETAIL_RESULT_FAX = 13210013;
    public final static int COM_REPORT_SELFDETAILREQUEST_FAX = 13210014;
    
    public final static int COM_REPORT_SELFREQUEST_WAITFAX = 13210020;
    public final static int COM_REPORT_SELFRESPONSE_WAITFAX = 13210021;
    public final static int COM_REPORT_SELFRESULT_WAITFAX = 13210022;
    public final static int COM_REPORT_SELFDETAIL_RESULT_WAITFAX = 13210023;
    public final static int COM_REPORT_SELFDETAILREQUEST_WAITFAX = 13210024;
    
    /**
     * Report-query keys run from 13210044 to 13210050; USER is 13210049 and CORP is 13210050,
     * although they are declared the other way round.
     */
    public final static int CMD_REPORT_TYPE = 13210044;
    public final static int CMD_REPORT_BEGINTIME = 13210045;
    public final static int CMD_REPORT_ENDTIME = 13210046;
    public final static int CMD_REPORT_RESULT_DAY = 13210047;
    public final static int CMD_REPORT_RESULT_MONTH = 13210048;
    public final static int CMD_REPORT_CORP = 13210050;
    public final static int CMD_REPORT_USER = 13210049;
    
    public final static int COM_REPORT_REQUEST_SM = 13210025;
    public final static int COM_REPORT_RESPONSE_SM = 13210026;
    public final static int COM_REPORT_RESULT_SM = 13210027;
    public final static int COM_REPORT_REQUEST_SMUP = 13210028;
    public final static int COM_REPORT_RESPONSE_SMUP = 13210029;
    public final static int COM_REPORT_RESULT_SMUP = 13210030;
    public final static int COM_REPORT_REQUEST_SELFSMUP = 13210031;
    public final static int COM_REPORT_RESPONSE_SELFSMUP = 13210032;
    public final static int COM_REPORT_RESULT_SELFSMUP = 13210033;
    
    /**
     * These BEGINTIME and ENDTIME keys (13210034, 13210035) have different values from
     * CMD_REPORT_BEGINTIME and CMD_REPORT_ENDTIME (13210045, 13210046), so one pair cannot stand
     * in for the other.
     */
    public final static int COM_REPORT_BEGINTIME = 13210034;
    public final static int COM_REPORT_ENDTIME = 13210035;
    public final static int COM_REPORT_DETAIL_CORP = 13210036;
    public final static int COM_REPORT_DETAIL_SRCNAME = 13210037;
    public final static int COM_REPORT_DETAIL_SRCCODE = 13210038;
    public final static int COM_REPORT_DETAIL_SRCFAXNUM = 13210039;
    public final static int COM_REPORT_DETAIL_TARGETFAXNUM = 13210040;
    public final static int COM_REPORT_DETAIL_COMMITTIME = 13210041;
    public final static int COM_REPORT_DETAIL_TARGETNUM = 13210042;
    public final static int COM_REPORT_DETAIL_SRCTNUM = 13210043;
}
