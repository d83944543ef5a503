/*
 * Holds one SMS from the inbox and extracts a six-digit code from its text.
 */
package cn.norvilia.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;

@Data
public class SMSMessage {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
    private long id;
    private String id_device;
    private String date;
    private String phone;
    private String msg;

    /**
     * Finds the first run of exactly six digits. For "Code 482913." it gives "482913", and for
     * "1234567" it gives nothing. A null msg or no match gives null.
     */
    public String parseCode() {
        Matcher matcher = CODE.matcher(msg == null ? "" : msg);
        return matcher.find() ? matcher.group() : null;
    }
}
