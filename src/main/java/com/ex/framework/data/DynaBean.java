/*
 * Reads a bean's properties by name through a Spring BeanWrapper, and returns a default the caller
 * gives when the property cannot be read or holds null.
 */
package com.ex.framework.data;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 按属性名读取Bean的值
 */
public class DynaBean {
    /**
     * The wrapper holds the bean itself, so each read calls the getter at that moment and sees
     * changes made after build.
     */
    private final BeanWrapper beanWrapper;

    private DynaBean(Object bean) {
        this.beanWrapper = new BeanWrapperImpl(bean);
    }

    public static DynaBean build(Object bean) {
        return new DynaBean(bean);
    }

    /**
     * 获取属性值
     * @param name 属性名
     * @param defaultValue 没有该属性或其值为null时返回的值
     * @return Object
     */
    public Object safeGet(String name, Object defaultValue) {
        if (!beanWrapper.isReadableProperty(name)) {
            return defaultValue;
        }
        Object value = beanWrapper.getPropertyValue(name);
        return value == null ? defaultValue : value;
    }
}
