/*
 * Checks that a service's lookups return the container's own instances: a bean by type or by name,
 * and dbService by table name, bean name or class.
 */
package com.ex.framework.base;

import com.ex.example.ItemMapper;
import com.ex.example.ItemService;
import com.ex.framework.ExampleContext;
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class BaseBeanFinderTest extends ExampleContext {

    @Test
    public void findsBeansAndServices() {
        assertSame(context.getBean(ItemMapper.class), service.bean(ItemMapper.class));
        assertSame(context.getBean("paginationInterceptor"), service.bean("paginationInterceptor"));
        // The table name item and the bean name itemService both lead to the same service.
        assertSame(service, service.dbService("item"));
        assertSame(service, service.dbService("itemService"));
        assertSame(service, service.dbService(ItemService.class));
    }
}
