package emoji.wallpapers;

/**
 * One photo from the server: its id and its URL.
 */
public class ImageGeterSeter {
    private String id;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
