// Stand-in for Bukkit's BookMeta: pages, title and author.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta {
    private List<String> pages = new ArrayList<>();
    private String title;
    private String author;

    public boolean hasAuthor() {
        return author != null;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Accepts any length and returns nothing, whereas Bukkit's setTitle returns false for a title
     * over its limit.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void addPage(String page) {
        pages.add(page);
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override
    public String toString() {
        return (title == null ? "" : "\"" + title + "\" by " + author + " ") + pages;
    }
}
