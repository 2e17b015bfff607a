/*
 * Runs the whole example application on a random port against its configured database, emptying
 * the item table before each test. The tests insert rows through the mapper, run paged queries
 * through PageResultHandler, and check the rows and totals that come back. They also check that a
 * query called without a handler returns every row, and that the REST endpoints insert with a
 * generated id and reject page 0.
 */
package net.ralvalor.spring.boot.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ralvalor.spring.boot.base.vo.ApiData;
import net.ralvalor.spring.boot.mybatis.pagination.Page;
import net.ralvalor.spring.boot.mybatis.pagination.PageResultHandler;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs against the MariaDB that application.properties names.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {

    @Mapper
    interface ItemNameMapper {
        @Select("<script>select id, name from item where name in"
                + "<foreach collection='names' item='name' open='(' separator=',' close=')'>#{name}</foreach>"
                + " order by id</script>")
        @ResultType(Item.class)
        void findByNames(@Param("names") List<String> names, PageResultHandler<Item> handler);
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ItemMapper itemMapper;

    @Autowired
    private ItemNameMapper itemNameMapper;

    @Autowired
    private SqlSession sqlSession;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void emptyTable() {
        // Emptying the table makes the counts and row order in each test depend only on the rows
        // that test inserts.
        jdbcTemplate.update("delete from item");
    }

    /**
     * Creates a handler for the page wanted, lets findAll fill it, and only then reads the page.
     */
    private Page<Item> findPage(int pageNumber, int pageSize) {
        PageResultHandler<Item> handler = new PageResultHandler<>(pageNumber, pageSize);
        itemMapper.findAll(handler);
        return handler.getResultPage();
    }

    @Test
    void pagedQueryCountsThenLimitsAndOtherQueriesRunUnchanged() {
        // Inserts item1 to item5 one at a time, so each row gets its own generated id in insert
        // order.
        for (int i = 1; i <= 5; i++) {
            Item item = new Item();
            item.setName("item" + i);
            itemMapper.insert(item);
        }
        // Page 2 with size 2 skips (2 − 1) × 2 = 2 rows and returns item3 and item4. The total is
        // 5 rows, giving ceil(5 / 2) = 3 pages.
        Page<Item> page = findPage(2, 2);
        assertThat(page.getList()).extracting(Item::getName).containsExactly("item3", "item4");
        assertThat(page.getTotalRow()).isEqualTo(5);
        assertThat(page.getTotalPage()).isEqualTo(3);

        // The count is taken over the filtered query, so two names give totalRow 2, while a page
        // size of 1 returns only the first match by id, item2.
        PageResultHandler<Item> byNames = new PageResultHandler<>(1, 1);
        itemNameMapper.findByNames(Arrays.asList("item2", "item5"), byNames);
        assertThat(byNames.getResultPage().getList()).extracting(Item::getName).containsExactly("item2");
        assertThat(byNames.getResultPage().getTotalRow()).isEqualTo(2);

        // Running the same statement through SqlSession with no handler returns all five rows, so
        // the paging applies only to calls that pass a PageResultHandler.
        assertThat(sqlSession.<Item>selectList(ItemMapper.class.getName() + ".findAll"))
                .extracting(Item::getName).containsExactly("item1", "item2", "item3", "item4", "item5");
    }

    @Test
    void emptyTableGivesPageZero() {
        // An empty table gives an empty list and 0 rows, and the page number comes back as 0 even
        // though page 1 was requested.
        Page<Item> page = findPage(1, 10);
        assertThat(page.getList()).isEmpty();
        assertThat(page.getTotalRow()).isZero();
        assertThat(page.getPageNumber()).isZero();
    }

    @Test
    void endpointsInsertWithGeneratedIdAndRejectPageZero() {
        // The ApiData is posted as a JSON body and read back as an Item. A positive id shows that
        // the generated key was filled in.
        Item item = rest.postForObject("/api/items", new ApiData().putObject("name", "first"), Item.class);
        assertThat(item.getId()).isPositive();
        assertThat(findPage(1, 10).getList()).extracting(Item::getId).containsExactly(item.getId());

        // A page number of 0 is answered with err_code "400" instead of a page.
        ApiData request = new ApiData().putObject("pageNumber", 0).putObject("pageSize", 10);
        assertThat(rest.postForObject("/api/items/page", request, Map.class)).containsEntry("err_code", "400");
    }
}
