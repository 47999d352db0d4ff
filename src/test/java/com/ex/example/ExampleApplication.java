/*
 * Boots a Spring Boot application over the example entities and runs each main library feature
 * once, printing the results. Scanning com.ex registers the library's components, such as
 * SpringUtils, along with the example services, and @MapperScan registers the mappers. main
 * inserts five items, then lists a sorted page, queries through both builders, updates one column
 * and finds the service by its table name.
 */
package com.ex.example;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.ex.framework.data.Record;
import com.ex.framework.web.ExPage;
import com.ex.framework.web.ExPageResult;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 示例应用：调用方的部分（实体、Mapper、继承BaseCRUDService的Service），不属于类库
 */
@SpringBootApplication(scanBasePackages = "com.ex")
@MapperScan("com.ex.example")
public class ExampleApplication {

    /**
     * 没有它MyBatis-Plus不会分页
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }

    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args);
        ItemService service = context.getBean(ItemService.class);

        Item apple = new Item("apple", 30);
        service.add(apple);
        // The varargs form adds several entities in one call.
        service.add(new Item("banana", 10), new Item("cherry", 50), new Item("date", 20));
        Record record = new Record();
        record.set("name", "elder");
        record.set("score", 40);
        // Record keys are column names.
        service.add(record);

        ExPage page = new ExPage();
        page.setPageNumber(1);
        page.setPageSize(3);
        page.setSort("score");
        page.setOrder("desc");
        // The scores are apple 30, banana 10, cherry 50, date 20 and elder 40, so page 1 of size 3
        // by score descending holds cherry, elder and apple, and the total is 5.
        ExPageResult<Item> result = service.list(page);
        System.out.println("list(ExPage) page 1, 3 a page, by score desc: total " + result.getTotal() + ", " + names(result.getRows()));

        // A score below 30 keeps banana and date, printed in name order.
        List<Item> low = service.builder().lt("score", 30).orderByAsc("name").toList();
        System.out.println("QueryBuilder score < 30: " + names(low));

        // The value is read from the first row of the descending order, which is 50.
        Integer highest = service.lambdaBuilder().orderByDesc(Item::getScore).toIntegerValue(Item::getScore);
        System.out.println("LambdaQueryBuilder highest score: " + highest);

        apple.setName("apricot");
        apple.setScore(99);
        // Only name is written, so the row becomes apricot with score 30 even though the object
        // now holds 99.
        boolean updated = service.partUpdateWithFields(apple, "name");
        System.out.println("partUpdateWithFields(name) of apple: " + updated + ", now " + service.getRecord(service.query().eq("id", apple.getId())));

        // The tests show dbService finding ItemService by its table name item, so found is the
        // same instance and the count is 5.
        ItemService found = service.dbService("item");
        System.out.println("dbService(\"item\") finds the same service: " + (found == service) + ", count " + found.count());

        context.close();
    }

    private static List<String> names(List<Item> items) {
        return items.stream().map(Item::getName).collect(Collectors.toList());
    }
}
