/*
 * Numbers the paging messages, one pair that fetches the sort list and one that fetches a data
 * list, plus parameters for sort id, offset, count and the lists.
 */
package com.lordator.protocol.pagination;

public interface IPaginationProtocol {
    public static final int BASE_HEAD = 2015032500;//翻页用通讯包

    public static final int CMD_GET_PAGE_SORT_LIST = BASE_HEAD + 1;//获取large sort id基数，

    public static final int RESP_GET_PAGE_SORT_LIST = BASE_HEAD + 2;//获取large sort id基数，

    public static final int CMD_GET_DATA_LIST = BASE_HEAD + 3;

    public static final int RESP_GET_DATA_LIST = BASE_HEAD + 4;

    public static final int PARAM_HEAD = 2015032500;
    /**
     * Parameters are added to BASE_HEAD rather than PARAM_HEAD, but the two are equal, so
     * PRM_INT_SORTID is 2015032501, the same value as CMD_GET_PAGE_SORT_LIST.
     */
    public static final int PRM_INT_SORTID = BASE_HEAD + 1;

    public static final int PRM_INT_OFFSET = BASE_HEAD + 2;

    public static final int PRM_INT_COUNT = BASE_HEAD + 3;

    public static final int PRM_LIST_PAGESORT = BASE_HEAD + 4;

    public static final int PRM_LIST_DATA = BASE_HEAD + 5;

    public static final int PRM_LIST_KEY = BASE_HEAD + 6;

}
