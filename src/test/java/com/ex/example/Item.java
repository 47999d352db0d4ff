/*
 * Entity for table item, with a generated id and a name and score that may be null; add writes the
 * generated id back into the object, as the tests check.
 */
package com.ex.example;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 示例实体：表item
 */
public class Item {
    /**
     * AUTO leaves id generation to the database column.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String name;
    private Integer score;

    /**
     * The no-argument constructor lets MyBatis-Plus and BeanWrapper create instances.
     */
    public Item() {
    }

    public Item(String name, Integer score) {
        this.name = name;
        this.score = score;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
