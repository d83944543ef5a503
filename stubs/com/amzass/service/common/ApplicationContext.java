// Stand-in for the maker's com.amzass library, which can't be had: beans come from one Guice injector.
package com.amzass.service.common;

import com.amzass.common.Application;
import com.google.inject.Guice;
import com.google.inject.Injector;

import lombok.Getter;
import lombok.Setter;

public class ApplicationContext {
    private static final ApplicationContext INSTANCE = new ApplicationContext();
    private static final Injector INJECTOR = Guice.createInjector();
    @Getter
    @Setter
    private Application application;

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    public static <T> T getBean(Class<T> clazz) {
        return INJECTOR.getInstance(clazz);
    }
}
