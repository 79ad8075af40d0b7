/*
 * A page with id, title and content; only the title is readable.
 */
package items;

public class ItemPage {

    private String id, title, content;

    public ItemPage(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }
}
