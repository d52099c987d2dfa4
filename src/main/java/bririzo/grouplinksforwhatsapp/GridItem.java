package bririzo.grouplinksforwhatsapp;

/**
 * One link in the grid: its title and image, and the url, id and type the loaders give it.
 */
public class GridItem {
    /**
     * Fields stay null until their setter runs; a null title reaches TextView.setText and shows as
     * empty text.
     */
    private String title, image, url, id, typ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public void setid(String id) {
        this.id = id;
    }

    public void settyp(String typ) {
        this.typ = typ;
    }
}
