/*
 * Holds an SMS API reply: a result code, a count and the messages.
 */
package cn.norvilia.model;

import lombok.Data;

@Data
public class SMSResult {
    private int code;
    private int count;
    private SMSMessage[] data;
}
