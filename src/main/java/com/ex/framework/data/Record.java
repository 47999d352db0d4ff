/*
 * An ordered map from column name to value that stands for one row. It is built from a Map, from
 * chosen properties of a bean, or from all readable properties of a bean except the excluded ones,
 * and toObject writes it back into a new bean. Entries keep insertion order, so
 * fromObjectWithFields follows the order the fields are listed in.
 */
package com.ex.framework.data;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;

/**
 * 一行记录：字段名到值的有序Map
 */
public class Record extends LinkedHashMap<String, Object> {
    /**
     * 主键名称，未设置时为null
     */
    private String primaryKeyName;

    /**
     * Map转为Record（复制），null得到null
     */
    public static Record fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Record record = new Record();
        // putAll keeps the source map's iteration order, and the copy's primary key name stays
        // null.
        record.putAll(map);
        return record;
    }

    public static List<Record> fromMapList(List<Map<String, Object>> list) {
        // A null list throws NullPointerException, and a null element becomes a null entry in the
        // result.
        return list.stream().map(Record::fromMap).collect(Collectors.toList());
    }

    /**
     * 仅取对象中指定的属性
     */
    public static Record fromObjectWithFields(Object bean, String... fields) {
        BeanWrapper beanWrapper = new BeanWrapperImpl(bean);
        Record record = new Record();
        // Each field must be readable: an unknown name makes getPropertyValue throw a
        // BeansException, which is not caught here.
        for (String field : fields) {
            record.set(field, beanWrapper.getPropertyValue(field));
        }
        return record;
    }

    /**
     * 取对象中除指定属性（及class）外的全部可读属性
     */
    public static Record fromObjectWithoutFields(Object bean, String... fields) {
        BeanWrapper beanWrapper = new BeanWrapperImpl(bean);
        List<String> excluded = Arrays.asList(fields);
        Record record = new Record();
        // The descriptors include class, from getClass(), which is why it is checked here;
        // properties with no getter are skipped.
        for (PropertyDescriptor descriptor : beanWrapper.getPropertyDescriptors()) {
            String name = descriptor.getName();
            if (descriptor.getReadMethod() != null && !"class".equals(name) && !excluded.contains(name)) {
                record.set(name, beanWrapper.getPropertyValue(name));
            }
        }
        return record;
    }

    /**
     * 转为对象：每个字段设置到同名属性上，无法转换时返回null
     */
    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> clazz) {
        try {
            // BeanWrapperImpl(Class) creates the instance with the no-argument constructor, and
            // setPropertyValues then sets each key on the property of the same name, so
            // {name=apple, score=30} calls setName and setScore. An unknown key, a value that
            // cannot be converted or a failed instantiation raises a BeansException, and the
            // method returns null.
            BeanWrapper beanWrapper = new BeanWrapperImpl(clazz);
            beanWrapper.setPropertyValues(this);
            return (T) beanWrapper.getWrappedInstance();
        } catch (BeansException e) {
            return null;
        }
    }

    public void set(String name, Object value) {
        put(name, value);
    }

    public void foreach(BiConsumer<String, Object> action) {
        forEach(action);
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    public void setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }
}
