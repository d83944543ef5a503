/*
 * Adds loadConfig to the shared Tools helpers. It reads config.json from the working folder as
 * UTF-8 into a Config with fastjson, and @SneakyThrows lets a missing file's IOException escape
 * unchecked.
 */
package cn.norvilia.util;

import cn.norvilia.model.Config;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;
import org.apache.commons.io.FileUtils;

public class Tools extends com.amzass.utils.common.Tools {

    @SneakyThrows
    public static Config loadConfig() {
        return JSON.parseObject(FileUtils.readFileToString(new File("config.json"), StandardCharsets.UTF_8), Config.class);
    }
}
