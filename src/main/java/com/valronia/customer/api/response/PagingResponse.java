/*
 * Response whose payload is a page. getDataList needs data to be non-null.
 */
package com.valronia.customer.api.response;

import java.util.ArrayList;

public class PagingResponse<DataType> extends BaseResponse<PagingData<DataType>> {

    public ArrayList<DataType> getDataList() {
        return this.data.result;
    }

}
