/*
 * Event telling whether something of the given type is loading; loading may be null.
 */
package items;

public class BufferEvent {

    public Boolean loading;
    public String type;

    public BufferEvent(Boolean loading, String type) {
        this.loading = loading;
        this.type = type;
    }
}
