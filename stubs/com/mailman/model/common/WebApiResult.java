// Stand-in for the maker's com.mailman library, which can't be had.
package com.mailman.model.common;

import lombok.Data;

@Data
public class WebApiResult {
    private int code;
    private String data;
}
