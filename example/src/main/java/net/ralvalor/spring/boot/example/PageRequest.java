/*
 * Request body that Jackson fills through its setters, giving the page number and page size that
 * PageResultHandler reads through Pageable.
 */
package net.ralvalor.spring.boot.example;

import net.ralvalor.spring.boot.mybatis.pagination.Pageable;

/**
 * The page that a request body asks for.
 */
public class PageRequest implements Pageable {

    /**
     * Both values stay 0 when the body leaves them out. A page number of 0 is answered with
     * err_code "400" by the page endpoint.
     */
    private int pageNumber;
    private int pageSize;

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
