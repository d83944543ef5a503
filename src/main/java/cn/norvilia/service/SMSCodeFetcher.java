/*
 * Requests SMS messages from the URL built by the config's SemySMS settings and parses the
 * response data as a JSON array of SMSMessage. It returns the first non-blank code found, scanning
 * from the last message back. The result is null when the reply is null, its data is blank, or no
 * message yields a code. main runs it once, logs the code and exits the JVM with status 0.
 */
package cn.norvilia.service;

import cn.norvilia.model.Config;
import cn.norvilia.model.SMSMessage;
import cn.norvilia.util.Tools;

import com.alibaba.fastjson.JSONObject;
import com.amzass.common.Application;
import com.amzass.service.common.ApplicationContext;
import com.google.inject.Inject;
import com.mailman.model.common.WebApiResult;
import com.mailman.service.common.WebApiRequest;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSCodeFetcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(SMSCodeFetcher.class);
    @Inject
    private WebApiRequest webApiRequest;

    public String execute(Config config) {
        String url = config.getSemySMS().generateRequestUrl();
        WebApiResult result = webApiRequest.get(url);
        if (result != null && !StringUtils.isBlank(result.getData())) {
            List<SMSMessage> messages = JSONObject.parseArray(result.getData(), SMSMessage.class);
            return parseCode(messages);
        }

        return null;
    }

    private String parseCode(List<SMSMessage> messages) {
        // Scanning from the end means that for messages [a, b, c] where a and c both hold codes,
        // c's code is returned.
        for (int i = messages.size() - 1; i >= 0; i--) {
            SMSMessage message = messages.get(i);
            String code = message.parseCode();
            if (!StringUtils.isBlank(code)) {
                return code;
            }
        }
        return null;
    }

    public static void main(String[] args) {
        ApplicationContext.getInstance().setApplication(Application.MailMan);
        Config config = Tools.loadConfig();
        String code = ApplicationContext.getBean(SMSCodeFetcher.class).execute(config);
        LOGGER.info("Newest SMS code: {}", code);
        System.exit(0);
    }
}
