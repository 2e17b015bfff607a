/*
 * A page request whose defaults are page 1 and 10 rows per page.
 */
package net.ralvalor.spring.boot.mybatis.pagination;

import java.io.Serializable;

public interface Pageable extends Serializable {
    default int getPageNumber() {
        return 1;
    }
    default int getPageSize() {
        return 10;
    }
}
