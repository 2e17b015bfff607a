/*
 * REST endpoints for the item table. One inserts a posted item and returns it; the other runs
 * findAll through a PageResultHandler built from the posted page request and returns the resulting
 * page.
 */
package net.ralvalor.spring.boot.example;

import net.ralvalor.spring.boot.mybatis.pagination.Page;
import net.ralvalor.spring.boot.mybatis.pagination.PageResultHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/items")
public class ItemController {

    @Autowired
    private ItemMapper itemMapper;

    @PostMapping
    public Item add(@RequestBody Item item) {
        // insert writes the generated id into this same object, so returning it gives the caller
        // the new id.
        itemMapper.insert(item);
        return item;
    }

    @PostMapping("/page")
    public Page<Item> page(@RequestBody PageRequest request) {
        // The handler collects the rows during findAll, so getResultPage must be read only after
        // the query has run. A pageNumber of 0 ends in an answer with err_code "400".
        PageResultHandler<Item> handler = new PageResultHandler<>(request);
        itemMapper.findAll(handler);
        return handler.getResultPage();
    }
}
