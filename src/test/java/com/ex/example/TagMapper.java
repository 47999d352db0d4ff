/*
 * MyBatis-Plus mapper for Tag, found by the same @MapperScan.
 */
package com.ex.example;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface TagMapper extends BaseMapper<Tag> {
}
