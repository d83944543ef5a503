// Stand-in for the maker's com.amzass library, which can't be had.
// Settings come from customize.properties in the working folder.
package com.amzass.utils.common;

import java.io.File;
import java.io.FileReader;
import java.util.Objects;
import java.util.Properties;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;

public class Tools {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SneakyThrows
    public static String getCustomizingValue(String key) {
        Properties properties = new Properties();
        File file = new File("customize.properties");
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                properties.load(reader);
            }
        }
        return StringUtils.trimToNull(properties.getProperty(key));
    }

    public static void deleteFiles(String path) {
        for (File file : Objects.requireNonNullElse(new File(path).listFiles(File::isFile), new File[0])) {
            file.delete();
        }
    }

    public static File defaultChromeDriver() {
        return new File(StringUtils.defaultIfBlank(getCustomizingValue("CHROME_DRIVER"), "/usr/bin/chromedriver"));
    }
}
