/*
 * Keeps the Spring application context in a static field when Spring creates this bean, so static
 * code that is not itself a bean can publish events through publishEvent.
 */
package com.syrilin.blockchain;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context so that code outside the beans can publish events.
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static void publishEvent(Object event) {
        context.publishEvent(event);
    }
}
