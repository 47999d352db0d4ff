/*
 * Second example entity, used by the partial-update test to check writes when the key column and
 * the key property have different names.
 */
package com.ex.example;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 示例实体：表tag，主键列名tag_id与属性名id不同
 */
public class Tag {
    /**
     * value sets the key column to tag_id, and AUTO fills id from the database after insert.
     */
    @TableId(value = "tag_id", type = IdType.AUTO)
    private Long id;
    private String name;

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
}
