/*
 * Numbers the question, answer, group and article exchanges and the pushed ACCEPT notifications,
 * with parameter keys for the data they carry. Every command code is odd, from 2012121001 to
 * 2012121051, and its response is the next even number. The 26 pairs therefore fill HEAD + 1 to
 * HEAD + 52 with no gaps, while the parameter keys take HEAD + 100 to HEAD + 120. It does not
 * extend IMonitorCommon.
 */
package com.lordator.msc.common.util.prot;

public interface IMsProtocol
{
    /**
     * Every code here is HEAD plus an offset. Offsets 53 to 99 are not assigned, which leaves room
     * before the parameter keys at 100.
     */
    public static final int HEAD = 2012121000;
    
    public static final int CMD_CREATE_QUESTION = 2012121001;
    public static final int RESP_CREATE_QUESTION = 2012121002;
    
    public static final int CMD_ANSWER_QUESTION = 2012121003;
    public static final int RESP_ANSWER_QUESTION = 2012121004;
    
    public static final int CMD_QUESTION_FIND_BY_TITLE = 2012121005;
    public static final int RESP_QUESTION_FIND_BY_TITLE = 2012121006;
    
    /**
     * The question flow uses offsets 1 to 8: create, answer, find by title, and adopt an answer.
     */
    public static final int CMD_ADOPT_ANSWER = 2012121007;
    public static final int RESP_ADOPT_ANSWER = 2012121008;
    
    /**
     * Group commands take offsets 9 to 18: create, search by name or by id, add and exit.
     */
    public static final int CMD_CREATE_GROUP = 2012121009;
    public static final int RESP_CREATE_GROUP = 2012121010;
    
    public static final int CMD_GROUP_SEARCH_BY_NAME = 2012121011;
    public static final int RESP_GROUP_SEARCH_BY_NAME = 2012121012;
    
    public static final int CMD_GROUP_SEARCH_BY_ID = 2012121013;
    public static final int RESP_GROUP_SEARCH_BY_ID = 2012121014;
    
    public static final int CMD_ADD_GROUP = 2012121015;
    public static final int RESP_ADD_GROUP = 2012121016;
    
    public static final int CMD_EXIT_GROUP = 2012121017;
    public static final int RESP_EXIT_GROUP = 2012121018;
    
    public static final int CMD_CREATE_ARTICLE = 2012121019;
    public static final int RESP_CREATE_ARTICLE = 2012121020;
    
    /**
     * Despite RESP in its name, this is a command code (odd, offset 21); its response is
     * RESP_RESP_ARTICLE at offset 22.
     */
    public static final int CMD_RESP_ARTICLE = 2012121021;
    public static final int RESP_RESP_ARTICLE = 2012121022;
    
    public static final int CMD_GET_ARTICLES = 2012121023;
    public static final int RESP_GET_ARTICLES = 2012121024;
    
    public static final int CMD_ARTICLE_FIND_BY_TITLE = 2012121025;
    public static final int RESP_ARTICLE_FIND_BY_TITLE = 2012121026;
    
    public static final int CMD_ARTICLE_FIND_BY_ID = 2012121027;
    public static final int RESP_ARTICLE_FIND_BY_ID = 2012121028;
    
    /**
     * The ACCEPT pairs at offsets 29 to 48 follow the same rule as the requests above: odd
     * command, even response.
     */
    public static final int CMD_ACCEPT_MESSAGE = 2012121029;
    public static final int RESP_ACCEPT_MESSAGE = 2012121030;
    
    public static final int CMD_ACCEPT_MISUNEW = 2012121031;
    public static final int RESP_ACCEPT_MISUNEW = 2012121032;
    
    public static final int CMD_ACCEPT_ADDFRIEND = 2012121033;
    public static final int RESP_ACCEPT_ADDFRIEND = 2012121034;
    
    public static final int CMD_ACCEPT_ADDFRIEND_SUCCESS = 2012121035;
    public static final int RESP_ACCEPT_ADDFRIEND_SUCCESS = 2012121036;
    
    public static final int CMD_ACCEPT_MISU_QUESTION = 2012121037;
    public static final int RESP_ACCEPT_MISU_QUESTION = 2012121038;
    
    public static final int CMD_ACCEPT_MISU_QUESTION_ANSWER = 2012121039;
    public static final int RESP_ACCEPT_MISU_QUESTION_ANSWER = 2012121040;
 
    public static final int CMD_ACCEPT_MISU_ADOPT = 2012121041;
    public static final int RESP_ACCEPT_MISU_ADOPT = 2012121042;
    
    public static final int CMD_ACCEPT_MISU_ARTICLE = 2012121043;
    public static final int RESP_ACCEPT_MISU_ARTICLE = 2012121044;
    
    public static final int CMD_ACCEPT_RETURN_ARTICLE = 2012121045;
    public static final int RESP_ACCEPT_RETURN_ARTICLE = 2012121046;
    
    public static final int CMD_ACCEPT_RETURN_REF_ARTICLE = 2012121047;
    public static final int RESP_ACCEPT_RETURN_REF_ARTICLE = 2012121048;
    
    public static final int CMD_USER_GROUP_ALL = 2012121049;
    public static final int RESP_USER_GROUP_ALL = 2012121050;
    
    /**
     * Last pair, at offsets 51/52; a new command would take 2012121053/2012121054 to keep the
     * pattern.
     */
    public static final int CMD_FIND_BY_USER_KEY = 2012121051;
    public static final int RESP_FIND_BY_USER_KEY = 2012121052;
    
    /**
     * Parameter keys run consecutively from 2012121100 to 2012121120. Singular and plural forms of
     * a name get separate codes, for example PRM_IDATA_QUESTION at 100 and PRM_IDATAS_QUESTIONS at
     * 115.
     */
    public static final int PRM_IDATA_QUESTION = 2012121100;
    public static final int PRM_IDATA_RANSWERIONUSER = 2012121101;//提问
    public static final int PRM_STR_TITLE = 2012121102;   
    public static final int PRM_IDATA_GROUPS = 2012121103;
    public static final int PRM_LONG_GROUPKEY = 2012121104;
    public static final int PRM_STR_GROUPNAME = 2012121105;
    public static final int PRM_STR_GROUPCODE = 2012121106;
    public static final int PRM_IDATA_RGROUPUSERS = 2012121107;
    public static final int PRM_IDATA_ARTICLE = 2012121108;
    public static final int PRM_IDATA_RARTICLEUSERS = 2012121109;
    public static final int PRM_LONG_ARTICLEKEK = 2012121110;
    public static final int PRM_IDATAS_RANSWERIONUSER = 2012121111;
    public static final int PRM_IDATA_MSGS = 2012121112;
    public static final int PRM_IDATAS_MSGS = 2012121113;
    public static final int PRM_OBJECT_ADDUSERPARAMS = 2012121114;
    public static final int PRM_IDATAS_QUESTIONS = 2012121115;
    public static final int PRM_IDATAS_ARTICLE = 2012121116;
    public static final int PRM_IDATAS_GROUPS = 2012121117;
    public static final int PRM_LONG_USERKEY = 2012121118;
    public static final int PRM_ARRAYLONG_USERKEY = 2012121119;
    public static final int PRM_IDATA_USERS = 2012121120;
}
