// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.model.common;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ActionLog {
    private String PK;
}
