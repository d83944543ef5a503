// Stand-in for the maker's com.kber.commons library, which can't be had: one JSON file a record, under db/<class>/ in the working folder.
package com.kber.commons;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;
import org.apache.commons.io.FileUtils;

public class DBManager {

    @SneakyThrows
    public <T> T readById(String id, Class<T> clazz) {
        File file = file(id, clazz);
        return file.exists() ? JSON.parseObject(FileUtils.readFileToString(file, StandardCharsets.UTF_8), clazz) : null;
    }

    @SneakyThrows
    public <T> void save(T obj, Class<T> clazz) {
        String id = (String) clazz.getMethod("getPK").invoke(obj);
        FileUtils.writeStringToFile(file(id, clazz), JSON.toJSONString(obj), StandardCharsets.UTF_8);
    }

    private File file(String id, Class<?> clazz) {
        return new File("db/" + clazz.getSimpleName(), id + ".json");
    }
}
