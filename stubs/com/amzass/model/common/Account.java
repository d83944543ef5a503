// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.model.common;

import lombok.Data;

@Data
public class Account {
    private String email;
    private String password;
    private String sellerId;
    private String name;
}
