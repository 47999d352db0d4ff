/*
 * Keeps the Spring ApplicationContext in a static field so that code which is not itself a bean
 * can look up beans by type or name.
 */
package com.ex.framework.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从运行中的Spring容器获取Bean
 * <pre>
 *     应用须扫描com.ex.framework，本类才会被注册并拿到容器
 * </pre>
 */
@Component
public class SpringUtils implements ApplicationContextAware {
    /**
     * Set when Spring creates this component; until then getBean throws NullPointerException, and
     * another context started in the same JVM replaces it.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) applicationContext.getBean(name);
    }
}
