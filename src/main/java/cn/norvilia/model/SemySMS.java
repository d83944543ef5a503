/*
 * Holds the SMS inbox endpoint, token and device, and joins them into a GET URL such as
 * url?token=T&device=D.
 */
package cn.norvilia.model;

import lombok.Data;

@Data
public class SemySMS {
    private String url;
    private String token;
    private String device;

    public String generateRequestUrl() {
        return String.format("%s?token=%s&device=%s", url, token, device);
    }
}
