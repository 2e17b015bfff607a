package net.ralvalor.spring.boot.example;

/**
 * A row of the item table, known to MyBatis by its alias "Item".
 */
public class Item {

    /**
     * Long rather than long, so a new item has a null id until insert fills in the generated one.
     */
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
