/*
 * Holds the admin site's login username and password; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package cn.norvilia.model;

import lombok.Data;

@Data
public class Admin {
    private String username;
    private String password;
}
