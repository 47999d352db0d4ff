/*
 * Gives Tag every BaseCRUDService method; the partial-update test fetches it by type.
 */
package com.ex.example;

import com.ex.framework.base.BaseCRUDService;
import org.springframework.stereotype.Service;

@Service
public class TagService extends BaseCRUDService<TagMapper, Tag> {
}
