/*
 * Base class for the database tests: each subclass shares one static context and one ItemService,
 * and every test starts with no item rows.
 */
package com.ex.framework;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.ex.example.ExampleApplication;
import com.ex.example.Item;
import com.ex.example.ItemService;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the example application (H2 in memory) once for a test class and empties its table before each test.
 */
public abstract class ExampleContext {
    /**
     * These are static because JUnit 4 class-level hooks must be static, and all tests in the
     * subclass share them.
     */
    protected static ConfigurableApplicationContext context;
    protected static ItemService service;

    @BeforeClass
    public static void startContext() {
        context = SpringApplication.run(ExampleApplication.class);
        service = context.getBean(ItemService.class);
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }

    @Before
    public void emptyTable() {
        // An empty wrapper has no condition, so every row is deleted.
        service.delete(Wrappers.emptyWrapper());
    }

    /**
     * Returns the same object that add received, with its generated id filled in.
     */
    protected static Item insert(String name, Integer score) {
        Item item = new Item(name, score);
        service.add(item);
        return item;
    }

    protected static List<String> names(List<Item> items) {
        return items.stream().map(Item::getName).collect(Collectors.toList());
    }
}
