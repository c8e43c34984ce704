package emoji.wallpapers;

/**
 * The id the server answers a like with.
 */
public class UserGeterSeter {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
