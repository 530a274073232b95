/*
 * One page of list results from the server, with paging counters and a to-do count that defaults
 * to zero.
 */
package com.valronia.customer.api.response;

import java.util.ArrayList;

public class PagingData<DataType> {
    public int page;
    public int pageSize;
    public int total;
    public int pages;
    public int startNo;
    public int endNo;
    public int prePageNo;
    public int nextPageNo;
    public int todoTaskCount = 0; // 待办数量

    public ArrayList<DataType> result;
}
