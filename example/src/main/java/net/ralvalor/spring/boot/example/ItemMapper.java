package net.ralvalor.spring.boot.example;

import net.ralvalor.spring.boot.mybatis.pagination.PageResultHandler;

import org.apache.ibatis.annotations.Mapper;

/**
 * Called without a handler, the findAll statement returns every row unpaged.
 */
@Mapper
public interface ItemMapper {

    /**
     * Inserts the row and fills in its generated id.
     */
    void insert(Item item);

    /**
     * Selects all rows into the handler, one page of them.
     */
    void findAll(PageResultHandler<Item> handler);
}
