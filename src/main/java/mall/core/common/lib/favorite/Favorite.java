package mall.core.common.lib.favorite;

/**
 * A favourite store kept on the device; id is the store's id once saved.
 */
public class Favorite {
    /**
     * Once read or saved through FavoritesProvider, id equals storeId.
     */
    public int id;
    public int storeId;
    public String name;
    /** 1 for a food store, 0 for any other. */
    public int type;
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
